/*
 * Holds one employee record with every value kept as a String, including ids, prices, coordinates,
 * flags and timestamps. The class has no Gson annotations, so Gson fills each field from the JSON
 * key that equals its name exactly. Twenty-five fields each have a plain getter and setter with no
 * checks or conversion. toString prints twenty-three of them and leaves out emp_active_status and
 * emp_ban.
 */
package com.valtezo.elsoltana.model;

public class EmployeData {
    /**
     * Every field is a String even when it holds a number, so callers parse values themselves. A
     * missing JSON key leaves the field null.
     */
    private String emp_phone;

    /**
     * Price as text. A caller that needs arithmetic parses it, for example with
     * Double.parseDouble, which throws NumberFormatException on empty or non-numeric text.
     */
    private String emp_price_delivery;

    private String city_name;

    private String emp_time_lunch;

    /**
     * Creation time is kept as the raw text received, with no date parsing here.
     */
    private String emp_created_at;

    private String emp_password;

    /**
     * Latitude and emp_lng are separate strings. Code that builds a location must parse both; for
     * example, "30.1" becomes 30.1 through Double.parseDouble.
     */
    private String emp_lat;

    private String emp_id;

    private String deps_sum_id;

    /**
     * emp_active and emp_active_status are independent fields. Nothing here keeps them in step, so
     * each must be read from its own key.
     */
    private String emp_active;

    /**
     * The token text is kept as received; the class does not check or refresh it.
     */
    private String emp_firebase_token;

    private String emp_permisson;

    private String emp_lng;

    /**
     * city_id and emp_city_id are two separate fields filled from two different keys, and the
     * class does not reconcile them.
     */
    private String city_id;

    private String emp_home_phone;

    private String emp_pic_url;

    private String emp_type_delivery;

    private String emp_name;

    /**
     * Spelled emp_minum_price, so the JSON key must use that exact spelling for Gson to fill it.
     */
    private String emp_minum_price;

    private String feed_back;

    private String emp_city_id;

    private String emp_api_key;

    private String emp_email;

    /**
     * emp_active_status and emp_ban have accessors like the rest but are left out of toString, so
     * logged output never shows them.
     */
    public String getEmp_active_status() {
        return emp_active_status;
    }

    public void setEmp_active_status(String emp_active_status) {
        this.emp_active_status = emp_active_status;
    }

    /**
     * Declared after its accessors; field order has no effect on how Gson maps keys.
     */
    private String emp_active_status;

    public String getEmp_ban() {
        return emp_ban;
    }

    public void setEmp_ban(String emp_ban) {
        this.emp_ban = emp_ban;
    }

    private String emp_ban;
    public String getEmp_phone() {
        return emp_phone;
    }

    public void setEmp_phone(String emp_phone) {
        this.emp_phone = emp_phone;
    }

    public String getEmp_price_delivery ()
    {
        return emp_price_delivery;
    }

    public void setEmp_price_delivery (String emp_price_delivery)
    {
        this.emp_price_delivery = emp_price_delivery;
    }

    public String getCity_name ()
    {
        return city_name;
    }

    public void setCity_name (String city_name)
    {
        this.city_name = city_name;
    }

    public String getEmp_time_lunch ()
    {
        return emp_time_lunch;
    }

    public void setEmp_time_lunch (String emp_time_lunch)
    {
        this.emp_time_lunch = emp_time_lunch;
    }

    public String getEmp_created_at ()
    {
        return emp_created_at;
    }

    public void setEmp_created_at (String emp_created_at)
    {
        this.emp_created_at = emp_created_at;
    }

    public String getEmp_password ()
    {
        return emp_password;
    }

    public void setEmp_password (String emp_password)
    {
        this.emp_password = emp_password;
    }

    public String getEmp_lat ()
    {
        return emp_lat;
    }

    public void setEmp_lat (String emp_lat)
    {
        this.emp_lat = emp_lat;
    }

    public String getEmp_id ()
    {
        return emp_id;
    }

