package com.brisato.feimao;

/**
 * A generated class to hold constant values for Data Binding.
 */
public class BR {
    /**
     * Id 0 is what Data Binding uses to mean every bindable property changed.
     */
    public static final int _all = 0;
}
