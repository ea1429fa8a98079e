/*
 * Maps a login error reply: a message and an errors object whose login key holds a list of
 * strings. Fields are public, and Lombok adds accessors only to the nested Errors.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class MyLoginError implements Serializable {
    @Expose
    @SerializedName("errors")
    public Errors errors;
    @Expose
    @SerializedName("message")
    public String message;

    @Getter
    @Setter
    public static class Errors {
        @Expose
        @SerializedName("login")
        public List<String> login;

    }
}
