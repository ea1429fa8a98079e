/*
 * Holds a single user_id string with a setter and a getter, and is Serializable so it can travel
 * through Java serialization.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import java.io.Serializable;

public class CurrentRoutesRequestModel implements Serializable{
    private String user_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
