/*
 * Maps a bank's display name to a drawable resource id by substring matching, so a caller can show
 * a bank logo for a name string.
 */
package com.obtaro.weidai.utils;

import com.brisato.feimao.R;

public class ImageChange {

    /**
     * Branches are tested from top to bottom and the first fragment found in the name decides the
     * icon, so a broader fragment placed above a narrower one would take its matches. A null name
     * throws NullPointerException at the first contains call.
     */
    public static int changeImage(String bank) {
        int drawbleId;
        if (bank.contains("兴业")) {
            drawbleId = R.mipmap.icon_xy_bank;
        } else if (bank.contains("邮政")) {
            drawbleId = R.mipmap.icon_yz_bank;
        } else if (bank.contains("招商")) {
            drawbleId = R.mipmap.icon_zs_bank;
        } else if (bank.contains("中国银行")) {
            drawbleId = R.mipmap.icon_zg_bank;
        } else if (bank.contains("中国中信")) {
            drawbleId = R.mipmap.icon_zx_bank;
        } else if (bank.contains("中国工商")) {
            drawbleId = R.mipmap.icon_zg_bank;
        } else if (bank.contains("中国光大")) {
            drawbleId = R.mipmap.icon_gd_bank;
        } else if (bank.contains("广东发展银行")) {
            drawbleId = R.mipmap.icon_gf_bank;
        } else if (bank.contains("华夏银行")) {
            drawbleId = R.mipmap.icon_hx_bank;
        } else if (bank.contains("中国建设银行")) {
            drawbleId = R.mipmap.icon_js_bank;
        } else if (bank.contains("交通银行")) {
            drawbleId = R.mipmap.icon_jt_bank;
        } else if (bank.contains("中国民生银行")) {
            drawbleId = R.mipmap.icon_ms_bank;
        } else if (bank.contains("中国农业银行")) {
            drawbleId = R.mipmap.icon_ny_bank;
        } else if (bank.contains("浦发")) {
            drawbleId = R.mipmap.icon_py_bank;
        } else if (bank.contains("平安")) {
            drawbleId = R.mipmap.icon_pa_bank;
        } else if (bank.contains("农商")) {
            drawbleId = R.mipmap.icon_ns_bank;
        } else {
            // Unknown banks get zero, which Android never assigns as a valid resource id, so
            // callers can test for it before setting an image.
            drawbleId = 0;
        }
        return drawbleId;
    }
}
