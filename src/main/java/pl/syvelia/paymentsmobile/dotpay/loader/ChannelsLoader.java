package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;

/**
 * Loads channels data and generates list of {@link Channel}
 */
public class ChannelsLoader extends GenericAsyncTaskLoader<List<Channel>, Exception> {

    /**
     * Init with context
     *
     * @param context - context activity
     */
    public ChannelsLoader(Context context) {
        super(context);
    }

    @Override
    public AsyncResult<List<Channel>, Exception> loadInBackground() {
        // Only the data is set on the result. Nothing here catches an exception, so any failure
        // while loading goes through the loader's own handling.
        AsyncResult<List<Channel>, Exception> r = new AsyncResult<>();
        r.setData(loadChannels());
        return r;
    }

    /**
     * Method loads channel data.
     * On first step get list of channels and on second step filter list:
     * all "favorite" channels are removed
     *
     **/
    public List<Channel> loadChannels() {
        final List<Channel> channelList = PaymentManager.getInstance().getChannels();
        return filteredChannels(channelList, loadFavoriteChannels());
    }

    /**
     * Method filter channels. We should remove favorite channel from list
     *
     * @param channelArrayList         - array of channels
     * @param favoriteChannelApiResult - list of favorite channels
     * @return filtered list of {@link Channel}
     */
    private List<Channel> filteredChannels(List<Channel> channelArrayList,
                                           List<Channel> favoriteChannelApiResult) {
        // The copy is what gets trimmed. Removing from the list being iterated would throw
        // ConcurrentModificationException, and the list from PaymentManager is left as it was.
        // With no favorites, every channel is returned.
        final List<Channel> withoutFavoriteChannels = new ArrayList<>(channelArrayList);
        for (Channel ch : channelArrayList) {
            for (Channel favoriteChannel : favoriteChannelApiResult) {
                // A channel is dropped when any favorite has the same id. Each match removes one
                // element equal to ch.
                if (ch.getId() == favoriteChannel.getId()) withoutFavoriteChannels.remove(ch);
            }
        }
        return withoutFavoriteChannels;
    }

    /**
     * method return list of favorite channels.
     */
    private List<Channel> loadFavoriteChannels() {
        return PaymentManager.getInstance().getListOfFavoriteChannels();
    }

}
