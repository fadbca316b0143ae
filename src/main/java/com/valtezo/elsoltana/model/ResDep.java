package com.valtezo.elsoltana.model;

/**
 * A restaurant department, kept by the splash in Const.ResDepArrayStatic.
 */
public class ResDep {
    private String res_dep_id;

    private String res_dep_name;
}
