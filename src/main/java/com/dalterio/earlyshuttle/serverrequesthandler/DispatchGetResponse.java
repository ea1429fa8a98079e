/*
 * Builds a new Retrofit client on each call, picks the GET call for the given response type and
 * subscribes to it on an io thread. The reply is examined on that thread, where any error body is
 * parsed, and only the final callback is posted to the main looper. A type other than
 * GETLASTSHUTTLE throws before any request is made.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.dalterio.earlyshuttle.Constants.ApplicationConstants;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Sends one GET on an io thread and reports on the main thread: apiSuccess on 2xx, apiError with
 * the parsed error body otherwise, error when no answer came. GETLASTSHUTTLE takes the user id.
 */
public class DispatchGetResponse {

    public static void disptatchRequest(final GetDispatchs getDispatchs, final ResponseTypes responseTypes, Object data, Context context) {
        GetRequests getRequests = new Retrofit.Builder().baseUrl(ApplicationConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(GetRequests.class);
        Observable<? extends Response<?>> observable;
        switch (responseTypes) {
            case GETLASTSHUTTLE:
                // data is turned to text and then parsed, so an Integer and a numeric String both
                // work: 17 and "17" both send 17. A value such as "abc" throws
                // NumberFormatException on the caller's thread before anything is subscribed.
                observable = getRequests.getLastShuttle(Integer.parseInt(String.valueOf(data)));
                break;
            default:
                throw new IllegalArgumentException("No GET call for " + responseTypes);
        }
        // Bound to the main looper, so the callbacks can touch views whatever thread called
        // disptatchRequest.
        final Handler handler = new Handler(Looper.getMainLooper());
        observable.subscribeOn(Schedulers.io()).subscribe(new Action1<Response<?>>() {
            @Override
            public void call(Response<?> response) {
                final Object body = response.body();
                ErrorDto errorDto = null;
                // An error body that fails to parse, or parses to null, becomes a fallback
                // ErrorDto carrying the status code. For example, a 404 with an HTML page gives
                // "HTTP 404".
                if (!response.isSuccessful()) {
                    try {
                        errorDto = new Gson().fromJson(response.errorBody().string(), ErrorDto.class);
                    } catch (IOException | RuntimeException e) {
                        errorDto = null;
                    }
                    if (errorDto == null) {
                        errorDto = new ErrorDto();
                        errorDto.setMessage("HTTP " + response.code());
                    }
                }
                // Copied into a final local so the runnable can capture it; null means success.
                final ErrorDto error = errorDto;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null error always goes to apiError, so a failed response never
                        // reaches apiSuccess. A 2xx reply with an empty body calls apiSuccess with
                        // null.
                        if (error == null)
                            getDispatchs.apiSuccess(body, responseTypes);
                        else
                            getDispatchs.apiError(error);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Falls back to toString when the throwable has no message, so error never
                        // receives null. Unlike the POST dispatcher, this path dismisses no
                        // progress dialog.
                        getDispatchs.error(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                    }
                });
            }
        });
    }
}
