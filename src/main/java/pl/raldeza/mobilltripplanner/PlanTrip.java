/*
 * Runs one trip-planning request and reports the outcome to a listener. The constructor injects
 * Retrofit through the Dagger component first, because execute depends on it. execute builds a
 * ParamsRoutePlanner with a fixed router and fixed tuning values, sends calculateRoute, and
 * dispatches on the HTTP status. Status 200 or 201 delivers the plan, other statuses deliver a
 * Polish error message, and transport errors deliver the Throwable itself. Callers should call
 * unsubscribe when the listener goes away.
 */
package pl.raldeza.mobilltripplanner;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

import javax.inject.Inject;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

class PlanTrip {

    /**
     * Holds only the subscription of the latest execute call; earlier ones are overwritten, not
     * cancelled.
     */
    private Subscription subscription;
    @Inject
    protected Retrofit retrofit;

    /**
     * May be null, so every callback is guarded.
     */
    private OnUseCaseInteractionListener mListener;

    public interface OnUseCaseInteractionListener {
        void onPlanTripSuccess(ResponseRoutePlannerTripPlan plan);
        void onPlanTripFailure(String errorMessage);
        void onPlanTripThrowable(Throwable throwable);
    }

    public PlanTrip(OnUseCaseInteractionListener onViewInteractionListener) {
        super();

        // Dependency injection
        injectDependencies();

        // Listening
        addListener(onViewInteractionListener);
    }

    private void addListener(OnUseCaseInteractionListener onViewInteractionListener) {
        mListener = onViewInteractionListener;
    }

    private void injectDependencies() {
        DaggerTripPlannerComponent
                .builder()
                .tripPlannerModule(new TripPlannerModule())
                .build()
                .inject(this);
    }

    public void execute(Date dateAndTime, LatLng fromPlace, LatLng toPlace, String mode) {
        // Router "wroclaw", no transfer penalty, up to five itineraries, and intermediate stops
        // included.
        ParamsRoutePlanner paramsRoutePlanner = new ParamsRoutePlanner("wroclaw",
                dateAndTime, fromPlace, toPlace, mode, 0, 5, true);
        getRoutes(paramsRoutePlanner);
    }

    private void getRoutes(ParamsRoutePlanner paramsRoutePlanner) {
        subscription = getObservable(paramsRoutePlanner)
                .subscribe(response -> {
                    Log.d("Response body", String.valueOf(response.body()));
                    Log.d("Response raw", String.valueOf(response.raw().toString()));
                    Log.d("Response code", String.valueOf(response.code()));
                    Log.d("Response message", String.valueOf(response.message()));
                    // A 500 carries the server's reason phrase. Any other status, such as 404 or
                    // 204, produces a message with the numeric code in parentheses.
                    if (response.code() == 200 || response.code() == 201) {
                        processTripPlan(response);
                    } else if (response.code() == 500) {
                        if (mListener != null)
                            mListener.onPlanTripFailure("Wystąpił błąd: " + response.message());
                    } else {
                        if (mListener != null)
                            mListener.onPlanTripFailure("Wystąpił błąd przy pobieraniu eventów (" + response.code() + ")");
                    }

                }, throwable -> {
                    // Network and parsing failures land here rather than as a status code.
                    Log.e("Error", String.valueOf(throwable.getMessage()));
                    if (mListener != null)
                        mListener.onPlanTripThrowable(throwable);
                });
    }

    private Observable<Response<ResponseRoutePlannerResponse>> getObservable(ParamsRoutePlanner paramsRoutePlanner) {
         // The API proxy is built again from the injected Retrofit on every request.
         MyRoutePlannerApiEndpointInterface relationObservable = retrofit.create(MyRoutePlannerApiEndpointInterface.class);
         return relationObservable.calculateRoute(paramsRoutePlanner.getRouterId(),
                paramsRoutePlanner.getDate(), paramsRoutePlanner.getTime(),
                 paramsRoutePlanner.getFromPlace(), paramsRoutePlanner.getToPlace(),
                 paramsRoutePlanner.getMode(), paramsRoutePlanner.getTransferPenalty(),
                 paramsRoutePlanner.getNumItineraries(), paramsRoutePlanner.isShowIntermediateStops(),
                 2.7, 0.4)
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    private void processTripPlan(Response<ResponseRoutePlannerResponse> response) {
        if(mListener != null) {
            // Only the plan from the response body is passed to the listener.
            mListener.onPlanTripSuccess(response.body().getPlan());
        }
    }

    public void unsubscribe() {
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }

}
