/*
 * Fetches the full route list for the fixed "wroclaw" argument through a Retrofit endpoint and
 * reports the result to one listener. The constructor fills the injected Retrofit field, and
 * execute() then starts a single subscription. That subscription routes the HTTP response by
 * status code to the success or failure callback, and stream errors go to the throwable callback.
 * A null listener silently drops every result.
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

public class PlanGetAllLines {

    /**
     * Null until execute() runs, which is why unsubscribe() checks it before cancelling.
     */
    private Subscription subscription;

    @Inject
    protected Retrofit retrofit;


    private OnUseCaseInteractionListener mListener;


    /**
     * Injection must finish before execute(), because getObservable() dereferences retrofit.
     */
    public PlanGetAllLines(OnUseCaseInteractionListener listener) {
        injectDependencies();
        mListener = listener;
    }

    public void execute(){
        getLines();
    }

    private void getLines() {
        subscription = getObservable().subscribe(planLinesGetAllResponse -> {

            Log.d("Response body", String.valueOf(planLinesGetAllResponse.body()));
            Log.d("Response raw", String.valueOf(planLinesGetAllResponse.raw().toString()));
            Log.d("Response code", String.valueOf(planLinesGetAllResponse.code()));
            Log.d("Response message", String.valueOf(planLinesGetAllResponse.message()));

            // Only 200 and 201 deliver the body. A 500 reports the server's status text, and any
            // other code, for example 404, gives a message ending in "(404)".
            if(planLinesGetAllResponse.code() == 200 || planLinesGetAllResponse.code() == 201){
                processLinesResponse(planLinesGetAllResponse);

            } else if (planLinesGetAllResponse.code() == 500) {
                if (mListener != null) {
                    mListener.onGetPlanLinesFailure("Wystąpił błąd: " + planLinesGetAllResponse.message());
                }
            }
            else{
                if (mListener != null) {
                    mListener.onGetPlanLinesFailure("Wystąpił błąd przy pobieraniu eventów (" + planLinesGetAllResponse.code() + ")");
                }
            }
        }, throwable -> {
            if (mListener != null) {
                mListener.onGetPlanLinesThrowable(throwable);
            }
        });
    }

    private void processLinesResponse(Response<List<ModelPlanRoute>> planLinesGetAllResponse){
        if (mListener != null) {
            mListener.onGetPlanLinesSuccess(planLinesGetAllResponse.body());
        }
    }

    /**
     * The request subscribes on MyScheduler.getScheduler(), and the listener callbacks run on
     * getMainThreadScheduler().
     */
    private Observable<Response<List<ModelPlanRoute>>> getObservable(){
        return retrofit.create(MyRoutePlannerApiEndpointInterface.class)
                .getAllRoutes("wroclaw")
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }

    private void addListener(OnUseCaseInteractionListener listener) {
        mListener = listener;
    }

    public void unsubscribe() {
        if (subscription != null) subscription.unsubscribe();
    }

    private void injectDependencies() {
        DaggerTripPlannerComponent.builder()
                .tripPlannerModule(new TripPlannerModule())
                .build().inject(this);

    }

    /**
     * Each execute() triggers at most one of these three callbacks; after unsubscribe() it
     * triggers none.
     */
    public interface OnUseCaseInteractionListener {

        void onGetPlanLinesSuccess(List<ModelPlanRoute> listLines);

        void onGetPlanLinesFailure(String message);

        void onGetPlanLinesThrowable(Throwable throwable);

    }
}
