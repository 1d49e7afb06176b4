package com.obtaro.weidai.bean;

/**
 * Province picked in BottomDialog, taken from the provinceNm of the cities. Defaults to "".
 */
public class Province {
    String provinceNm = "";

    public String getProvinceNm() {
        return provinceNm;
    }

    public void setProvinceNm(String provinceNm) {
        this.provinceNm = provinceNm;
    }
}
