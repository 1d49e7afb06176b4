package com.obtaro.weidai.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Money input: digits with at most one "." and at most two decimals. A "." typed into an empty
 * field becomes "0.".
 */
public class CashierInputFilter implements InputFilter {

    private static final Pattern MONEY = Pattern.compile("[0-9]*(\\.[0-9]{0,2})?");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        if (dest.length() == 0 && input.equals(".")) {
            return "0.";
        }
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        if (MONEY.matcher(result).matches()) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
