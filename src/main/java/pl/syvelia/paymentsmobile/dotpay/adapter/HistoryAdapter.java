package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

/**
 * Class to adapt data to present history list to user.
 */
public class HistoryAdapter extends GenericListAdapter<PaymentResult> {

    public HistoryAdapter(ListItemInflater<PaymentResult> _inflater, Context context, List<PaymentResult> list) {
        super(_inflater, context, list);
    }
}
