/*
 * Login reply that adds the employee record, read from the JSON key EmployeData, to BaseResonse by
 * overriding the employee accessors that BaseResonse declares.
 */
package com.valtezo.elsoltana.model;

import com.google.gson.annotations.SerializedName;

public class LoginResonse extends BaseResonse
{
    @SerializedName("EmployeData")
    private EmployeData EmployeData;

    @Override
    public EmployeData getEmployeData ()
    {
        return EmployeData;
    }
    @Override
    public void setEmployeData (EmployeData EmployeData)
    {
        this.EmployeData = EmployeData;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [ EmployeData = "+EmployeData+"]";
    }
}
