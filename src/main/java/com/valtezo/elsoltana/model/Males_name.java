/*
 * Holds a category id and name that Gson fills from the keys cat_males_id and cat_males_name,
 * which match the field names exactly. The accessors store and return values unchanged, and
 * toString prints both.
 */
package com.valtezo.elsoltana.model;

public class Males_name {
    private String cat_males_id;

    private String cat_males_name;

    public String getCat_males_id ()
    {
        return cat_males_id;
    }

    public void setCat_males_id (String cat_males_id)
    {
        this.cat_males_id = cat_males_id;
    }

    public String getCat_males_name ()
    {
        return cat_males_name;
    }

    public void setCat_males_name (String cat_males_name)
    {
        this.cat_males_name = cat_males_name;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [cat_males_id = "+cat_males_id+", cat_males_name = "+cat_males_name+"]";
    }
}
