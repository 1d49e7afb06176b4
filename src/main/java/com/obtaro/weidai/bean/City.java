package com.obtaro.weidai.bean;

/**
 * City from the getCity list kept in the pref "CITY". provinceNm names the province the city
 * belongs to; BottomDialog groups the cities by it. Fields default to "".
 */
public class City {
    String cityId = "";
    String cityNm = "";
    String provinceNm = "";

    public String getCityId() {
        return cityId;
    }

    public String getCityNm() {
        return cityNm;
    }

    public String getProvinceNm() {
        return provinceNm;
    }
}
