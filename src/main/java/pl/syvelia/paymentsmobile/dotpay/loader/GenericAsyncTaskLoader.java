package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads in the background each time it is started.
 */
public abstract class GenericAsyncTaskLoader<D, E> extends AsyncTaskLoader<AsyncResult<D, E>> {

    public GenericAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
