/*
 * Adds a first-letter group and a sorting token to a country entry; each instance starts with its
 * own token whose fields are empty strings.
 */
package com.syritor.fxw.baseapplication.base.http.model;

public class CountrySortModel extends CountryModel {
    public String sortLetters; //首字母

    public CountrySortToken sortToken;

    public CountrySortModel(String countryName, String countryNumber, String countrySortKey) {
        super(countryName, countryNumber, countrySortKey);
        this.sortToken = new CountrySortToken();
    }


}
