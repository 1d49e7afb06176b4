package com.obtaro.weidai.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on amounts.
 */
public class BigDecimalUtils {

    /**
     * v1 + v2 added as decimals, so 0.1f + 0.2f gives 0.3f.
     */
    public static float add(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.add(b2).floatValue();
    }
}
