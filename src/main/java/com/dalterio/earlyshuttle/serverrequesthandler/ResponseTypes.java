/*
 * Tags that tell a shared callback which request a response belongs to, so listeners know how to
 * cast and handle the payload.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

public enum  ResponseTypes {
    LOGIN,
    MYRIDES,
    BOOK_RIDE,
    PAYMENT,
    GETROUTE,
    GETTIMING,
    GETSTOPS,
    PAYMENT_PASS,
    BOOKVIAPASS,
    CANCEL_RIDE,
    MYCANCELLEDRIDE,
    REGISTER,
    GETPROFILE,
    GETALLROUTES,
    RESET,
    MYALLROUTES,
    BUSLOCATION,
    GETBUSES,
    GETLASTSHUTTLE,
    CURRENTROUTES,
    RIDEHISTORY,
    VERIFYOTP,
    SENDOTP,
    PAYPAL,
    PAYTM,
    PAYUMONEY,
    GENERATE_CHECKSUM,
    BOOKUSINGCREDIT
}
