/*
 * Runs one gateway request on a background thread and hands the outcome back as an AsyncResult,
 * never as a thrown exception. The five strings given to the constructor are the only input, so
 * another payment needs a new loader. The base class calls forceLoad on every start, so each
 * restart sends the request again.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;

/**
 * Asks the gateway for the operation (token, number) of a payment by its control value.
 */
public class OperationTokenResultLoader extends GenericAsyncTaskLoader<OperationTokenResult, Exception> {

    /**
     * Final, so these values stay fixed for the loader's whole life.
     */
    private final String id;
    private final String amount;
    private final String currency;
    private final String control;
    private final String channelId;

    public OperationTokenResultLoader(Context context, String id, String amount, String currency, String control, String channelId) {
        super(context);
        this.id = id;
        this.amount = amount;
        this.currency = currency;
        this.control = control;
        this.channelId = channelId;
    }

    @Override
    public AsyncResult<OperationTokenResult, Exception> loadInBackground() {
        AsyncResult<OperationTokenResult, Exception> r = new AsyncResult<>();
        try {
            // Any exception from the call is caught and stored, so exactly one of data and
            // exception is set and the other stays null.
            r.setData(PaymentManager.getInstance().checkOperationTokenResult(id, amount, currency, control, channelId));
        } catch (Exception e) {
            r.setException(e);
        }
        return r;
    }
}
