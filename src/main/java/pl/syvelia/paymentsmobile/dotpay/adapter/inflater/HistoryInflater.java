/*
 * Renders the PaymentResult entries of a GenericListAdapter list as history cards with date, year,
 * description, amount and currency. getView inflates dpsdk_history_list_item2 only for a new row
 * and caches its views in a holder kept in the tag. It then applies Configuration styles, fills
 * the texts and colors the amount by payment state, using colors from AppSDK's preferences
 * manager. Taps, long presses and the menu button are routed to HistoryListener: a tap opens
 * showPreview, and the other two open showDialog.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericListAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.HistoryListener;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class HistoryInflater implements GenericListAdapter.ListItemInflater<PaymentResult> {
    private final LayoutInflater inflater;
    private HistoryListener listener;
    Context context;

    /**
     * Text size applied by defineTextSize to amounts whose string has 6 to 8 characters;
     * setTextSize(float) reads it in scaled pixels.
     */
    public static final int TEXT_SIZE = 13;


    /**
     * Caches the seven views of one history row; it is kept as the view tag between binds.
     */
    private class PaymentResultViewHolder {

        public CardView historyCellCv;
        public TextView paymentDetailsTv;
        public TextView amountTv;
        public TextView currencyTv;
        public TextView dateTv;
        public TextView yearTv;
        public ImageButton menuBt;
    }

    /**
     * Builds its own LayoutInflater from the given context, used for every inflation and for the
     * currency color lookup.
     */
    public HistoryInflater(HistoryListener listener, Context context){
        this.listener=listener;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * No drop-down layout exists for history rows; null is returned for every item.
     */
    @Override
    public View getDropDownView(PaymentResult item, View convertView, ViewGroup parent, int positionFlag, int position) {
        return null;
    }

    @Override
    public View getView(final PaymentResult item, View convertView,ViewGroup parent, int positionFlag, int position) {
        PaymentResultViewHolder ovh;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dpsdk_history_list_item2, parent, false);

            ovh = new PaymentResultViewHolder();
            ovh.historyCellCv = (CardView) convertView.findViewById(R.id.historyCellCv);
            ovh.dateTv = (TextView) convertView.findViewById(R.id.dateTv);
            ovh.paymentDetailsTv = (TextView) convertView.findViewById(R.id.paymentDetailsTv);
            ovh.amountTv = (TextView) convertView.findViewById(R.id.amountTv);
            ovh.yearTv = (TextView) convertView.findViewById(R.id.yearTv);
            ovh.currencyTv = (TextView) convertView.findViewById(R.id.currencyTv);
            ovh.menuBt = (ImageButton) convertView.findViewById(R.id.menuBt);

            convertView.setTag(ovh);
        } else {
            ovh = (PaymentResultViewHolder) convertView.getTag();
        }

        // Styles run before the texts and status colors, so any color a style sets is overwritten
        // further down.
        setHistoryItemStyle(ovh);

        // An exception while formatting the date is swallowed, and the view is cleared so it does
        // not keep the text it already had.
        try {
            ovh.dateTv.setText(item.getDayAndMonth());
        } catch (Exception e) {
            ovh.dateTv.setText("");
        }

        // Same rule as the date: a failing getYear leaves the year empty.
        try {
            ovh.yearTv.setText(item.getYear());
        } catch (Exception e) {
            ovh.yearTv.setText("");
        }
        // The description is set unconditionally, outside the status check.
        ovh.paymentDetailsTv.setText(item.getDescription());



        // Amount and currency are written only when getStateType yields a StateType; a null result
        // skips the whole block.
        StateType status =  PaymentResult.getStateType(item.getStatus());
        if(status!=null) {
            // Each case parses a color string from the preferences manager, and Color.parseColor
            // throws IllegalArgumentException for a string it cannot read. A state with no case
            // keeps amountTv's current color.
            switch (status) {
                case COMPLETED:
                    ovh.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                    ovh.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                    break;
                case REJECTED:
                    ovh.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                    ovh.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                    break;
                case NEW:
                    ovh.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
                    ovh.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
                    break;
                case PROCESSING:
                    ovh.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessing()));
                    ovh.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessing()));
                    break;
                case PROCESSING_REALISATION:
                    ovh.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessRealisation()));
                    ovh.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessRealisation()));
                    break;
                case PROCESSING_REALISATION_WAITING:
                    ovh.amountTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                    ovh.currencyTv.setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                    break;
            }

             // Exchanged payments show getOriginal_amount with getOriginal_currency; the others
             // show getStringAmount with getCurrency.
             if(item.getIs_exchanged()) {
                 ovh.amountTv.setText(item.getOriginal_amount());
                 // Example: an original amount of "1234.56" has 7 characters, so the size drops to
                 // 13; "12.00" has 5 and leaves the size as it was.
                 defineTextSize(ovh.amountTv, digitsCounter(item.getOriginal_amount()));
                 ovh.currencyTv.setText(item.getOriginal_currency());
             } else {
                 defineTextSize(ovh.amountTv, digitsCounter(item.getStringAmount()));
                 ovh.amountTv.setText(item.getStringAmount());
                 ovh.currencyTv.setText(item.getCurrency());
             }
            // Runs after the switch, so currencyTv ends with the state's color resource and only
            // amountTv keeps the preference color.
            ovh.currencyTv.setTextColor(inflater.getContext().getResources().getColor(status.getColorRes()));
        }

        // The menu button and a long press both open showDialog for this item.
        ovh.menuBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showDialog(item);
            }
        });

        convertView.setClickable(true);
        // A plain tap opens showPreview; the listeners are reattached on every bind so they
        // capture the item now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPreview(item);
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.showDialog(item);
                // Returning true consumes the long press, so releasing the finger does not also
                // deliver the click and showPreview.
                return true;
            }
        });
        return convertView;
    }


    private void setHistoryItemStyle(PaymentResultViewHolder ovh){

        ovh.historyCellCv.setCardBackgroundColor(ResourcesHelper.getColor(context, Configuration.getHistoryBackgroundItemColor()));

        ResourcesHelper.setTextStyle(ovh.dateTv, context, Configuration.getHistoryDateTextStyle());
        ResourcesHelper.setTextStyle(ovh.yearTv, context, Configuration.getHistoryDateTextStyle());
        ResourcesHelper.setTextStyle(ovh.paymentDetailsTv, context, Configuration.getHistoryDescriptionTextStyle());
        ResourcesHelper.setTextStyle(ovh.amountTv, context, Configuration.getHistoryAmountTextStyle());
        ResourcesHelper.setTextStyle(ovh.currencyTv, context, Configuration.getHistoryAmountTextStyle());
    }

    /**
     * Every history row reports itself enabled.
     */
    @Override
    public boolean isEnabled(PaymentResult item, int position) {
        return true;
    }

    /**
     * Only lengths 6, 7 and 8 change the size, all to TEXT_SIZE; any other length keeps the text
     * size the view already has.
     */
    private void defineTextSize(TextView textView, int numbOfChar){
        switch(numbOfChar){
            case 6:
                textView.setTextSize(TEXT_SIZE);
                break;
            case 7:
                textView.setTextSize(TEXT_SIZE);
                break;
            case 8:
                textView.setTextSize(TEXT_SIZE);
                break;
        }
    }

    /**
     * Counts every character, separators included, so "1 234,56" gives 8; a null string throws
     * NullPointerException.
     */
    private int digitsCounter(String number){
        return number.length();
    }
}
