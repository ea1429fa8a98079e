/*
 * Declares no fields, so Gson fills nothing from a response into it.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

public class LoginResponseModel {
}
