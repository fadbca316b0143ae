/*
 * Backend reply whose "RequestTransaction" key holds an array of transactions, alongside the error
 * flag and message of every reply.
 */
package com.valtezo.elsoltana.model;

import com.google.gson.annotations.SerializedName;

public class RequestTransactionResponse extends BaseResonse {

    @SerializedName("RequestTransaction")
    private RequestTransaction[] RequestTransaction;

    public RequestTransaction[] getRequestTransaction() {
        return RequestTransaction;
    }
}
