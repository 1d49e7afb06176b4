/*
 * Offers one check, pxnumber, which returns true for any argument.
 */
package com.obtaro.weidai.utils;

public class DouberNumber {

    public boolean pxnumber(String number){
        return true;
    }

}
