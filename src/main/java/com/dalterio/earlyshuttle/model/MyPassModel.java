package com.dalterio.earlyshuttle.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One pass of the user, as Parser.getMyPass reads it; every value kept as the server's text.
 */
@Getter
@Setter
public class MyPassModel {
    private String id;
    private String uroute_id;
    private String droute_id;
    private String user_id;
    private String pass_type;
    private String pass_price;
    private String valid_days;
    private String expire_on;
    private String rides;
    private String avail;
    private String remaining;
    private String created_at;
    private String updated_at;
    private String deleted_at;
    private String status;
    private String route_name;
}
