/*
 * Backend reply carrying the cities under JSON key "City", plus the common reply fields.
 */
package com.valtezo.elsoltana.model;

import com.google.gson.annotations.SerializedName;

public class CitiesRespone extends BaseResonse {

    @SerializedName("City")
    private City[] City;

    public City[] getCity() {
        return City;
    }
}
