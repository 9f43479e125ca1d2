/*
 * Shows the channel last selected in a payment model as a name and logo, and styles its change
 * label from Configuration during construction. A tap does nothing until setChannelForm has run.
 * The click handler it installs reports the channel's logo URL, name and online state to the
 * listener set through setChannelItemListener.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

/**
 * The payment form's row with the chosen channel; a tap on it goes back to the channel list.
 */
public class ChannelFormView extends LinearLayout {

    private final ImageView logoImg;
    private final TextView nameTv;
    private OnPaymentMethodClickListener listener;

    public ChannelFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dpsdk_channel_form_view, this, true);
        logoImg = (ImageView) findViewById(R.id.channelFormLogoImg);
        nameTv = (TextView) findViewById(R.id.channelFormNameTv);
        TextView changeTv = (TextView) findViewById(R.id.channelFormChangeTv);
        // The change label reads its text, colour, sp size, gravity and caps from Configuration
        // once, so later Configuration changes don't reach an existing view.
        changeTv.setText(Configuration.getPaymentFormChannelText());
        changeTv.setTextColor(ResourcesHelper.getColor(context, Configuration.getPaymentFormChannelTextColor()));
        changeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Configuration.getPaymentFormChannelTextSize());
        changeTv.setGravity(Configuration.getPaymentFormChannelTextGravity());
        changeTv.setAllCaps(Configuration.isPaymentFormChannelTextAllCaps());
    }

    public void setChannelItemListener(OnPaymentMethodClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the model's last selected channel.
     */
    public void setChannelForm(PaymentModel paymentModel) {
        // The model must have a last selected channel, because a null channel fails on getName.
        final Channel channel = paymentModel.getLastSelectedChannel();
        nameTv.setText(channel.getName());
        // Without a logo URL, the image view keeps whatever it showed before.
        if (!StringHelper.isNullOrEmpty(channel.getLogo())) {
            Picasso.with(getContext()).load(channel.getLogo()).into(logoImg);
        }
        // Each call replaces the click handler with one that captures this channel. The listener
        // field is read at tap time, so a listener set later still receives taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The online flag is the inverse of is_not_online; for example, is_not_online
                    // true is reported as offline.
                    listener.onChannelClick(channel.getLogo(), channel.getName(), !channel.is_not_online());
                }
            }
        });
    }

    public interface OnPaymentMethodClickListener {

        void onChannelClick(String url, String channelName, boolean isChannelOnline);
    }
}
