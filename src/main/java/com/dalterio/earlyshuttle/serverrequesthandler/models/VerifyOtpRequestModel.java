/*
 * Carries a user id and an otp value, both ints sent as JSON numbers under user_id and otp. Values
 * that were never set default to 0.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class VerifyOtpRequestModel implements Serializable {
    @Expose
    @SerializedName("user_id")
    private int user_id;
    @Expose
    @SerializedName("otp")
    private int otp;
}
