package pl.syvelia.paymentsmobile.dotpay.events;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

/**
 * Channel list of the merchant and whether the card channel is in it.
 */
public class AvailableChannelEvent extends ResultEvent {

    private final boolean channelAvailable;
    private final List<Channel> channelList;

    public AvailableChannelEvent(boolean channelAvailable, List<Channel> channelList) {
        this.channelAvailable = channelAvailable;
        this.channelList = channelList;
    }

    public boolean isChannelAvailable() {
        return channelAvailable;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }
}
