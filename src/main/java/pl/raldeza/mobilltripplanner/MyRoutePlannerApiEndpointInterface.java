/*
 * Retrofit declaration of the route planner's HTTP endpoints. Each method returns an RxJava
 * Observable of a Retrofit Response, so a non-2xx status arrives as a normal value whose code the
 * caller inspects, as PlanTrip does, while network failures go to the error path. The leading
 * slash makes each path resolve from the root of the base URL's host. routerId picks the router on
 * that server.
 */
package pl.raldeza.mobilltripplanner;

import java.util.List;

import pl.raldeza.mobilltripplanner.dev.ModelPlanRoute;
import pl.raldeza.mobilltripplanner.dev.ModelPlanStop;
import pl.raldeza.mobilltripplanner.dev.ModelPlanStopTime;
import pl.raldeza.mobilltripplanner.dev.ModelPlanTrip;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface MyRoutePlannerApiEndpointInterface {

        /**
         * Plans a trip. date and time are the strings built by ParamsRoutePlanner, and fromPlace
         * and toPlace are "latitude,longitude" pairs.
         */
        @GET("/otp/routers/{routerId}/plan")
        Observable<Response<ResponseRoutePlannerResponse>> calculateRoute(@Path("routerId") String routerId,
                                                                          @Query("date") String date,
                                                                          @Query("time") String time,
                                                                          @Query("fromPlace") String fromPlace,
                                                                          @Query("toPlace") String toPlace,
                                                                          @Query("mode") String mode,
                                                                          @Query("transferPenalty") int transferPenalty,
                                                                          @Query("numItineraries") int numItineraries,
                                                                          @Query("showIntermediateStops") boolean showIntermediateStops,
                                                                          @Query("walkReluctance") double walkReluctance,
                                                                          @Query("waitReluctance") double waitReluctance
                                                                          );

        /**
         * Requests the route index of the chosen router.
         */
        @GET("/otp/routers/{routerId}/index/routes")
        Observable<Response<List<ModelPlanRoute>>> getAllRoutes(
                @Path("routerId") String routerId);

        /**
         * Requests the trips of one route, looked up by its ID.
         */
        @GET("/otp/routers/{routerId}/index/routes/{routeId}/trips")
        Observable<Response<List<ModelPlanTrip>>> getTrips(
                @Path("routerId") String routerId, @Path("routeId") String routeId);

        /**
         * Requests the stops of one trip.
         */
        @GET("/otp/routers/{routerId}/index/trips/{tripId}/stops")
        Observable<Response<List<ModelPlanStop>>> getTripStops(
                @Path("routerId") String routerId, @Path("tripId") String tripId);

        /**
         * Requests the stop times of one trip.
         */
        @GET("/otp/routers/{routerId}/index/trips/{tripId}/stoptimes")
        Observable<Response<List<ModelPlanStopTime>>> getTripStopTimes(
                @Path("routerId") String routerId, @Path("tripId") String tripId);

}
