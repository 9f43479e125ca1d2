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

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.OnMasterpassCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.utils.DrawableHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ImageHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * RecyclerView adapter for Masterpass cards. A tap reports only the card id to the listener.
 */
public class MasterpassCreditCardsAdapter extends RecyclerView.Adapter<MasterpassCreditCardsAdapter.ViewHolder> {

    private Context context;
    private List<CreditCard> creditCardrInfo;
    private OnMasterpassCreditCardListener creditCardListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public MasterpassCreditCardsAdapter(Context context, OnMasterpassCreditCardListener creditCardListener, List<CreditCard> creditCardList) {
        super();

        this.context = context;
        this.creditCardListener = creditCardListener;

        // The list is stored as given and not copied. Changes made by the caller show after a
        // notify call, and a null list fails in getItemCount.
        setList(creditCardList);
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public RelativeLayout creditCardMainContainer;
        public LinearLayout  linearLayout;
        public ImageView creditCardImg;
        public TextView maskedNumber;
        public TextView brandName;

        public ViewHolder(View v) {
            super(v);

            cardView = (CardView) v.findViewById(R.id.creditCardCv);
            creditCardMainContainer = (RelativeLayout) v.findViewById(R.id.creditCardMainContainer);
            linearLayout =(LinearLayout) v.findViewById(R.id.creditCardItemContainer);
            creditCardImg = (ImageView) v.findViewById(R.id.creditCardImg);
            maskedNumber = (TextView) v.findViewById(R.id.maskedNumTv);
            brandName = (TextView) v.findViewById(R.id.cardBrandTv);
        }

    }


    // Create new views (invoked by the layout manager)
    @Override
    public MasterpassCreditCardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View noteView = inflater.inflate(R.layout.dpsdk_credit_card_masterpass_list_item, parent, false);

        // Return a new holder instance
        MasterpassCreditCardsAdapter.ViewHolder viewHolder = new MasterpassCreditCardsAdapter.ViewHolder(noteView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MasterpassCreditCardsAdapter.ViewHolder viewHolder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        final CreditCard creditCardInfo = creditCardrInfo.get(position);
        // Style is applied on every bind because holders are recycled, and the Configuration
        // values are read again each time.
        setCardListItemStyle(viewHolder);

        viewHolder.maskedNumber.setText(creditCardInfo.getMaskedNumber());
        // Every row shows the same Masterpass brand label, whatever the card.
        viewHolder.brandName.setText(context.getString(R.string.dpsdk_masterpass));

        ImageHelper.setDefaultPaymentCardIcon(context, viewHolder.creditCardImg);

        // The listener is set again on each bind so the captured card matches this position and
        // not the one the holder showed before.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null at click time. It receives getId(), not the
                // position.
                creditCardListener.selectCreditCard(creditCardInfo.getId());
            }
        });
    }


    private void setCardListItemStyle(ViewHolder ovh) {

        ovh.cardView.setCardBackgroundColor(ResourcesHelper.getColor(context, Configuration.getPaymentCardManagerBackgroundItemColor()));
        ovh.creditCardMainContainer.setBackground(DrawableHelper.getStateChannelDrawable(context, Configuration.getPaymentCardManagerBackgroundPressItemColor()));

        ResourcesHelper.setTextStyle(ovh.maskedNumber, context, Configuration.getPaymentCardManagerItemTextStyle());
        ResourcesHelper.setTextStyle(ovh.brandName, context, Configuration.getPaymentCardManagerItemTextStyle());

    }


    /**
     * Only called from the constructor, so the list reference is fixed for the life of the
     * adapter.
     */
    private void setList(List<CreditCard> notes) {
        creditCardrInfo = notes;
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return creditCardrInfo.size();
    }

    public CreditCard getItem(int position) {
        return creditCardrInfo.get(position);
    }
}
