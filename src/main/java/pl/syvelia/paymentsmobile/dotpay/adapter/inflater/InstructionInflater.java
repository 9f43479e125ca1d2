/*
 * Builds the list row for one payment instruction: the instruction text on top, then a stack of
 * label/value rows, one per parameter, each made by ParamsInflater. The LayoutInflater, clipboard
 * listener and clipboard flag given to the constructor are handed to ParamsInflater on every bind,
 * so all parameter rows share the same copy behaviour.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericListAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.OnClipboardListener;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Instruction;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Param;

public class InstructionInflater implements GenericListAdapter.ListItemInflater<Instruction> {

    private LayoutInflater inflater;
    private OnClipboardListener onClipboardListener;
    private boolean isClipboard;

    public InstructionInflater(LayoutInflater inflater, OnClipboardListener onClipboardListener, boolean isClipboard) {
        this.onClipboardListener = onClipboardListener;
        this.inflater = inflater;
        this.isClipboard = isClipboard;
    }

    @Override
    public View getDropDownView(Instruction item, View convertView, ViewGroup parent, int positionFlag,
            int position) {
        // No drop-down form of an instruction is built; this always returns null.
        return null;
    }

    @Override
    public View getView(Instruction item, View convertView, ViewGroup parent, int positionFlag, int position) {

        ViewHolder holder;
        // A ViewHolder is created only for a freshly inflated view and stored as its tag, so a
        // recycled convertView must come from this method for the cast below to hold.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dpsdk_instruction_transfer_item_view, parent, false);

            holder = new ViewHolder();
            holder.paymentInfo = (TextView) convertView.findViewById(R.id.infoPaymentText);
            holder.paramLayout = (LinearLayout) convertView.findViewById(R.id.paramHolder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.paymentInfo.setText(item.getText());

        List<Param> paramList = item.getParams();

        // One label/value row per param, as the transfer screen shows them.
        holder.paramLayout.removeAllViews();
        // A new ParamsInflater is made on every bind, and each parameter row is inflated fresh by
        // passing a null convertView, since the container was just emptied of the rows a recycled
        // view carried. getParams() must not be null or the loop throws; an empty list leaves only
        // the instruction text.
        ParamsInflater paramsInflater = new ParamsInflater(inflater.getContext(), onClipboardListener, isClipboard);
        for (Param param : paramList) {
            holder.paramLayout.addView(paramsInflater.getView(param, null, 0));
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(Instruction item, int position) {
        // Returning false for every item keeps instruction rows from being selected as list items.
        return false;
    }

    public static class ViewHolder {

        public TextView paymentInfo;
        public Param param;
        public TextView userInput;
        public ImageView imageView;
        public LinearLayout paramLayout;
    }

}
