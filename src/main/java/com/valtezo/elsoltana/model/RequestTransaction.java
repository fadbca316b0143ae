/*
 * Holds one request as fetched from the service: its status, price, times, note and payment type,
 * the requesting user's name, phone, picture and coordinates, and an array of
 * RequestTransactionDtails line items. Every value is kept as a String. The two derived methods
 * both walk the line items: one joins counts and names into a display line, and the other parses
 * each item's time to find the largest. The class is Serializable, so an instance can be passed
 * around whole.
 */
package com.valtezo.elsoltana.model;

import java.io.Serializable;

public class RequestTransaction implements Serializable{

    private String request_id;

    private String request_status;

    private String request_total_price;

    /**
     * Line items. getOrderDetailsAsString and MaxTime index into this array directly, so both need
     * it set to a non-null array before they run.
     */
    private RequestTransactionDtails[]  RequestTransactionDtails;

    private String emp_id;

    private String user_id;

    private String request_needed_time;

    private String request_est_time;

    private String request_note;

    private String request_payment_type;

    private String request_time;

    private String user_name;

    private String user_phone;

    /**
     * The coordinates are kept as text like every other field, so callers must parse them if they
     * need numbers.
     */
    private String user_lat;

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public void setUser_pic_url(String user_pic_url) {
        this.user_pic_url = user_pic_url;
    }

    private String user_pic_url;



    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_lat() {
        return user_lat;
    }

    public void setUser_lat(String user_lat) {
        this.user_lat = user_lat;
    }

    public String getUser_lng() {
        return user_lng;
    }

    public void setUser_lng(String user_lng) {
        this.user_lng = user_lng;
    }

    private String user_lng;


    /**
     * Builds one line of "count  name" pairs, with two spaces inside each pair and " + " between
     * pairs but not after the last. For counts "2" and "1" with names "Tea" and "Cake" it returns
     * "2  Tea + 1  Cake", and for an empty array it returns "".
     */
    public String getOrderDetailsAsString() {
        String s = "";
        for (int i = 0; i < RequestTransactionDtails.length; i++) {
            s = s + RequestTransactionDtails[i].getRequest_details_count() + "  " + RequestTransactionDtails[i].getMales_name();
            // The separator goes only between items, because index length - 1 is the last one.
            if (RequestTransactionDtails.length - 1 != i) {
                s = s + " + ";
            }
        }
        return s;
    }

    /**
     * Returns the largest males_time among the line items as an int, starting from 0. An empty
     * array or all-negative times therefore give 0, and times "15", "30", "20" give 30. A time
     * that is null or not an integer makes Integer.parseInt throw NumberFormatException.
     */
    public int MaxTime() {
        int i = 0;
        for (int j = 0; j < RequestTransactionDtails.length; j++) {
            // Each time is parsed twice, once to compare it and once to store it.
            if (Integer.parseInt(RequestTransactionDtails[j].getMales_time()) > i) {
                i = Integer.parseInt(RequestTransactionDtails[j].getMales_time());
            }
        }

        return i;
    }

    public String getRequest_id ()
    {
        return request_id;
    }

    public void setRequest_id (String request_id)
    {
        this.request_id = request_id;
    }

    public String getRequest_status ()
    {
        return request_status;
    }

    public void setRequest_status (String request_status)
    {
        this.request_status = request_status;
    }

    public String getRequest_total_price ()
    {
        return request_total_price;
    }

    public void setRequest_total_price (String request_total_price)
    {
        this.request_total_price = request_total_price;
    }

    public RequestTransactionDtails[] getRequestTransactionDtails ()
    {
        return RequestTransactionDtails;
    }

    public void setRequestTransactionDtails (RequestTransactionDtails[] RequestTransactionDtails)
    {
        this.RequestTransactionDtails = RequestTransactionDtails;
    }

    public String getEmp_id ()
    {
        return emp_id;
    }

    public void setEmp_id (String emp_id)
    {
        this.emp_id = emp_id;
    }

    public String getUser_id ()
    {
        return user_id;
    }

    public void setUser_id (String user_id)
    {
        this.user_id = user_id;
    }

    public String getRequest_needed_time ()
    {
        return request_needed_time;
    }

    public void setRequest_needed_time (String request_needed_time)
    {
        this.request_needed_time = request_needed_time;
    }

    public String getRequest_est_time ()
    {
        return request_est_time;
    }

    public void setRequest_est_time (String request_est_time)
    {
        this.request_est_time = request_est_time;
    }

    public String getRequest_note ()
    {
        return request_note;
    }

    public void setRequest_note (String request_note)
    {
        this.request_note = request_note;
    }

    public String getRequest_payment_type ()
    {
        return request_payment_type;
    }

    public void setRequest_payment_type (String request_payment_type)
    {
        this.request_payment_type = request_payment_type;
    }

    public String getRequest_time ()
    {
        return request_time;
    }

    public void setRequest_time (String request_time)
    {
        this.request_time = request_time;
    }


    @Override
    public String toString()
    {
        // Lists the request fields but none of the user_* fields. The array is printed by
        // Object.toString as its type and hash, not its items.
        return "ClassPojo [request_id = "+request_id+", request_status = "+request_status+", request_total_price = "+request_total_price+", RequestTransactionDtails = "+RequestTransactionDtails+", emp_id = "+emp_id+", user_id = "+user_id+", request_needed_time = "+request_needed_time+", request_est_time = "+request_est_time+", request_note = "+request_note+", request_payment_type = "+request_payment_type+", request_time = "+request_time+"]";
    }
}
