/*
 * Gson response for the category list returned by getCatMales, mapping the JSON key "males_name"
 * onto a Males_name array.
 */
package com.valtezo.elsoltana.model;

import com.google.gson.annotations.SerializedName;

public class malesCatResponse extends BaseResonse {

    @SerializedName("males_name")
    private Males_name[] males_name;

    public Males_name[] getMales_name() {
        return males_name;
    }

    public void setMales_name(Males_name[] males_name) {
        this.males_name = males_name;
    }
}
