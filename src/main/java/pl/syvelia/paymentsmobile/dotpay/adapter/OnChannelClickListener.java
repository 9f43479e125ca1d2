/*
 * A callback through which the chosen Channel is passed on for display.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

public interface OnChannelClickListener {

    void showUserView(Channel channel);
}
