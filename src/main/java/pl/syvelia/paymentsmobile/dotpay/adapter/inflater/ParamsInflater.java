/*
 * Builds one label/value row for a payment parameter, with an optional icon that hands the shown
 * value to an OnClipboardListener. The isClipboard flag is fixed at construction and decides, for
 * every row, whether the icon is shown and given a click handler.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.OnClipboardListener;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Param;

public class ParamsInflater implements GenericCustomListAdapter.ListItemInflater<Param> {

	private LayoutInflater inflater;

	private OnClipboardListener onClipboardListener;
	private boolean isClipboard;

	public ParamsInflater(Context context, OnClipboardListener onClipboardListener, boolean isClipboard) {
		this.onClipboardListener = onClipboardListener;
		inflater = LayoutInflater.from(context);
		this.isClipboard = isClipboard;
	}

	@Override
	public View getView(final Param item, View convertView, int positionFlag) {
		ViewHolder holder;
		// With a null convertView the row is inflated without a parent, so no parent applies the
		// layout attributes on the layout's root. The icon starts hidden when copying is off.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dpsdk_param_transfer_item_view, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.pt_label);
			holder.userInput = (TextView) convertView.findViewById(R.id.pt_value);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageButton);
			if (!isClipboard) {
				holder.imageView.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.param = item;
		holder.label.setText(item.getLabel());
		holder.userInput.setText(item.getValue());

		// The listener is reattached on each bind and reads the value view's text at click time,
		// so it passes whatever the row currently shows, for example the value of the latest item
		// bound to a recycled row.
		if (isClipboard) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClipboardListener.onSelectClipboardIcon(holder.userInput.getText().toString());
				}
			});
		}

		return convertView;
	}


	public static class ViewHolder {

		public TextView label;
		public Param param;
		public TextView userInput;
		public ImageView imageView;
		boolean isClipBoardIcon;

	}

}
