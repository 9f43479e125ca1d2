/*
 * Builds the detail block for an operation related to a payment: description, amount, status,
 * number and type values under their titles. Each bind first fills the values and shows or hides
 * the description pair, then applies text styles taken from Configuration to the title and value
 * views, and last hands the status view to StatusHelper with the operation's parsed state type.
 * The Configuration getters are read on every bind, not cached, so recycled rows also pick up
 * their current styles.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter.inflater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.GenericCustomListAdapter;
import pl.syvelia.paymentsmobile.dotpay.model.Json.RelatedOperation;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StatusHelper;

public class RelatedOperationInflater implements GenericCustomListAdapter.ListItemInflater<RelatedOperation> {

	/**
	 * Package-private; it is needed by the style helpers on every bind, not only to create the
	 * LayoutInflater.
	 */
	Context context;
	private LayoutInflater inflater;
	
	public RelatedOperationInflater(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}	
	

	@Override
	public View getView(final RelatedOperation item, View convertView, int positionFlag) {

		ViewHolder holder;
		// All thirteen TextViews are looked up once per inflated view and cached in the holder; a
		// recycled convertView must carry such a holder as its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dpsdk_payment_related_operation_view, null);
			holder = new ViewHolder();

			holder.relatedTransactionsTv = (TextView) convertView.findViewById(R.id.pro_relatedTransactions);
			holder.descriptionTitleTv = (TextView) convertView.findViewById(R.id.pro_descriptionTitleTv);
			holder.descriptionTv = (TextView) convertView.findViewById(R.id.pro_descriptionTv);
			holder.amountTitle2Tv  = (TextView) convertView.findViewById(R.id.pro_amountTitle2Tv );
			holder.amount2Tv = (TextView) convertView.findViewById(R.id.pro_amount2Tv);
			holder.pro_relatedTransStatTitlTv  = (TextView) convertView.findViewById(R.id.pro_relatedTransStatTitlTv );
			holder.relatedTransStatTv = (TextView)convertView.findViewById(R.id.pro_relatedTransStatTv);
			holder.relatedTransNumTv = (TextView)convertView.findViewById(R.id.pro_relatedTransNumTv);
			holder.relatedTransTypeTv = (TextView)convertView.findViewById(R.id.pro_relatedTransTypeTv);
			holder.relatedTransDateTv = (TextView)convertView.findViewById(R.id.pro_relatedTransDateTv);
			holder.pro_relatedTranNumTitlTv = (TextView)convertView.findViewById(R.id.pro_relatedTranNumTitlTv);
			holder.relatedTransDateTitlTv = (TextView)convertView.findViewById(R.id.pro_relatedTransDateTitlTv);
			holder.pro_relatedTranTypeTitlTv = (TextView)convertView.findViewById(R.id.pro_relatedTranTypeTitlTv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Values are set first and styles second; both are redone on every bind because a recycled
		// view still holds the previous item's text, visibility and styling.
		initRelateOperationDataViews(item, holder);

		setStyle(holder, item);

		return convertView;
	}

	private void setStyle(ViewHolder holder, RelatedOperation item){
		setMainHeaderTextStyle(context, holder.relatedTransactionsTv);
		setHeaderTextStyle(context, holder.descriptionTitleTv);
		setValueTextStyle(context, holder.descriptionTv);
		setHeaderTextStyle(context, holder.amountTitle2Tv);
		setValueTextStyle(context, holder.amount2Tv);
		setHeaderTextStyle(context, holder.pro_relatedTransStatTitlTv);
		setValueTextStyle(context, holder.relatedTransStatTv);
		setHeaderTextStyle(context, holder.relatedTransDateTitlTv);
		setValueTextStyle(context, holder.relatedTransDateTv);

		setHeaderTextStyle(context, holder.pro_relatedTranNumTitlTv);
		setValueTextStyle(context, holder.relatedTransNumTv);
		setHeaderTextStyle(context, holder.pro_relatedTranTypeTitlTv);
		setValueTextStyle(context, holder.relatedTransTypeTv);

		// Runs after the value style has been applied to the same status view, so whatever
		// StatusHelper applies is not followed by setValueTextStyle in this bind.
		StatusHelper.initStatusColor(item.parseStateType(), holder.relatedTransStatTv);
	}

	/**
	 * These three wrappers differ only in which Configuration getter supplies the style: the main
	 * header, a field title or a field value.
	 */
	private  void setMainHeaderTextStyle (Context context, TextView textView){
		ResourcesHelper.setTextStyle(textView, context, Configuration.getHistoryDetailsHeaderTitleTextStyle());
	}

	private  void setHeaderTextStyle (Context context, TextView textView){
		ResourcesHelper.setTextStyle(textView, context, Configuration.getHistoryDetailsTitleTextStyle());
	}

	private void setValueTextStyle (Context context, TextView textView){
		ResourcesHelper.setTextStyle(textView, context, Configuration.getHistoryDetailsValueTextStyle());
	}

	private void initRelateOperationDataViews(RelatedOperation relatedOperation, ViewHolder viewHolder){

		// getDescription() must not be null. The comparison matches only the empty string, so a
		// description of a single space counts as present and is shown. The title and value are
		// hidden or shown together, so no title is left without its text.
		if(!relatedOperation.getDescription().equalsIgnoreCase("")){
			viewHolder.descriptionTv.setText(relatedOperation.getDescription());
			// a recycled view may have had the description hidden
			viewHolder.descriptionTv.setVisibility(View.VISIBLE);
			viewHolder.descriptionTitleTv.setVisibility(View.VISIBLE);
		}else{
			viewHolder.descriptionTv.setVisibility(View.GONE);
			viewHolder.descriptionTitleTv.setVisibility(View.GONE);
		}

		// The remaining values are set on every bind without checks, so each recycled view shows
		// the current item's money, status, number and type text.
		viewHolder.amount2Tv.setText(relatedOperation.getMoney());
		viewHolder.relatedTransStatTv.setText(relatedOperation.getStatus_i18n());
		viewHolder.relatedTransNumTv.setText(relatedOperation.getNumber());
		viewHolder.relatedTransTypeTv.setText(relatedOperation.getType_i18n());
	}

	public static class ViewHolder {
		TextView relatedTransactionsTv;
		TextView descriptionTitleTv;
		TextView descriptionTv;
		TextView amountTitle2Tv;
		TextView amount2Tv;
		TextView pro_relatedTransStatTitlTv;
		TextView relatedTransStatTv;
		TextView relatedTransNumTv;
		TextView relatedTransTypeTv;
		TextView relatedTransDateTv;
		TextView pro_relatedTranNumTitlTv;
		TextView relatedTransDateTitlTv;
		TextView pro_relatedTranTypeTitlTv;
	}

}
