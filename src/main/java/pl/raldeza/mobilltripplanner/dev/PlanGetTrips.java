/*
 * Requests the trips of one route id for the fixed "wroclaw" argument and reports them to a
 * listener. The constructor injects Retrofit, execute() starts one subscription, and the response
 * status code selects the success or failure callback. Stream errors go to the throwable callback.
 * PlanGetAllTripsWithStopsAndStopTimes uses this class as its first stage.
 */
package pl.raldeza.mobilltripplanner.dev;

import android.util.Log;

import java.util.List;

import javax.inject.Inject;

import pl.raldeza.mobilltripplanner.DaggerTripPlannerComponent;
import pl.raldeza.mobilltripplanner.MyRoutePlannerApiEndpointInterface;
import pl.raldeza.mobilltripplanner.MyScheduler;
import pl.raldeza.mobilltripplanner.TripPlannerModule;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

public class PlanGetTrips {

    private Subscription subscription;

    @Inject
    protected Retrofit retrofit;


    private OnUseCaseInteractionListener mListener;


    /**
     * Both the listener and injection must be in place before execute(), because getObservable()
     * uses retrofit.
     */
    public PlanGetTrips(OnUseCaseInteractionListener listener) {
        mListener = listener;
        injectDependencies();
    }

    private void injectDependencies() {
        DaggerTripPlannerComponent.builder()
                .tripPlannerModule(new TripPlannerModule())
                .build().inject(this);
    }

    /**
     * Package-private, so only classes in this package can start the request.
     */
    void execute(String routeId){
        getTrips(routeId);
    }

    private void getTrips(String routeId) {
        subscription = getObservable(routeId).subscribe(planLinesGetTripsResponse -> {

            Log.d("Response body", String.valueOf(planLinesGetTripsResponse.body()));
            Log.d("Response raw", String.valueOf(planLinesGetTripsResponse.raw().toString()));
            Log.d("Response code", String.valueOf(planLinesGetTripsResponse.code()));
            Log.d("Response message", String.valueOf(planLinesGetTripsResponse.message()));

            // 200 and 201 pass the body on, and 500 reports the HTTP status text. Any other code,
            // for example 403, produces a message ending in "(403)".
            if(planLinesGetTripsResponse.code() == 200 || planLinesGetTripsResponse.code() == 201){
                processTripsResponse(planLinesGetTripsResponse);

            } else if (planLinesGetTripsResponse.code() == 500) {
                if (mListener != null) {
                    mListener.onGetPlanTripsFailure("Wystąpił błąd: " + planLinesGetTripsResponse.message());
                }
            }
            else{
                if (mListener != null) {
                    mListener.onGetPlanTripsFailure("Wystąpił błąd przy pobieraniu eventów (" + planLinesGetTripsResponse.code() + ")");
                }
            }
        }, throwable -> {
            if (mListener != null) {
                mListener.onGetPlanTripsThrowable(throwable);
            }
        });
    }

    private void processTripsResponse(Response<List<ModelPlanTrip>> planLinesGetTripsResponse){
        if (mListener != null) {
            mListener.onGetPlanTripsSuccess(planLinesGetTripsResponse.body());
        }
    }

    /**
     * lineId is the route id given to execute(), passed as the second argument of getTrips.
     */
    private Observable<Response<List<ModelPlanTrip>>> getObservable(String lineId){
        return retrofit.create(MyRoutePlannerApiEndpointInterface.class)
                .getTrips("wroclaw", lineId)
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    /**
     * Does nothing before execute(); otherwise it stops the pending response from reaching the
     * listener.
     */
    public void unsubscribe() {
        if (subscription != null) subscription.unsubscribe();
    }

    public interface OnUseCaseInteractionListener {

        void onGetPlanTripsSuccess(List<ModelPlanTrip> listTrips);

        void onGetPlanTripsFailure(String message);

        void onGetPlanTripsThrowable(Throwable throwable);
    }


}
