/*
 * Holds one line item of a request: the item's ids, name, unit price, time and image path, the
 * count ordered and the line price, plus ids tying it to its request, employee and category. All
 * values are Strings with plain getters and setters and no checks. RequestTransaction reads
 * males_time, request_details_count and males_name from these objects to build its summary line
 * and its maximum time.
 */
package com.valtezo.elsoltana.model;

import java.io.Serializable;

public class RequestTransactionDtails implements Serializable{
    /**
     * Holds the image path exactly as the server sent it; nothing here turns it into a full URL.
     */
    private String males_image_path;

    private String request_details_id;

    private String id_male;

    private String males_id;

    /**
     * Prices are text, so any arithmetic on them needs the caller to parse them first.
     */
    private String request_details_price;

    private String emp_id;

    private String males_name;

    /**
     * Kept as text and joined as-is into RequestTransaction's summary line, so whatever the server
     * sent appears unchanged.
     */
    private String request_details_count;

    private String males_price;

    /**
     * Must hold an integer string when RequestTransaction.MaxTime runs, since that method passes
     * this value to Integer.parseInt.
     */
    private String males_time;

    private String cat_male_id;

    private String id_request;

    public String getMales_image_path() {
        return males_image_path;
    }

    public void setMales_image_path(String males_image_path) {
        this.males_image_path = males_image_path;
    }

    public String getRequest_details_id() {
        return request_details_id;
    }

    public void setRequest_details_id(String request_details_id) {
        this.request_details_id = request_details_id;
    }

    public String getId_male ()
    {
        return id_male;
    }

    public void setId_male (String id_male)
    {
        this.id_male = id_male;
    }

    public String getMales_id ()
    {
        return males_id;
    }

    public void setMales_id (String males_id)
    {
        this.males_id = males_id;
    }

    public String getRequest_details_price ()
    {
        return request_details_price;
    }

    public void setRequest_details_price (String request_details_price)
    {
        this.request_details_price = request_details_price;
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

    public String getRequest_details_count ()
    {
        return request_details_count;
    }

    public void setRequest_details_count (String request_details_count)
    {
        this.request_details_count = request_details_count;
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

    public String getId_request ()
    {
        return id_request;
    }

    public void setId_request (String id_request)
    {
        this.id_request = id_request;
    }


    @Override
    public String toString()
    {
        // Prints all twelve fields, under the same label that RequestTransaction.toString uses.
        return "ClassPojo [males_image_path = "+males_image_path+", request_details_id = "+request_details_id+", id_male = "+id_male+", males_id = "+males_id+", request_details_price = "+request_details_price+", emp_id = "+emp_id+", males_name = "+males_name+", request_details_count = "+request_details_count+", males_price = "+males_price+", males_time = "+males_time+", cat_male_id = "+cat_male_id+", id_request = "+id_request+"]";
    }
}
