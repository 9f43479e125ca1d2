/*
 * Inflates a payment-status layout and caches its status text, status icon and description views.
 * It also holds a PaymentModel and a PaymentResult that callers store and read back. The view
 * fills none of its children itself: callers get the child views through the getters and set their
 * content. Only the two constructors that take attributes inflate the layout.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

public class PaymentStatusResultView extends LinearLayout {

    TextView paymentStatusTv;
    ImageView statusIcon;
    TextView paymentStatusDescriptionTv;
    PaymentModel paymentModel;
    PaymentResult paymentResult;

    /**
     * Does not inflate, so the three view getters return null for an instance built this way.
     */
    public PaymentStatusResultView(Context context) {
        super(context);
    }

    public PaymentStatusResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PaymentStatusResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * attachToRoot is true, so the layout's views become children of this view and setUpView can
     * find them.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_payment_status_view, this, true);
        setUpView();
    }

    private void setUpView() {
        paymentStatusTv = (TextView) findViewById(R.id.paymentStatusTv);
        statusIcon = (ImageView) findViewById(R.id.satusIcon);
        paymentStatusDescriptionTv = (TextView) findViewById(R.id.paymentStatusDescriptionTv);
    }

    /**
     * Only stores the reference; no child view is updated when the model or result is set.
     */
    public void setPaymentModel(PaymentModel paymentModel) {
        this.paymentModel = paymentModel;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    /**
     * The getters return the cached child views so callers can set the icon and texts after
     * inflation.
     */
    public ImageView getStatusIcon() {
        return statusIcon;
    }

    public TextView getPaymentStatusTv() {
        return paymentStatusTv;
    }

    public TextView getPaymentStatusDescriptionTv() {
        return paymentStatusDescriptionTv;
    }

    public PaymentModel getPaymentModel() {
        return paymentModel;
    }
}
