/*
 * Builds the row showing the chosen payment method: its logo, which Picasso loads from the
 * method's URL, and its type name. A tap on the channel area calls the
 * OnPaymentMethodClickListener given to the constructor. The stored Context serves both the
 * LayoutInflater and Picasso.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.view.PersonalDataFormView;

public class PaymentMethodInflater implements GenericCustomListAdapter.ListItemInflater<PaymentMethod> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-private; it is called with no arguments on a tap, so the receiver is not told which
     * method the row shows.
     */
    PersonalDataFormView.OnPaymentMethodClickListener onPaymentMethodClickListener;

    public PaymentMethodInflater(Context context, PersonalDataFormView.OnPaymentMethodClickListener onPaymentMethodClickListener) {
        this.context = context;
        this.onPaymentMethodClickListener = onPaymentMethodClickListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(PaymentMethod item, View convertView, int positionFlag) {
        ViewHolder holder;
        // A holder is built only for a freshly inflated view and kept as its tag; a recycled view
        // is reused with its stored holder, so convertView must come from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dpsdk_selected_payment_method, null);
            holder = new ViewHolder();
            holder.channelHolder = (RelativeLayout) convertView.findViewById(R.id.channelHolder);
            holder.paymentTypeLogo = (ImageView) convertView.findViewById(R.id.pdv_imageIcon);
            holder.paymentTypeName = (TextView) convertView.findViewById(R.id.brandNameTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The logo is set on every bind and cleared when the URL is null or empty, so a recycled
        // row does not keep the previous method's image; with a URL, Picasso's into() replaces any
        // earlier request for the same ImageView.
        setMethodTypeLogo(item, holder.paymentTypeLogo);
        holder.paymentTypeName.setText(item.getMethodTypeName());

        // A new click listener replaces the previous one on every bind.
        holder.channelHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentMethodClickListener.onChannelClick();
            }
        });

        return convertView;
    }

    /**
     * A null or empty URL cancels any pending load and clears the ImageView. Otherwise Picasso fetches the image and sets it
     * on the ImageView when it arrives.
     */
    private void setMethodTypeLogo(PaymentMethod item, ImageView imageView) {
        if (!StringHelper.isNullOrEmpty(item.getUrl())) {
            Picasso.with(context)
                    .load(item.getUrl())
                    .into(imageView);
        } else {
            Picasso.with(context).cancelRequest(imageView);
            imageView.setImageDrawable(null);
        }
    }

    public static class ViewHolder {

        public TextView paymentTypeName;
        public TextView paymentTypeExtraInfo;
        public ImageView paymentTypeLogo;
        public RelativeLayout channelHolder;
    }

}
