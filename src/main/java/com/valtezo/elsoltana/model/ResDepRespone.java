/*
 * Gson response for the ResDep list, mapping the JSON key "ResDep" onto an array alongside
 * BaseResonse's fields.
 */
package com.valtezo.elsoltana.model;

import com.google.gson.annotations.SerializedName;

public class ResDepRespone extends BaseResonse {

    @SerializedName("ResDep")
    private ResDep[] ResDep;

    public ResDep[] getResDep() {
        return ResDep;
    }

    public void setResDep(ResDep[] resDep) {
        ResDep = resDep;
    }
}
