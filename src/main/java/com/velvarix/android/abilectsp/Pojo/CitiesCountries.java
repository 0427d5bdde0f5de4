/*
 * Pairs a citiy string with a country string, each starting as null and set and read through its
 * own accessor pair.
 */
package com.velvarix.android.abilectsp.Pojo;

public class CitiesCountries {
    String citiy;

    public String getCitiy() {
        return citiy;
    }

    public void setCitiy(String citiy) {
        this.citiy = citiy;
    }

    String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
