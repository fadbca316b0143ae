/*
 * Holds one category with its id, its name and the list of Males entries nested under the JSON key
 * Males, so one reply yields categories that each carry their own entries.
 */
package com.valtezo.elsoltana.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MalesCats {
    /**
     * If the key is absent, Gson leaves this null rather than empty, so callers check it before
     * iterating.
     */
    @SerializedName("Males")
    private List<Males> Males;

    private String cat_males_id;

    private String cat_name;

    public List<Males> getMales() {
        return Males;
    }

    public void setMales(List<Males> males) {
        Males = males;
    }

    public String getCat_males_id ()
    {
        return cat_males_id;
    }

    public void setCat_males_id (String cat_males_id)
    {
        this.cat_males_id = cat_males_id;
    }

    public String getCat_name ()
    {
        return cat_name;
    }

    public void setCat_name (String cat_name)
    {
        this.cat_name = cat_name;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [Males = "+Males+", cat_males_id = "+cat_males_id+", cat_name = "+cat_name+"]";
    }
}
