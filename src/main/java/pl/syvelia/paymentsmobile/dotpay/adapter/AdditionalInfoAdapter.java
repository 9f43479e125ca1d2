package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.model.Json.AdditionalInfoParam;

/**
 * Class to adapt data to present list of additional information for payment.
 */
public class AdditionalInfoAdapter extends GenericCustomListAdapter<AdditionalInfoParam> {
    /**
     * Passes inflater and context straight to the generic adapter; no initial list is given.
     */
    public AdditionalInfoAdapter(ListItemInflater<AdditionalInfoParam> _inflater, Context context) {
        super(_inflater, context);
    }
}
