/*
 * Background loader that fetches an operation's status through PaymentManager, using the id,
 * token, number and language fixed at construction. Like the other loader, it returns failures
 * inside the AsyncResult instead of throwing.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

/**
 * Asks the gateway for the current status of an operation.
 */
public class TransactionStatusLoader extends GenericAsyncTaskLoader<PaymentResult, Exception> {

    private final String id;
    private final String token;
    private final String number;
    private final String language;

    public TransactionStatusLoader(Context context, String id, String token, String number, String language) {
        super(context);
        this.id = id;
        this.token = token;
        this.number = number;
        this.language = language;
    }

    @Override
    public AsyncResult<PaymentResult, Exception> loadInBackground() {
        AsyncResult<PaymentResult, Exception> r = new AsyncResult<>();
        try {
            // On failure the data stays null and the exception is stored, so the caller must check
            // getException first.
            r.setData(PaymentManager.getInstance().getTransactionStatus(id, token, number, language));
        } catch (Exception e) {
            r.setException(e);
        }
        return r;
    }
}
