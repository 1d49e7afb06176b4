/*
 * Callback run when the user taps a failure layout to retry loading.
 */
package com.obtaro.weidai.utils.loadingcontrol;

public interface LoadingReloadListener {
    void onReload();
}
