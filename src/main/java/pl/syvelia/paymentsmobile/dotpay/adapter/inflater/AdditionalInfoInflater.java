/*
 * Builds the rows of a GenericCustomListAdapter list, each showing one AdditionalInfoParam as a
 * label and a value. getView inflates dpsdk_additional_info_view only when no recycled view is
 * given. It keeps the two TextViews in a ViewHolder stored as the view's tag and reuses that
 * holder on later calls. Each call writes the label and value text first, then applies the
 * history-details title and value text styles from Configuration, so recycled rows are restyled
 * every time.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.model.Json.AdditionalInfoParam;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class AdditionalInfoInflater implements GenericCustomListAdapter.ListItemInflater<AdditionalInfoParam> {

    private LayoutInflater inflater;
    Context context;

    /**
     * The LayoutInflater is created once here and reused for every row this instance inflates.
     */
    public AdditionalInfoInflater(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(AdditionalInfoParam item, View convertView, int positionFlag) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.dpsdk_additional_info_view, null);
            holder = new ViewHolder();

            holder.label = (TextView) convertView.findViewById(R.id.label);
            holder.value = (TextView) convertView.findViewById(R.id.value);

            // Storing the holder as the tag lets a recycled view skip the findViewById lookups on
            // the next call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        setAdditionalInfo(item, holder);
        setUpView(context, holder);
        return convertView;

    }

    private void setUpView(Context context, ViewHolder viewHolder) {
        setHeaderTextStyle(context, viewHolder.label);
        setValueTextStyle(context, viewHolder.value);
    }

    private void setHeaderTextStyle(Context context, TextView textView) {
        ResourcesHelper.setTextStyle(textView, context, Configuration.getHistoryDetailsTitleTextStyle());
    }

    private void setValueTextStyle(Context context, TextView textView) {
        ResourcesHelper.setTextStyle(textView, context, Configuration.getHistoryDetailsValueTextStyle());
    }


    public void setAdditionalInfo(final AdditionalInfoParam additionalInfo, ViewHolder viewHolder) {
        // A null item skips both setters, so the views keep their current text; only the styles
        // are still applied.
        if (additionalInfo != null) {
            setLabel(additionalInfo, viewHolder);
            setValue(additionalInfo, viewHolder);
        }
    }

    private void setValue(final AdditionalInfoParam additionalInfo, ViewHolder viewHolder) {
        // A null or empty value clears the text, so a reused view does not keep the previous
        // text.
        if (additionalInfo.getValue() != null && !additionalInfo.getValue().isEmpty()) {
            viewHolder.value.setText(additionalInfo.getValue());
        } else {
            viewHolder.value.setText("");
        }
    }

    private void setLabel(final AdditionalInfoParam additionalInfo, ViewHolder viewHolder) {
        // Same rule as the value: a null or empty label clears the existing text.
        if (additionalInfo.getLabel() != null && !additionalInfo.getLabel().isEmpty()) {
            viewHolder.label.setText(additionalInfo.getLabel());
        } else {
            viewHolder.label.setText("");
        }
    }


    /**
     * Caches the two TextViews of one row; it is filled only in getView and read back through the
     * view tag.
     */
    public static class ViewHolder {
        TextView label;
        TextView value;
    }

}
