/*
 * Carries a user id sent as a JSON number under user_id. Because it is an int, an id that was
 * never set is sent as 0.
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
public class SendOtpRequestModel implements Serializable {
    @Expose
    @SerializedName("user_id")
    private int user_id;
}
