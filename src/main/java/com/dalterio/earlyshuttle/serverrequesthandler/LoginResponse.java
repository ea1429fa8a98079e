/*
 * Gson maps the top-level token and the nested user object. LoginFragment requires both to be
 * non-null before it stores anything.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Reply of LOGIN and REGISTER: the access token and the user it belongs to.
 */
@Getter
@Setter
public class LoginResponse implements Serializable {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("user")
    private User user;

    @Getter
    @Setter
    public static class User implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("phone")
        private String phone;
        @Expose
        @SerializedName("email")
        private String email;
    }
}
