/*
 * Binds GenericCustomListAdapter to PaymentMethod items, passing just the item inflater and
 * context to the base constructor without a data list.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

public class PaymentMethodAdapter extends GenericCustomListAdapter<PaymentMethod> {

    public PaymentMethodAdapter(ListItemInflater<PaymentMethod> listItemInflater, Context context) {
        super(listItemInflater, context);
    }

}
