/*
 * One city as the backend sends it: its id and display name.
 */
package com.valtezo.elsoltana.model;

public class City {
    private String city_id;

    private String city_name;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
