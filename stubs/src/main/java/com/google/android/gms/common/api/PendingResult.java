// Stand-in for Google Play services: a call's result, handed to the callback as soon as it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }

    public interface ResultCallback<R> {
        void onResult(R result);
    }
}
