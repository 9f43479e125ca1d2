/*
 * Renders each Channel in a GenericListAdapter list as a card with a name, a logo and an offline
 * notice. getView reuses the holder kept in a recycled view's tag and applies Configuration colors
 * and gravity. It then sets the status visibility, logo opacity and name, and starts a Picasso
 * logo load. A row-level click listener sends the channel to OnChannelClickListener.showUserView
 * or shows a toast. getDropDownView returns null and isEnabled returns false.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericListAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.OnChannelClickListener;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.utils.DrawableHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class ChannelInflater implements GenericListAdapter.ListItemInflater<Channel> {
    private final LayoutInflater inflater;
    private OnChannelClickListener onChannelClickListener;
    private Context context;

    /**
     * Holds the five views of one channel row so recycled rows avoid repeated findViewById calls.
     */
    private class ChannelResultViewHolder {
        private CardView channelCellCv;
        private RelativeLayout channelItemRl;
        private TextView channelStatus;
        private TextView channelName;
        private ImageView channelImageView;
    }


    public ChannelInflater(LayoutInflater inflater, OnChannelClickListener onChannelClickListener, Context context){
        this.inflater = inflater;
        this.onChannelClickListener=onChannelClickListener;
        this.context = context;
    }


    @Override
    public View getDropDownView(Channel item, View convertView, ViewGroup parent, int positionFlag, int position) {

        return null;
    }

    @Override
    public View getView(final Channel item, View convertView,ViewGroup parent, int positionFlag, int position) {
        ChannelResultViewHolder ovh;

        if (convertView == null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dpsdk_channel_item, parent, false);

                ovh = new ChannelResultViewHolder();

                ovh.channelCellCv = (CardView) convertView.findViewById(R.id.channelCellCv);
                ovh.channelItemRl = (RelativeLayout) convertView.findViewById(R.id.channelItemRl);
                ovh.channelStatus = (TextView) convertView.findViewById(R.id.statusTv);
                ovh.channelName = (TextView) convertView.findViewById(R.id.channelNameTv);
                ovh.channelImageView = (ImageView) convertView.findViewById(R.id.channelImg);

                convertView.setTag(ovh);
            } else {
                ovh = (ChannelResultViewHolder) convertView.getTag();
            }
            convertView.setTag(ovh);
        } else {
            ovh = (ChannelResultViewHolder) convertView.getTag();
        }

        setChannelItemStyle(ovh);

        // The label text is the same in both branches; INVISIBLE rather than GONE keeps its space,
        // so online and offline rows keep the same layout.
        if(item.is_not_online()){
            ovh.channelStatus.setText(R.string.dpsdk_offline_channel_info);
            ovh.channelStatus.setVisibility(View.VISIBLE);
        }else {
            ovh.channelStatus.setText(R.string.dpsdk_offline_channel_info);
            ovh.channelStatus.setVisibility(View.INVISIBLE);
        }
        // An alpha of 60 out of 255 shows a disabled logo at about 24% opacity; the else branch
        // restores 255 because a recycled view may still be dimmed.
        if(item.isDisable()){
            ovh.channelImageView.setImageAlpha(60);
        }else {
            ovh.channelImageView.setImageAlpha(255);
        }

        ovh.channelName.setText(item.getName());
        // Picasso loads the logo asynchronously and replaces any earlier request aimed at the same
        // ImageView, so a recycled row ends with the current channel's logo.
        Picasso.with(context)
                .load(item.getLogo())
                .into(ovh.channelImageView);

        // The listener is replaced on every bind so its closure holds the item now shown, not the
        // one the view was first built for.
        setViewListener(convertView, item);
        convertView.setClickable(true);
        return convertView;
    }

    private void setChannelItemStyle(ChannelResultViewHolder ovh) {
        ovh.channelCellCv.setCardBackgroundColor(ResourcesHelper.getColor(context, Configuration.getChannelBackgroundItemColor()));
        ovh.channelItemRl.setBackground(DrawableHelper.getStateChannelDrawable(context, Configuration.getChannelBackgroundPressItemColor()));
        ovh.channelName.setTextColor(ResourcesHelper.getColor(context, Configuration.getChannelItemTextColor()));
        ovh.channelName.setGravity(Configuration.getChannelTextGravity());
    }

    private void setViewListener(View convertView,final Channel item){
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The is_offline field decides the click outcome: online channels go to
                // showUserView, offline ones only get a toast.
                if(!item.is_offline) {
                    onChannelClickListener.showUserView(item);
                } else {
                    Toast.makeText(context, context.getString(R.string.dpsdk_offLine_channel),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every channel reports false; taps are handled by the row's own listener from
     * setViewListener.
     */
    @Override
    public boolean isEnabled(Channel item, int position) {
        return false;
    }
}
