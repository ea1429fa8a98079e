/*
 * Holds only the status text that book-using-credit returns, read through a Lombok getter.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BookByPassResponseModel implements Serializable {
    @Expose
    @SerializedName("status")
    private String status;
}
