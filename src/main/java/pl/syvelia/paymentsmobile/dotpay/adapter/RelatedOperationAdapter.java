/*
 * Fixes GenericCustomListAdapter's item type to RelatedOperation; the single constructor only
 * relays the row inflater and context to the superclass.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.model.Json.RelatedOperation;

public class RelatedOperationAdapter extends GenericCustomListAdapter<RelatedOperation> {

    public RelatedOperationAdapter(ListItemInflater<RelatedOperation> listItemInflater, Context context) {
        super(listItemInflater, context);
    }
}
