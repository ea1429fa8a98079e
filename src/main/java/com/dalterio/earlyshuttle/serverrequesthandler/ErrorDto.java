/*
 * Gson fills message and description from the error JSON, and toString joins them for the logs.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Error body of a non-2xx reply.
 */
@Getter
@Setter
public class ErrorDto implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("description")
    private String description;

    @Override
    public String toString() {
        // A null description leaves only the message, as in "Bad request"; a null message prints
        // as "null".
        return message + (description != null ? ": " + description : "");
    }
}
