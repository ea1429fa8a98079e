/*
 * Holds a contact's name and number, set once through the constructor and read through getters;
 * the class has no setters.
 */
package com.dalterio.earlyshuttle.model;

import java.io.Serializable;

/**
 * A safety contact; LocalDataBase stores the list through Gson.
 */
public class ContactModelSafey implements Serializable {
    private String name;
    private String contact;

    public ContactModelSafey(String name, String contact) {
        this.name = name;
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }
}
