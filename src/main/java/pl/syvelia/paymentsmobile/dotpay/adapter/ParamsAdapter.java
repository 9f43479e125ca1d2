/*
 * Types GenericCustomListAdapter to Param items; the constructor forwards only the item inflater
 * and context, taking no list.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Param;

public class ParamsAdapter extends GenericCustomListAdapter<Param> {

    public ParamsAdapter(ListItemInflater<Param> listItemInflater, Context context) {
        super(listItemInflater, context);
    }

}
