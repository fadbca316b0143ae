package com.valtezo.elsoltana.model;

/**
 * Common reply of the backend: the error flag and message, plus the values some calls add
 * (the new employee id, a saved image path, the activated employee).
 */
public class BaseResonse {
    private boolean error;

    private String message;

    private String emp_id;

    private String imagePath;

    /**
     * Key "employeData"; LoginResonse reads its employee from "EmployeData" instead.
     */
    private EmployeData employeData;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public EmployeData getEmployeData() {
        return employeData;
    }

    public void setEmployeData(EmployeData employeData) {
        this.employeData = employeData;
    }
}
