/*
 * Carries a request with source and destination latitude and longitude and a user id, all as
 * Strings under the JSON keys given by @SerializedName. Lombok supplies accessors, and no toString
 * is generated.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyAllRoutesRequestModel implements Serializable {
    @Expose
    @SerializedName("deslatitude")
    private String deslatitude;
    @Expose
    @SerializedName("deslongitude")
    private String deslongitude;
    @Expose
    @SerializedName("srclatitude")
    private String srclatitude;
    @Expose
    @SerializedName("srclongitude")
    private String srclongitude;
    @Expose
    @SerializedName("user_id")
    private String user_id;
}
