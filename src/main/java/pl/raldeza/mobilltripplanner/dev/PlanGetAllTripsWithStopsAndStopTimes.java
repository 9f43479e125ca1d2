/*
 * Loads the trips of one route and keeps those whose service id matches the Calendar's day of
 * week. It then fetches stops and stop times for every kept trip and hands the combined list to a
 * listener. The trip lookup is delegated to a PlanGetTrips instance, and its success callback
 * starts the filter and a fan-out of two requests per trip. Each trip's pair of requests is
 * zipped, then all pairs are merged and collected into one list. Both stages' handles are kept in
 * fields so unsubscribe() can cancel whichever one is still running, and both stages report
 * failures to the same listener.
 */
package pl.raldeza.mobilltripplanner.dev;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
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

public class PlanGetAllTripsWithStopsAndStopTimes {

    private Subscription subscription;

    @Inject
    protected Retrofit retrofit;


    private OnUseCaseInteractionListener mListener;

    /**
     * Held so unsubscribe() can cancel the first stage; each execute() replaces it.
     */
    private PlanGetTrips planGetTrips;


    public PlanGetAllTripsWithStopsAndStopTimes(OnUseCaseInteractionListener listener) {
        mListener = listener;
        injectDependencies();
    }

    private void injectDependencies() {
        DaggerTripPlannerComponent.builder()
                .tripPlannerModule(new TripPlannerModule())
                .build().inject(this);
    }

    public void execute(Calendar calendar, String routeId) {
        loadAllTrips(calendar, routeId);
    }

    private void loadAllTrips(Calendar calendar, String routeId) {
        // The anonymous listener captures calendar by reference and reads it only when trips
        // arrive. Any change to that Calendar object before then alters the filtering.
        planGetTrips = new PlanGetTrips(new PlanGetTrips.OnUseCaseInteractionListener() {
            @Override
            public void onGetPlanTripsSuccess(List<ModelPlanTrip> planTrips) {
                loadStopsAndStopTimesForAllTrips(filterTripsByServiceId(calendar, planTrips));
            }

            @Override
            public void onGetPlanTripsFailure(String message) {
                if(mListener != null) mListener.onGetAllTripsWithStopsAndStopTimesFailure(message);
            }

            @Override
            public void onGetPlanTripsThrowable(Throwable throwable) {
                if(mListener != null) mListener.onGetAllTripsWithStopsAndStopTimesThrowable(throwable);
            }
        });
        planGetTrips.execute(routeId);
    }


    private ArrayList<ModelPlanTrip> filterTripsByServiceId(Calendar calendar, List<ModelPlanTrip> fullTripsList) {
        String serviceId = "";
        ArrayList<ModelPlanTrip> trips = new ArrayList<>();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so every value reaches a case, and
        // Monday to Thursday (2 to 5) share one service id. For example, a Friday calendar selects
        // "1:8", and only trips whose getServiceId() equals that string are kept.
        switch(calendar.get(calendar.DAY_OF_WEEK)){
            case 1: //Sunday
                serviceId = "1:4";
                break;
            case 2: //Monday - Thursday
                serviceId = "1:6";
                break;
            case 3:
                serviceId = "1:6";
                break;
            case 4:
                serviceId = "1:6";
                break;
            case 5:
                serviceId = "1:6";
                break;
            case 6: //Friday
                serviceId = "1:8";
                break;
            case 7: //Saturday
                serviceId = "1:3";
                break;
        }
        for (ModelPlanTrip mTrip : fullTripsList) {
            if (mTrip.getServiceId().equals(serviceId)) trips.add(mTrip);
        }


        return trips;
    }

