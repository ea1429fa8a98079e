/*
 * Request body with a user id, an amount and an order id, each a string, so the amount is sent as
 * JSON text rather than as a number.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaytmCheckSumRequestModel implements Serializable {
    @Expose
    @SerializedName("userid")
    private String userid;
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("orderid")
    private String orderid;
}
