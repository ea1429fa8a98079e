/*
 * Retrofit service interface declaring the server's GET endpoints as RxJava Observables, each
 * wrapping a retrofit2 Response so callers check the status code and error body themselves instead
 * of getting an error emission for non-2xx replies. Most endpoints send a credential in the
 * X-Authorization header and a user token as the "token" query parameter, while getAllRoutes sends
 * only the header. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance that builds the implementation.
 */
package com.dalterio.earlyshuttle.serverrequesthandler;

import com.dalterio.earlyshuttle.serverrequesthandler.models.GetLastShuttleResponseModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.GetProfileModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.GetStopsModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.GetTimingModel;
import com.dalterio.earlyshuttle.serverrequesthandler.models.MyRidesModel;
import com.dalterio.earlyshuttle.model.RoutesModel;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface GetRequests {
    @GET("routes")
    Observable<Response<List<RoutesModel>>> getAllRoutes(@Header("X-Authorization") String authorization);

    @GET("shuttle-history")
    Observable<Response<List<MyRidesModel>>> getMyRides(@Header("X-Authorization") String authorization, @Query("token") String access_token);

    /**
     * The key is sent verbatim as "bus_shedule_id"; that spelling is part of the request, and
     * renaming the Java parameter does not change it.
     */
    @GET("bus/timing")
    Observable<Response<List<GetTimingModel>>> getTiming(@Header("X-Authorization") String authorization, @Query("token") String access_token,
                                                         @Query("bus_shedule_id") String bus_shedule_id);

    @GET("profile")
    Observable<Response<GetProfileModel>> getProfile(@Header("X-Authorization") String authorization,
                                                     @Query("token") String access_token);

    /**
     * Coordinates and search distance travel as string query parameters, so callers must format
     * them before the call.
     */
    @GET("search/latlong")
    Observable<Response<List<RoutesModel>>> getRoute(@Header("X-Authorization") String authorization,
                                                                     @Query("token") String access_token
            , @Query("latitude") String sourceLat, @Query("longitude") String sourceLong, @Query("distance") String distance);

    /**
     * No X-Authorization header or token is sent here; the user is identified only by the numeric
     * user_id query parameter.
     */
    @GET("getLastShuttle")
    Observable<Response<GetLastShuttleResponseModel>> getLastShuttle(@Query("user_id") int user_id);

    /**
     * routeId fills the {route_id} path segment, so "7" yields stops/7, while the token stays a
     * query parameter.
     */
    @GET("stops/{route_id}")
    Observable<Response<List<GetStopsModel>>> getStops(@Header("X-Authorization") String authorization,
                                                       @Path("route_id") String routeId, @Query("token") String access_token);
}
