/*
 * Inflates a history-detail layout, styles its header, label and value text and its divider from
 * Configuration, then fills the values from a PaymentResult. Construction inflates the layout,
 * caches the child views in fields and only then applies the styles, because styling reads those
 * fields. setPaymentResult writes the description, amount, exchange data, transaction number,
 * additional info, coloured status, payment type and date. Description, additional-info and
 * exchange views are hidden or shown through ViewHelper depending on null or empty values.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StatusHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

public class PaymentDetailsView extends LinearLayout {

    TextView dTitle;
    View historyDetailDivider;
    TextView descriptionTv;
    TextView amountTv;
    TextView originalAmountTv;
    TextView exchangeRateTv;
    TextView statusTv;
    TextView dateTv;
    TextView paymentTypeTv;
    TextView transactionNumTv;
    TextView amount_title;
    TextView exchange_rate_titleTv;
    TextView dateTitleTv;
    TextView original_amount_title;
    TextView additional_info_text;
    TextView statusTitleTv;
    TextView transNumTitlTv;
    TextView paymentTypeTitleTv;
    TextView descriptionTitleTv;

    /**
     * Skips inflation and styling, so all child fields stay null and setPaymentResult cannot be
     * used on this instance.
     */
    public PaymentDetailsView(Context context) {
        super(context);
    }

    public PaymentDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PaymentDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * setUpView must run before setHistoryDetailDialogStyle; in the reverse order every styling
     * call would receive a null view.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_payment_details, this, true);
        setUpView();
        setHistoryDetailDialogStyle();
    }

    /**
     * Casts assume each id maps to a TextView in the layout; the divider is kept as a plain View
     * because it only receives a background colour.
     */
    private void setUpView() {
        dTitle = (TextView) findViewById(R.id.dTitle);
        historyDetailDivider = findViewById(R.id.historyDetailDivider);
        descriptionTitleTv = (TextView) findViewById(R.id.descriptionTitleTv);
        descriptionTv = (TextView) findViewById(R.id.descriptionTv);
        amountTv = (TextView) findViewById(R.id.dAmountTv);
        originalAmountTv = (TextView) findViewById(R.id.original_amountTv);
        exchangeRateTv = (TextView) findViewById(R.id.exchange_rateTv);
        statusTv = (TextView) findViewById(R.id.dStatusTv);
        dateTv = (TextView) findViewById(R.id.dDateTv);
        paymentTypeTv = (TextView) findViewById(R.id.paymentTypeTv);
        transNumTitlTv = (TextView) findViewById(R.id.transNumTitleTv);
        transactionNumTv = (TextView) findViewById(R.id.transNumTv);
        exchange_rate_titleTv = (TextView) findViewById(R.id.exchangeRateTitleTv);
        amount_title = (TextView) findViewById(R.id.amountTitleTv);
        original_amount_title = (TextView) findViewById(R.id.originalAmountTitleTv);
        additional_info_text = (TextView) findViewById(R.id.additional_info_text);
        statusTitleTv = (TextView) findViewById(R.id.statusTitleTv);
        dateTitleTv = (TextView) findViewById(R.id.dateTitleTv);
        paymentTypeTitleTv = (TextView) findViewById(R.id.paymentTypeTitleTv);
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        initViewData(paymentResult);
    }

    /**
     * Three text tiers are applied: the main header style for dTitle, the title style for every
     * label and for additional_info_text, and the value style for each value view.
     */
    private void setHistoryDetailDialogStyle(){
        setDetailDividerStyle(historyDetailDivider);
        setMainHeaderTextStyle(dTitle);
        setHeaderTextStyle(descriptionTitleTv);
        setHeaderTextStyle(amount_title);
        setHeaderTextStyle(original_amount_title);
        setHeaderTextStyle(exchange_rate_titleTv);
        setHeaderTextStyle(statusTitleTv);
        setHeaderTextStyle(dateTitleTv);
        setHeaderTextStyle(paymentTypeTitleTv);
        setHeaderTextStyle(transNumTitlTv);
        setHeaderTextStyle(additional_info_text);

        setValueTextStyle(descriptionTv);
        setValueTextStyle(amountTv);
        setValueTextStyle(originalAmountTv);
        setValueTextStyle(exchangeRateTv);
        setValueTextStyle(statusTv);
        setValueTextStyle(dateTv);
        setValueTextStyle(paymentTypeTv);
        setValueTextStyle(transactionNumTv);
    }

    /**
     * The style is read from Configuration once, when the view is built, so later Configuration
     * changes do not restyle views that already exist.
     */
    private void setMainHeaderTextStyle(TextView textView){
        ResourcesHelper.setTextStyle(textView, getContext(), Configuration.getHistoryDetailsHeaderTitleTextStyle());
    }

    private void setHeaderTextStyle(TextView textView){
        ResourcesHelper.setTextStyle(textView, getContext(), Configuration.getHistoryDetailsTitleTextStyle());
    }

    private void setValueTextStyle(TextView textView){
        ResourcesHelper.setTextStyle(textView, getContext(), Configuration.getHistoryDetailsValueTextStyle());
    }

    /**
     * ResourcesHelper.getColor turns the configured value into the colour int that
     * setBackgroundColor takes.
     */
    private void setDetailDividerStyle(View view){
        view.setBackgroundColor(ResourcesHelper.getColor(getContext(), Configuration.getHistoryDetailDividerColor()));
    }

    /**
     * Payment type and date are always written without checks; the date text joins the
     * day-and-month and the year with one space. The exchange helper receives the cached fields as
     * arguments.
     */
    private void initViewData(PaymentResult paymentResult){
        setPaymentDescription(paymentResult);
        setAmount(paymentResult);
        isExchanged(paymentResult, originalAmountTv, exchangeRateTv, exchange_rate_titleTv, original_amount_title);
        setTransactionNum(paymentResult);
        setAdditionalInfo(paymentResult);
        setStatus(paymentResult);
        paymentTypeTv.setText(paymentResult.getType_i18n());
        dateTv.setText(paymentResult.getDayAndMonth() + " " + paymentResult.getYear());
    }

    /**
     * Colour comes from the state type derived from the raw status, while the displayed text is
     * the localized status, so the two are read from different getters.
     */
    private void setStatus(PaymentResult paymentResult) {
        StatusHelper.initStatusColor(PaymentResult.getStateType(paymentResult.getStatus()), statusTv);
        statusTv.setText(paymentResult.getStatus_i18n());
    }

    private void setAmount(PaymentResult paymentResult) {
        amountTv.setText(paymentResult.getMoney());
        amountTv.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * A null or empty description hides both the value and its title, so no empty label remains;
     * equalsIgnoreCase("") matches only the empty string.
     */
    private void setPaymentDescription(PaymentResult paymentResult) {
        if (paymentResult.getDescription() != null && !paymentResult.getDescription().equalsIgnoreCase("")) {
            descriptionTv.setText(paymentResult.getDescription());
        } else {
            ViewHelper.setVisible(descriptionTv, false);
            ViewHelper.setVisible(descriptionTitleTv, false);
        }
    }

    /**
     * The text field takes precedence; the HTML path runs only when the text is null or empty, and
     * it repeats its own emptiness check.
     */
    private void setAdditionalInfo(PaymentResult paymentResult){
        if( paymentResult.getAdditional_info_text() != null && !paymentResult.getAdditional_info_text().isEmpty()) {
            setAdditionalText(paymentResult);
        } else {
            setAdditionalInfoTextHtml(paymentResult);
        }
    }

    private void setAdditionalText(PaymentResult paymentResult) {
        additional_info_text.setText(paymentResult.getAdditional_info_text());
        ViewHelper.setVisible(additional_info_text, true);
    }

    /**
     * If the HTML is also null or empty, nothing changes and the view keeps the visibility set by
     * the layout.
     */
    private void setAdditionalInfoTextHtml(PaymentResult paymentResult) {
        if (paymentResult.getAdditional_info_html() != null && !paymentResult.getAdditional_info_html().equalsIgnoreCase("")) {
            additional_info_text.setText(paymentResult.getAdditional_info_html());
            ViewHelper.setVisible(additional_info_text, true);
        }
    }

    /**
     * A null or empty number leaves transactionNumTv with its layout text, and its title stays
     * visible.
     */
    private void setTransactionNum(PaymentResult paymentResult) {
        if (paymentResult.getNumber() != null && !paymentResult.getNumber().equals("")) {
            transactionNumTv.setText(paymentResult.getNumber());
        }
    }


    /**
     * The parameters carry the same names as the fields they receive from initViewData. When the
     * payment is not exchanged, nothing is touched and the four views keep their layout
     * visibility.
     */
    private void isExchanged(PaymentResult localPaymentResult, TextView originalAmountTv, TextView exchangeRateTv, TextView exchange_rate_titleTv, TextView original_amount_title){
        if (localPaymentResult.getIs_exchanged()) {
            originalAmountTv.setText(localPaymentResult.getOriginal_money());
            originalAmountTv.setTypeface(Typeface.DEFAULT_BOLD);
            exchangeRateTv.setText(localPaymentResult.getExchange());
            setExchangeAmountTextVisibility(originalAmountTv, exchangeRateTv, exchange_rate_titleTv,original_amount_title);
        }
    }

    /**
     * Shows all four exchange views together, so the values never appear without their titles.
     */
    private void setExchangeAmountTextVisibility(TextView originalAmountTv, TextView exchangeRateTv, TextView exchange_rate_titleTv, TextView original_amount_title){
            ViewHelper.setVisible(originalAmountTv, true);
            ViewHelper.setVisible(exchangeRateTv, true);
            ViewHelper.setVisible(exchange_rate_titleTv, true);
            ViewHelper.setVisible(original_amount_title, true);
    }

}
