/*
 * Wraps a one-shot Places current-place lookup in an Observable that emits the most likely Place.
 * The work starts for each subscription on the io scheduler, and results are delivered on the
 * Android main thread.
 */
package pl.raldeza.mobilltripplanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class GetCurrentPlace {

    private Context context;

    public GetCurrentPlace(Context context) {
        this.context = context;
    }

    public Observable<Place> execute() {
        return Observable.create((Observable.OnSubscribe<Place>) subscriber -> {
            // Without fine-location permission the lookup is skipped and the subscriber receives a
            // null item instead of a Place.
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                subscriber.onNext(null);
            } else {
                GoogleApiClient googleApiClient = TripPlannerManager.connectGoogleApiClient(context);
                PendingResult<PlaceLikelihoodBuffer> result =
                        Places.PlaceDetectionApi.getCurrentPlace(googleApiClient, null);
                result.setResultCallback(likelyPlaces -> {
                    Place freezedPlace = null;
                    // Only the first entry of the likelihood buffer is used; an empty buffer leads
                    // straight to onCompleted with nothing emitted.
                    if (likelyPlaces.getCount() > 0) {
                        freezedPlace = likelyPlaces.get(0).getPlace();
                    }
                    if (freezedPlace != null) {
                        // freeze() yields a Place that stays usable after the buffer is released,
                        // so it has to run before release().
                        freezedPlace = freezedPlace.freeze();
                        likelyPlaces.release();
                        subscriber.onNext(freezedPlace);
                    }
                    subscriber.onCompleted();
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