    /**
     * If no trips survive the filter, merge completes at once and toList emits an empty list. The
     * listener then receives success with no trips.
     */
    private void loadStopsAndStopTimesForAllTrips(ArrayList<ModelPlanTrip> mTrips) {
        ArrayList<Observable<ZippedModelPlanTripWithStopsAndStopTimes>> listOfObservables = new ArrayList<>();
        for (ModelPlanTrip mTrip : mTrips) {
            listOfObservables.add(getObservableZippedModelPlanTripWithStopsAndStopTimes(mTrip));
        }

        // merge subscribes to every per-trip stream together and does not guarantee that results
        // follow trip order. toList waits for all of them, and an error in any one ends the whole
        // stream in the throwable callback.
        subscription = Observable.merge(listOfObservables)
                .toList()
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler())
                .subscribe(zippedModelPlanTrips -> processZippedTripsWithStopsAndStopTimes(zippedModelPlanTrips),
                        throwable -> {
                            if(mListener != null) mListener.onGetAllTripsWithStopsAndStopTimesThrowable(throwable);
                        });
    }

    /**
     * Builds two requests for the same trip id on one endpoint proxy. zip emits a single item once
     * both have answered, carrying the trip and both raw responses. Status checking is therefore
     * deferred to processZippedTripsWithStopsAndStopTimes.
     */
    private Observable<ZippedModelPlanTripWithStopsAndStopTimes> getObservableZippedModelPlanTripWithStopsAndStopTimes(ModelPlanTrip mTrip) {
        MyRoutePlannerApiEndpointInterface relationObservable = retrofit.create(MyRoutePlannerApiEndpointInterface.class);

        Observable<Response<List<ModelPlanStop>>> responseStopsList = relationObservable.getTripStops("wroclaw", mTrip.getId())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());

        Observable<Response<List<ModelPlanStopTime>>> responseStopTimesList = relationObservable.getTripStopTimes("wroclaw", mTrip.getId())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());

        return Observable.zip(responseStopsList, responseStopTimesList,
                (modelPlanStopsResponse, modelPlanStopTimesResponse) -> new ZippedModelPlanTripWithStopsAndStopTimes(mTrip,
                            modelPlanStopsResponse, modelPlanStopTimesResponse))
                    .observeOn(MyScheduler.getMainThreadScheduler())
                    .subscribeOn(MyScheduler.getScheduler());

    }

    /**
     * Items are converted only while isResponseOk() holds. The first failing item logs, sends one
     * failure message and returns, so partial results are never passed to the success callback.
     */
    final void processZippedTripsWithStopsAndStopTimes(List<ZippedModelPlanTripWithStopsAndStopTimes> zippedModelPlanTripsWithStopsAndStopTimes){

        ArrayList<TripWithStopsAndStopTimes> tripsWithStopsAndStopTimes = new ArrayList<>();

        for(ZippedModelPlanTripWithStopsAndStopTimes mTripWithStopsAndStopTimes : zippedModelPlanTripsWithStopsAndStopTimes){
            if(mTripWithStopsAndStopTimes.isResponseOk()){
                tripsWithStopsAndStopTimes.add(new TripWithStopsAndStopTimes(mTripWithStopsAndStopTimes));
            }
            else {
                Log.e("ZippedModelPlan", mTripWithStopsAndStopTimes + " responses not okay :(");
                if(mListener != null) mListener.onGetAllTripsWithStopsAndStopTimesFailure("Błąd ładowania przystanków i czasów dojazdu");
                return;
            }
        }
        if(mListener != null) mListener.onGetAllTripsWithStopsAndStopTimesSuccess(tripsWithStopsAndStopTimes);
    }



    /**
     * Cancels both stages. If only the second were cancelled, a trip lookup still in flight could
     * start the stop requests when it finished.
     */
    public void unsubscribe(){
        if(planGetTrips != null) planGetTrips.unsubscribe();
        if(subscription != null) subscription.unsubscribe();
    }

    public interface OnUseCaseInteractionListener {

        void onGetAllTripsWithStopsAndStopTimesSuccess(List<TripWithStopsAndStopTimes> CompleteTripsList);
        void onGetAllTripsWithStopsAndStopTimesFailure(String message);
        void onGetAllTripsWithStopsAndStopTimesThrowable(Throwable t);
    }

}