    public void setEmp_id (String emp_id)
    {
        this.emp_id = emp_id;
    }

    public String getDeps_sum_id ()
    {
        return deps_sum_id;
    }

    public void setDeps_sum_id (String deps_sum_id)
    {
        this.deps_sum_id = deps_sum_id;
    }

    public String getEmp_active ()
    {
        return emp_active;
    }

    public void setEmp_active (String emp_active)
    {
        this.emp_active = emp_active;
    }

    public String getEmp_firebase_token ()
    {
        return emp_firebase_token;
    }

    public void setEmp_firebase_token (String emp_firebase_token)
    {
        this.emp_firebase_token = emp_firebase_token;
    }

    public String getEmp_permisson ()
    {
        return emp_permisson;
    }

    public void setEmp_permisson (String emp_permisson)
    {
        this.emp_permisson = emp_permisson;
    }

    public String getEmp_lng ()
    {
        return emp_lng;
    }

    public void setEmp_lng (String emp_lng)
    {
        this.emp_lng = emp_lng;
    }

    public String getCity_id ()
    {
        return city_id;
    }

    public void setCity_id (String city_id)
    {
        this.city_id = city_id;
    }

    public String getEmp_home_phone ()
    {
        return emp_home_phone;
    }

    public void setEmp_home_phone (String emp_home_phone)
    {
        this.emp_home_phone = emp_home_phone;
    }

    public String getEmp_pic_url ()
    {
        return emp_pic_url;
    }

    public void setEmp_pic_url (String emp_pic_url)
    {
        this.emp_pic_url = emp_pic_url;
    }

    public String getEmp_type_delivery ()
    {
        return emp_type_delivery;
    }

    public void setEmp_type_delivery (String emp_type_delivery)
    {
        this.emp_type_delivery = emp_type_delivery;
    }

    public String getEmp_name ()
    {
        return emp_name;
    }

    public void setEmp_name (String emp_name)
    {
        this.emp_name = emp_name;
    }

    public String getEmp_minum_price ()
    {
        return emp_minum_price;
    }

    public void setEmp_minum_price (String emp_minum_price)
    {
        this.emp_minum_price = emp_minum_price;
    }

    public String getFeed_back ()
    {
        return feed_back;
    }

    public void setFeed_back (String feed_back)
    {
        this.feed_back = feed_back;
    }

    public String getEmp_city_id ()
    {
        return emp_city_id;
    }

    public void setEmp_city_id (String emp_city_id)
    {
        this.emp_city_id = emp_city_id;
    }

    public String getEmp_api_key ()
    {
        return emp_api_key;
    }

    public void setEmp_api_key (String emp_api_key)
    {
        this.emp_api_key = emp_api_key;
    }

    public String getEmp_email ()
    {
        return emp_email;
    }

    public void setEmp_email (String emp_email)
    {
        this.emp_email = emp_email;
    }

    /**
     * Lists the fields in declaration order on one line. Null values are printed as the word null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [emp_phone = "+emp_phone+", emp_price_delivery = "+emp_price_delivery+", city_name = "+city_name+", emp_time_lunch = "+emp_time_lunch+", emp_created_at = "+emp_created_at+", emp_password = "+emp_password+", emp_lat = "+emp_lat+", emp_id = "+emp_id+", deps_sum_id = "+deps_sum_id+", emp_active = "+emp_active+", emp_firebase_token = "+emp_firebase_token+", emp_permisson = "+emp_permisson+", emp_lng = "+emp_lng+", city_id = "+city_id+", emp_home_phone = "+emp_home_phone+", emp_pic_url = "+emp_pic_url+", emp_type_delivery = "+emp_type_delivery+", emp_name = "+emp_name+", emp_minum_price = "+emp_minum_price+", feed_back = "+feed_back+", emp_city_id = "+emp_city_id+", emp_api_key = "+emp_api_key+", emp_email = "+emp_email+"]";
    }
}
