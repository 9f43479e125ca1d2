package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

/**
 * Object adapted to present available channel list for payments.
 */
public class ChannelAdapter extends GenericListAdapter<Channel> {


    /**
     * The channel list is supplied at construction and handed unchanged to GenericListAdapter.
     */
    public ChannelAdapter(ListItemInflater<Channel> _inflater, Context context, List<Channel> channels) {
        super(_inflater, context, channels);
    }
}
