package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardDataTemp;

/**
 * Object adapted to present credit card list for payments.
 */
public class CreditCardAdapter extends GenericCustomListAdapter<PaymentCardDataTemp> {
    /**
     * Thin wrapper for PaymentCardDataTemp rows; no initial list is supplied.
     */
    public CreditCardAdapter(ListItemInflater<PaymentCardDataTemp> _inflater, Context context) {
        super(_inflater, context);
    }
}
