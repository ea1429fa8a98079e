/*
 * Carries one String user id with Lombok accessors and no Gson annotations.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RideHistoryRequestModel implements Serializable {
    private String user_id;

}
