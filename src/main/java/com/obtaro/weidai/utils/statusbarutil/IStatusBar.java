/*
 * Declares how a window's status bar is given a color.
 */
package com.obtaro.weidai.utils.statusbarutil;

import android.view.Window;

/**
 * Description:修改状态栏颜色
 */

interface IStatusBar {
    void setStatusBarColor(Window window, int statusColor);
}
