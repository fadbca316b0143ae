/*
 * Holds one entry with an id, name, price, time, image path, owning employee id and category id,
 * all kept as Strings. There are no Gson annotations, so each field is filled from the JSON key
 * that matches its name exactly. The accessors do no checks, and toString prints all seven fields.
 */
package com.valtezo.elsoltana.model;

public class Males {
    /**
     * The key is spelled cat_male_id, while MalesCats uses cat_males_id, so each class is filled
     * only from its own exact key.
     */
    private String cat_male_id;

    private String emp_id;

    private String males_id;

    private String males_image_path;

    private String males_name;

    /**
     * Price and time are text that callers parse, and a missing key leaves them null.
     */
    private String males_price;

    private String males_time;

    public String getMales_image_path() {
        return males_image_path;
    }

    public void setMales_image_path(String males_image_path) {
        this.males_image_path = males_image_path;
    }

    public String getMales_id ()
    {
        return males_id;
    }

    public void setMales_id (String males_id)
    {
        this.males_id = males_id;
    }

    public String getEmp_id ()
    {
        return emp_id;
    }

    public void setEmp_id (String emp_id)
    {
        this.emp_id = emp_id;
    }

    public String getMales_name ()
    {
        return males_name;
    }

    public void setMales_name (String males_name)
    {
        this.males_name = males_name;
    }

    public String getMales_price ()
    {
        return males_price;
    }

    public void setMales_price (String males_price)
    {
        this.males_price = males_price;
    }

    public String getMales_time ()
    {
        return males_time;
    }

    public void setMales_time (String males_time)
    {
        this.males_time = males_time;
    }

    public String getCat_male_id ()
    {
        return cat_male_id;
    }

    public void setCat_male_id (String cat_male_id)
    {
        this.cat_male_id = cat_male_id;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [males_image_path = "+males_image_path+", males_id = "+males_id+", emp_id = "+emp_id+", males_name = "+males_name+", males_price = "+males_price+", males_time = "+males_time+", cat_male_id = "+cat_male_id+"]";
    }
}
