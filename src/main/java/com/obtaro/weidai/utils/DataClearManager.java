/*
 * Both public methods walk the same two directories: the internal cache, and the external cache
 * only when external storage reports mounted. Sizes are summed recursively from file lengths, and
 * clearing works depth first.
 */
package com.obtaro.weidai.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's caches (cacheDir and, when mounted, externalCacheDir).
 */
public class DataClearManager {

    /**
     * The cache size as text: "0K" under 1 KB, else KB, MB, GB or TB with at most scale decimals,
     * e.g. "12.5KB".
     */
    public static String getTotalCacheSize(Context context, int scale) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getFolderSize also counts a null directory as 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize, scale);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes what dir holds; dir itself stays.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // Depth first: a child folder is emptied before its own delete, which fails on a folder
        // that still holds files.
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteDir(file);
            }
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(double size, int scale) {
        double kiloByte = size / 1024;
        // Below 1024 bytes no unit is used.
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kiloByte;
        int unit = 0;
        // Divides by 1024 per unit step and stops at TB: 5,242,880 bytes gives 5120 KB, then 5 MB.
        while (value >= 1024 && unit < units.length - 1) {
            value = value / 1024;
            unit++;
        }
        BigDecimal result = new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP);
        // Trailing zeros are stripped, so 5.00 at scale 2 prints "5MB".
        return result.stripTrailingZeros().toPlainString() + units[unit];
    }
}
