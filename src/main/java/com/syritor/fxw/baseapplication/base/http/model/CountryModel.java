/*
 * Holds one country entry with its name, dialing code, sort key and an optional picture; the
 * constructor also derives a compact form of the code.
 */
package com.syritor.fxw.baseapplication.base.http.model;

import android.graphics.drawable.Drawable;

public class CountryModel {
    public String countryName; //名字
    public String countryNumber; //电话区号
    public String simpleCountryNumber;//countryNumber去掉空格和-后的号码
    public String countrySortKey; // 索引
    public Drawable contactPhoto; // 联系人头像

    public CountryModel(String countryName, String countryNumber, String countrySortKey) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
        // A null code leaves simpleCountryNumber null; otherwise, for example, "+86 10-1234"
        // becomes "+86101234".
        if(countryNumber != null){
            this.simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", ""); //countryNumber去掉空格和-
        }
    }
}
