package com.obtaro.weidai.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Small helpers of the screens: device and network, phone calls, input checks, sizes and amount
 * formats.
 */
public class CommonUtils {

    /**
     * The channel from the manifest meta-data UMENG_CHANNEL, "" when there is none.
     */
    public static String getChannelsid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.getString("UMENG_CHANNEL") != null) {
                return metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The device id, "" where the system does not give it (no permission, Android 10 and later).
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Opens the dialer with tel filled in.
     */
    public static void call(String tel, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        context.startActivity(intent);
    }

    /**
     * Only digits (phone numbers).
     */
    public static boolean IsNumber(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * Only digits, so the text goes through Integer.parseInt.
     */
    public static boolean isNumeric(String str) {
        return str.matches("[0-9]*");
    }

    /**
     * A Chinese ID number: 15 digits, or 17 digits and a check character (digit or X) that matches
     * the ISO 7064 mod 11-2 checksum of the 17.
     */
    public static boolean isRealIDCard(String idCard) {
        if (idCard.matches("[0-9]{15}")) {
            return true;
        }
        if (!idCard.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return checks[sum % 11] == Character.toUpperCase(idCard.charAt(17));
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Drops the decimals.
     */
    public static int floatToInt(float f) {
        return (int) f;
    }

    /**
     * The last count characters of str (all of it when shorter).
     */
    public static String getLastStr(String str, int count) {
        if (str.length() <= count) {
            return str;
        }
        return str.substring(str.length() - count);
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * str with the characters from start to end (exclusive) shown as "*": 138****0000.
     * A str shorter than end is returned as it is.
     */
    public static String getStarString(String str, int start, int end) {
        if (str.length() < end) {
            return str;
        }
        StringBuilder stars = new StringBuilder();
        for (int i = start; i < end; i++) {
            stars.append("*");
        }
        return str.substring(0, start) + stars + str.substring(end);
    }

    /**
     * versionName of the app.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 mobile or other.
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context) != 0;
    }

    /**
     * An amount for the purchase input: one decimal, cut (never rounded up past the balance), no
     * grouping: "1234.56" gives "1234.5".
     */
    public static String mainNumberpointone(String number) {
        return toDecimal(number).setScale(1, RoundingMode.DOWN).toPlainString();
    }

    /**
     * An amount for display: groups of three and two decimals: "1234.5" gives "1,234.50".
     */
    public static String mainNumberpointthree(String number) {
        return new DecimalFormat("#,##0.00").format(toDecimal(number));
    }

    /**
     * An amount for display: groups of three, decimals only when there are some: "100000.00"
     * gives "100,000", "1234.5" gives "1,234.5".
     */
    public static String mainNumberthree(String number) {
        return new DecimalFormat("#,##0.##").format(toDecimal(number));
    }

    /**
     * "" (an amount not loaded yet) counts as 0.
     */
    private static BigDecimal toDecimal(String number) {
        if (TextUtils.isEmpty(number)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(number);
    }

    /**
     * Shakes the view sideways for half a second (an input that failed its check).
     */
    public static void startShakeAnim(Context context, View view) {
        TranslateAnimation animation = new TranslateAnimation(0, CommonUtils.dip2px(context, 5), 0, 0);
        animation.setDuration(500);
        animation.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(animation);
    }
}
