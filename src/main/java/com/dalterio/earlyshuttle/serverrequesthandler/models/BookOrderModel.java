/*
 * Carries an order's payment fields under their JSON names, with Lombok getters and setters. Every
 * field is text except amount.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BookOrderModel implements Serializable {
    @Expose
    @SerializedName("txnid")
    private String txnid;
    @Expose
    @SerializedName("productinfo")
    private String productinfo;
    @Expose
    @SerializedName("firstname")
    private String firstname;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("checksum")
    private String checksum;
    @Expose
    @SerializedName("paypaloutput")
    private String paypaloutput;
    @Expose
    @SerializedName("amount")
    private int amount;
}
