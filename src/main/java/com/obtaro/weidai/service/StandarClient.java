/*
 * Callback for a click on a view at a list position.
 */
package com.obtaro.weidai.service;

import android.view.View;

public interface StandarClient {
    void onItemClick(View view, int position);
}
