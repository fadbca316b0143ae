/*
 * Holds an id and an aboutus text that Gson reads from the keys id and aboutus. The with methods
 * set a value and return this, so calls can be chained.
 */
package com.valtezo.elsoltana.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Inf implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized copies readable after compatible edits to the
     * class.
     */
    private final static long serialVersionUID = 4809133928118348959L;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("aboutus")
    @Expose
    private String aboutus;

    public Inf() {
    }

    public Inf(int id, String aboutus) {
        super();
        this.id = id;
        this.aboutus = aboutus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Inf withId(int id) {
        this.id = id;
        return this;
    }

    public String getAboutus() {
        return aboutus;
    }

    public void setAboutus(String aboutus) {
        this.aboutus = aboutus;
    }

    public Inf withAboutus(String aboutus) {
        this.aboutus = aboutus;
        return this;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, then aboutus, and anything reading the parcel back must read in that same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(aboutus);
    }

}
