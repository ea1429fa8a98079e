/*
 * Callbacks for a typed result: a parsed API error, a success payload with its request tag, or a
 * plain message.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

public interface GetDispatchs<T> {
    void apiError(ErrorDto errorDto);
    void apiSuccess(T responseModel, ResponseTypes responseTypes);
    void error(String error);
}
