/*
 * Declares each POST endpoint as a Retrofit method that returns an RxJava Observable of the raw
 * Response. Callers therefore see the HTTP status and error body of a non-2xx reply instead of an
 * exception. Paths are relative to the base URL of the Retrofit instance that DispatchPostResponse
 * builds, and each method matches one ResponseTypes case there. For the body calls, the Gson
 * converter turns the model into JSON.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

import com.dalterio.earlyshuttle.serverrequesthandler.models.BookByPassResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CancelRideRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CanceledRoutesResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CurrentRoutesRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.CurrentRoutesResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.FindRouteBusRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.FindRouteBusResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.MyAllRoutesRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.MyAllRoutesResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.PaytmCheckSumRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.PaytmCheckSumResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.RideHistoryRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.RideHistoryResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.SendOtpRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.SendOtpResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.VerifyOtpRequestModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.VerifyOtpResponseModel;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * POST calls of DispatchPostResponse. LOGIN, REGISTER and MYCANCELLEDRIDE go out as form fields,
 * the others as the JSON of their request model.
 */
public interface PostRequests {
    @FormUrlEncoded
    @POST("login")
    Observable<Response<LoginResponse>> login(@Field("login") String login, @Field("password") String password);

    @FormUrlEncoded
    @POST("register")
    Observable<Response<LoginResponse>> register(@Field("first_name") String first_name, @Field("last_name") String last_name,
                                                 @Field("phone") String phone, @Field("email") String email,
                                                 @Field("password") String password, @Field("password_confirmation") String password_confirmation);

    @POST("send-otp")
    Observable<Response<SendOtpResponseModel>> sendOtp(@Body SendOtpRequestModel body);

    @POST("verify-otp")
    Observable<Response<VerifyOtpResponseModel>> verifyOtp(@Body VerifyOtpRequestModel body);

    @POST("my-all-routes")
    Observable<Response<MyAllRoutesResponseModel>> myAllRoutes(@Body MyAllRoutesRequestModel body);

    @FormUrlEncoded
    @POST("my-cancelled-ride")
    Observable<Response<CanceledRoutesResponseModel>> myCancelledRide(@Field("user_id") String user_id);

    @POST("book-using-credit")
    Observable<Response<BookByPassResponseModel>> bookUsingCredit(@Body CancelRideRequestModel body);

    @POST("get-buses")
    Observable<Response<FindRouteBusResponseModel>> getBuses(@Body FindRouteBusRequestModel body);

    @POST("generate-checksum")
    Observable<Response<PaytmCheckSumResponseModel>> generateChecksum(@Body PaytmCheckSumRequestModel body);

    @POST("current-routes")
    Observable<Response<CurrentRoutesResponseModel>> currentRoutes(@Body CurrentRoutesRequestModel body);

    @POST("ride-history")
    Observable<Response<RideHistoryResponseModel>> rideHistory(@Body RideHistoryRequestModel body);

    @POST("cancel-ride")
    Observable<Response<CurrentRoutesResponseModel>> cancelRide(@Body CancelRideRequestModel body);
}
