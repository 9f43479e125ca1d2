/*
 * Binds a list of PaymentCardInfo to RecyclerView rows showing masked number, name and logo,
 * styled from Configuration. A row is marked when the card's method id matches the default card id
 * stored in the preferences manager. Clicking a row passes its card to
 * OnCreditCardListener.selectPaymentMethod unless its payment card id matches that stored default.
 * The list is held by reference, and replaceData swaps it and redraws all rows.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.OnCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.utils.DrawableHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ImageHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

/**
 * Object adapted to present registered credit cards.
 */
public class CreditCardsAdapter extends RecyclerView.Adapter<CreditCardsAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; getItemCount calls size on it, so it must be non-null
     * before the RecyclerView asks for items.
     */
    private List<PaymentCardInfo> creditCardrInfo;
    /**
     * Used for styling, Picasso and the default icon; onCreateViewHolder inflates with the
     * parent's context instead.
     */
    private Context context;
    private OnCreditCardListener creditCardListener;

    public CreditCardsAdapter(Context context, OnCreditCardListener creditCardListener, List<PaymentCardInfo> creditCardList) {
        this.context = context;
        this.creditCardListener = creditCardListener;
        setList(creditCardList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row proper layout params.
        View noteView = inflater.inflate(R.layout.dpsdk_credit_card_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(noteView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final PaymentCardInfo creditCardInfo = creditCardrInfo.get(position);
        // Styling is applied on every bind, because holders are recycled between positions.
        setCardListItemStyle(viewHolder);

        viewHolder.maskedNumber.setText(creditCardInfo.getMaskedNumber());
        viewHolder.brandName.setText(creditCardInfo.getName());

        // Read anew on each bind, so a changed default shows once rows are rebound. The mark below
        // compares it with getMethodId, while the click check compares it with getPaymentCardId.
        final String id = AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard();

        showDefaultCard(viewHolder, creditCardInfo, id);

        // A non-empty logo URL is loaded through Picasso; otherwise the default card icon is set,
        // so a recycled row does not keep the previous card's image.
        if (!StringHelper.isNullOrEmpty(creditCardInfo.getLogo())) {
            Picasso.with(context)
                    .load(creditCardInfo.getLogo())
                    .into(viewHolder.creditCardImg);
        } else {
            ImageHelper.setDefaultPaymentCardIcon(context, viewHolder.creditCardImg);
        }

        // A fresh listener is attached on each bind and captures this position's card and default
        // id, so a recycled view always acts for the card it now shows.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-insensitive: with default "A1" and card id "a1" the click does nothing; any
                // other id fires selectPaymentMethod.
                if (!id.equalsIgnoreCase(creditCardInfo.getPaymentCardId())) {
                    creditCardListener.selectPaymentMethod(creditCardInfo);
                }
            }
        });
    }


    private void showDefaultCard(ViewHolder viewHolder, PaymentCardInfo creditCardInfo, String id) {
        // Both branches set visibility explicitly, since a recycled holder may still carry the
        // mark from another card.
        if (creditCardInfo.getMethodId().equalsIgnoreCase(id)) {
            ViewHelper.setVisible(viewHolder.defaultSelectionImg, true);
        } else {
            ViewHelper.setVisible(viewHolder.defaultSelectionImg, false);
        }
    }

    private void setCardListItemStyle(ViewHolder viewHolder) {
        viewHolder.cardView.setCardBackgroundColor(ResourcesHelper.getColor(context, Configuration.getPaymentCardManagerBackgroundItemColor()));
        viewHolder.creditCardMainContainer.setBackground(DrawableHelper.getStateChannelDrawable(context, Configuration.getPaymentCardManagerBackgroundPressItemColor()));
        ResourcesHelper.setTextStyle(viewHolder.maskedNumber, context, Configuration.getPaymentCardManagerItemTextStyle());
        ResourcesHelper.setTextStyle(viewHolder.brandName, context, Configuration.getPaymentCardManagerItemTextStyle());
        viewHolder.defaultSelectionImg.setColorFilter(ResourcesHelper.getColor(context, Configuration.getPaymentCardManagerDefaultMarkColor()));
    }


    /**
     * Swaps in the new list reference and redraws every row through notifyDataSetChanged; no
     * item-level diff is computed.
     */
    public void replaceData(List<PaymentCardInfo> creditCardInfo) {
        setList(creditCardInfo);
        notifyDataSetChanged();
    }

    private void setList(List<PaymentCardInfo> notes) {
        creditCardrInfo = notes;
    }

    @Override
    public int getItemCount() {
        return creditCardrInfo.size();
    }

    /**
     * Follows List.get, so a position outside 0 to size minus 1 throws IndexOutOfBoundsException.
     */
    public PaymentCardInfo getItem(int position) {
        return creditCardrInfo.get(position);
    }


    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public RelativeLayout creditCardMainContainer;
        public LinearLayout linearLayout;
        public ImageView creditCardImg;
        public TextView maskedNumber;
        public TextView brandName;
        public ImageView defaultSelectionImg;


        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.creditCardCv);
            creditCardMainContainer = (RelativeLayout) itemView.findViewById(R.id.creditCardMainContainer);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.creditCardItemContainer);
            creditCardImg = (ImageView) itemView.findViewById(R.id.creditCardImg);
            maskedNumber = (TextView) itemView.findViewById(R.id.maskedNumTv);
            brandName = (TextView) itemView.findViewById(R.id.cardBrandTv);
            defaultSelectionImg = (ImageView) itemView.findViewById(R.id.defaultSelectionImg);
        }
    }

}
