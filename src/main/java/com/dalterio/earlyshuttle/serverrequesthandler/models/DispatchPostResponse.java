/*
 * Builds a new Retrofit client on each call, turns data into the POST for the given type and
 * subscribes to it on an io thread. Each reply, successful or not, goes to a new
 * PostRequestCallback on the main looper. A failure with no reply dismisses the shared progress
 * dialog and calls error. An unknown type, or data of the wrong shape, throws on the caller's
 * thread before anything is sent.
 */
package com.dalterio.earlyshuttle.serverrequesthandler.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalterio.earlyshuttle.Constants.ApplicationConstants;
import com.dalterio.earlyshuttle.common.UtilityMethods;
import com.dalterio.earlyshuttle.serverrequesthandler.PostDispatchs;
import com.dalterio.earlyshuttle.serverrequesthandler.PostRequestCallback;
import com.dalterio.earlyshuttle.serverrequesthandler.PostRequests;
import com.dalterio.earlyshuttle.serverrequesthandler.ResponseTypes;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Sends one POST on an io thread and hands the reply to PostRequestCallback on the main thread.
 * LOGIN takes the text "login;password", REGISTER "first;last;mobile;email;password;confirm",
 * MYCANCELLEDRIDE the user id; the other types take their request model.
 */
public class DispatchPostResponse {

    public static void disptatchRequest(final PostDispatchs postDispatchs, final ResponseTypes responseTypes, Object data, final Context context) {
        PostRequests postRequests = new Retrofit.Builder().baseUrl(ApplicationConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(PostRequests.class);
        Observable<? extends Response<?>> observable;
        // Each model case casts data to the type its call expects; any other object throws
        // ClassCastException.
        switch (responseTypes) {
            case LOGIN:
                // Splitting with limit 2 cuts only at the first ';', so "9876543210;pa;ss" gives
                // the login "9876543210" and the password "pa;ss". The data must contain at least
                // one ';', otherwise reading login[1] throws.
                String[] login = ((String) data).split(";", 2);
                observable = postRequests.login(login[0], login[1]);
                break;
            case REGISTER:
                // Limit -1 keeps empty parts, so "A;B;555;;pw;pw" still yields six elements with
                // an empty email. Fewer than six parts throws before sending, and a ';' inside a
                // field shifts every field after it.
                String[] register = ((String) data).split(";", -1);
                observable = postRequests.register(register[0], register[1], register[2], register[3], register[4], register[5]);
                break;
            case SENDOTP:
                observable = postRequests.sendOtp((SendOtpRequestModel) data);
                break;
            case VERIFYOTP:
                observable = postRequests.verifyOtp((VerifyOtpRequestModel) data);
                break;
            case MYALLROUTES:
                observable = postRequests.myAllRoutes((MyAllRoutesRequestModel) data);
                break;
            case MYCANCELLEDRIDE:
                observable = postRequests.myCancelledRide((String) data);
                break;
            case BOOKUSINGCREDIT:
                observable = postRequests.bookUsingCredit((CancelRideRequestModel) data);
                break;
            case GETBUSES:
                observable = postRequests.getBuses((FindRouteBusRequestModel) data);
                break;
            case GENERATE_CHECKSUM:
                observable = postRequests.generateChecksum((PaytmCheckSumRequestModel) data);
                break;
            case CURRENTROUTES:
                observable = postRequests.currentRoutes((CurrentRoutesRequestModel) data);
                break;
            case RIDEHISTORY:
                observable = postRequests.rideHistory((RideHistoryRequestModel) data);
                break;
            case CANCEL_RIDE:
                observable = postRequests.cancelRide((CancelRideRequestModel) data);
                break;
            default:
                throw new IllegalArgumentException("No POST call for " + responseTypes);
        }
        // A main-looper handler, so the callbacks run on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        observable.subscribeOn(Schedulers.io()).subscribe(new Action1<Response<?>>() {
            @Override
            public void call(final Response<?> response) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // PostRequestCallback receives the raw Response, so non-2xx replies come
                        // here too, not to the failure branch below.
                        new PostRequestCallback(postDispatchs, response, responseTypes, context).onResponse();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // No reply reaches PostRequestCallback on this path, so the dialog the
                        // caller opened is closed here.
                        UtilityMethods.getInsatance().dismissProgressDialog();
                        // Falls back to toString when the throwable has no message, so error never
                        // receives null.
                        postDispatchs.error(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                    }
                });
            }
        });
    }
}
