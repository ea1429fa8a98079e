package com.dalterio.earlyshuttle.Constants;

import com.dalterio.earlyshuttle.serverrequesthandler.models.BookOrderModel;

/**
 * Values the screens hand to each other, and the server addresses (system properties
 * earlyshuttle.base_url and earlyshuttle.operator_url, each ending in a slash).
 */
public class ApplicationConstants {
    public static String BASE_URL = System.getProperty("earlyshuttle.base_url", "https://transit-app.example/api/");
    public static String OPERATOR_URL = System.getProperty("earlyshuttle.operator_url", "https://transit-operator.example/");

    public static String fare;
    public static String route_id;
    public static String SOURCELAT, SOURCELNG, DESLAT, DESLNG;
    public static BookOrderModel bookOrderModel;
}
