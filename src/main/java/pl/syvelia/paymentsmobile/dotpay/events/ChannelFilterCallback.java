/*
 * Hook that returns a filtered list built from the given channel list.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

public interface ChannelFilterCallback {

    List<Channel> filter(List<Channel> channels);
}
