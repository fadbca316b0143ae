/*
 * Reply type that adds the category list, read from the JSON key MalesCats, to BaseResonse.
 * toString prints only that list, not any inherited fields.
 */
package com.valtezo.elsoltana.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MalesCatsResponse extends BaseResonse {

    public List<MalesCats> getMalesCats() {
        return MalesCats;
    }

    public void setMalesCats(List<MalesCats> malesCats) {
        MalesCats = malesCats;
    }

    @SerializedName("MalesCats")
    private List<MalesCats> MalesCats;
    @Override
    public String toString()
    {
        return "ClassPojo , MalesCats = "+MalesCats+"]";
    }
}
