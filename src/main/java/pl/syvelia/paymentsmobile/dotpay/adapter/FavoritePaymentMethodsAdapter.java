/*
 * Renders a mixed list of PaymentMethod items, channels and saved payment cards, through an
 * ArrayAdapter. getView reuses a row and the ViewHolder in its tag, fills the row by the item's
 * concrete type and stamps that type onto the item. It then shows two marks driven by values read
 * from the preferences manager: an indicator for the last selected method and a tick for the
 * default card. Finally every row is restyled from the favorite-channel settings in Configuration.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.DrawableHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ImageHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

/**
 * Object that adapter favorite payment methods.
 */
public class FavoritePaymentMethodsAdapter extends ArrayAdapter<PaymentMethod> {

    public FavoritePaymentMethodsAdapter(Context context, int resource, List<PaymentMethod> objects) {
        // The resource is passed on to ArrayAdapter, but getView below always inflates its own
        // fixed layout instead.
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        // A null convertView means a new row: it is inflated and its holder stored as the tag.
        // Otherwise the stored holder is reused without new view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dpsdk_favorite_payment_method_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // setPaymentMethodType changes the item held in the adapter's list, so an item's type is
        // recorded as a side effect of drawing its row.
        if (getItem(position) instanceof Channel) {
            Channel channel = (Channel) getItem(position);
            channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
            holder.favoriteBrandTv.setText(channel.getName());
            holder.favoriteMaskedNumTv.setVisibility(View.GONE);

            Picasso.with(getContext())
                    .load(channel.getLogo())
                    .into(holder.favoriteLogoImg);
        } else if (getItem(position) instanceof PaymentCardInfo) {
            PaymentCardInfo paymentCardInfo = (PaymentCardInfo) getItem(position);
            paymentCardInfo.setPaymentMethodType(PaymentMethod.PaymentMethodType.CARD);

            holder.favoriteMaskedNumTv.setText(paymentCardInfo.getMaskedNumber());
            holder.favoriteBrandTv.setText(paymentCardInfo.getName());
            // Shown again explicitly because a recycled row may come from a channel row that hid
            // this view.
            holder.favoriteMaskedNumTv.setVisibility(View.VISIBLE);

            // A non-empty logo URL is loaded through Picasso, otherwise the default card icon is
            // set; channel logos above are loaded without this check.
            if (!StringHelper.isNullOrEmpty(paymentCardInfo.getLogo())) {
                Picasso.with(getContext())
                        .load(paymentCardInfo.getLogo())
                        .into(holder.favoriteLogoImg);
            } else {
                ImageHelper.setDefaultPaymentCardIcon(getContext(), holder.favoriteLogoImg);
            }
        }

        // Both preference values are read per row, so each redraw reflects the currently stored
        // ids.
        String lastSelectedPaymentMethodId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();


        // Example: stored id "abc" and item method id "ABC" show the indicator, because the
        // comparison ignores case.
        showLastSelectedPaymentMethod(holder.favoritePaymentMethodIndicator, getItem(position), lastSelectedPaymentMethodId);

        String id = AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard();

        // The default-card tick uses the same method-id comparison for channels and cards alike.
        showDefaultCard(holder, getItem(position), id);

        setFavoriteChannelItemStyle(holder);

        return convertView;
    }

    private void setFavoriteChannelItemStyle(ViewHolder viewHolder) {
        viewHolder.favoriteCardCv.setCardBackgroundColor(ResourcesHelper.getColor(getContext(), Configuration.getFavoriteChannelBackgroundItemColor()));
        viewHolder.favoriteMainContainer.setBackground(DrawableHelper.getStateChannelDrawable(getContext(), Configuration.getFavoriteChannelBackgroundPressItemColor()));
        ResourcesHelper.setTextStyle(viewHolder.favoriteMaskedNumTv, getContext(), Configuration.getFavoriteChannelItemTextStyle());
        ResourcesHelper.setTextStyle(viewHolder.favoriteBrandTv, getContext(), Configuration.getFavoriteChannelItemTextStyle());
        // The tick colour comes from the card-manager setting, the same one CreditCardsAdapter
        // uses for its default mark.
        viewHolder.defaultSelectionImg.setColorFilter(ResourcesHelper.getColor(getContext(), Configuration.getPaymentCardManagerDefaultMarkColor()));
    }


    private void showLastSelectedPaymentMethod(View view, PaymentMethod item, String id) {
        // Both branches set visibility, since recycled rows may still show the indicator from
        // another item.
        if (item.getMethodId().equalsIgnoreCase(id)) {
            ViewHelper.setVisible(view, true);
        } else {
            ViewHelper.setVisible(view, false);
        }
    }

    private void showDefaultCard(ViewHolder viewHolder, PaymentMethod item, String id) {
        if (item.getMethodId().equalsIgnoreCase(id)) {
            ViewHelper.setVisible(viewHolder.defaultSelectionImg, true);
        } else {
            ViewHelper.setVisible(viewHolder.defaultSelectionImg, false);
        }
    }

    /**
     * Delegates to ArrayAdapter, which returns the index of the first equal item, or -1 when the
     * item is absent.
     */
    @Override
    public int getPosition(PaymentMethod item) {
        return super.getPosition(item);
    }

    /**
     * Caches one row's view lookups; getView stores it as the row's tag and reads it back when the
     * row is reused.
     */
    private class ViewHolder {
        public CardView favoriteCardCv;
        public RelativeLayout favoriteMainContainer;
        public LinearLayout favoriteItemContainer;
        public ImageView favoriteLogoImg;
        public TextView favoriteMaskedNumTv;
        public TextView favoriteBrandTv;
        public View favoritePaymentMethodIndicator;
        public ImageView defaultSelectionImg;


        public ViewHolder(View convertView) {
            favoriteCardCv = (CardView) convertView.findViewById(R.id.favoriteCardCv);
            favoriteMainContainer = (RelativeLayout) convertView.findViewById(R.id.favoriteMainContainer);
            favoriteItemContainer = (LinearLayout) convertView.findViewById(R.id.favoriteItemContainer);
            favoriteLogoImg = (ImageView) convertView.findViewById(R.id.favoriteLogoImg);
            favoriteMaskedNumTv = (TextView) convertView.findViewById(R.id.favoriteMaskedNumTv);
            favoriteBrandTv = (TextView) convertView.findViewById(R.id.favorieBrandTv);
            favoritePaymentMethodIndicator = convertView.findViewById(R.id.favoriteCardMarkView);
            defaultSelectionImg = (ImageView) convertView.findViewById(R.id.defaultSelectionImg);
        }
    }
}
