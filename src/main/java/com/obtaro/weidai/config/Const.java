/*
 * Shared two-decimal price formatter with the same pattern as Config.price_df.
 */
package com.obtaro.weidai.config;

import java.text.DecimalFormat;

public interface Const {
    public static final DecimalFormat price_df = new DecimalFormat("######0.00");
}
