/*
 * Inflates a payment-details layout into itself and fills it from a PaymentResult. It shows the
 * status, description and bold amount, and an optional additional-info line. It shows the original
 * amount and exchange rate only for an exchanged payment, and adds extra sections to an inner
 * container through PaymentResultSectionHelper. Child views are looked up once after inflation and
 * cached in fields, so the layout must be inflated before setPaymentResultView writes data into
 * them. Only the two constructors that take attributes inflate the layout.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.AdditionalInfoAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.RelatedOperationAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.AdditionalInfoInflater;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.RelatedOperationInflater;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.utils.PaymentResultSectionHelper;

public class PaymentDetailsResultView extends LinearLayout {

    /**
     * Inner container found by paymentDetailContainerLl; it is passed to
     * PaymentResultSectionHelper as the parent for the extra sections, rather than this view
     * itself.
     */
    LinearLayout mLinearLayout;

    TextView paymentTitleTv;
    TextView paymentTv;
    TextView generaTransactionStatus;
    TextView amountTitleTv;
    TextView amountTv;
    TextView originalAmountTitleTv;
    TextView originalAmountTv;
    TextView exchangeRateTitleTv;
    TextView exchangeRateTv;
    TextView additionalInfoText;

    /**
     * Does not inflate the layout, so every child field stays null and this instance must not be
     * given a PaymentResult.
     */
    public PaymentDetailsResultView(Context context) {
        super(context);
    }

    public PaymentDetailsResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PaymentDetailsResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * attachToRoot is true, so the inflated views become children of this LinearLayout; setUpView
     * can find them with findViewById only after this call.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_payment_details_view, this, true);
        setUpView();
    }

    /**
     * Each cast assumes the view with that id in the layout is of the field's widget type,
     * otherwise a ClassCastException is thrown; an id absent from the layout leaves its field
     * null.
     */
    private void setUpView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.paymentDetailContainerLl);
        paymentTitleTv = (TextView) findViewById(R.id.pd_paymentTitleTv);
        paymentTv = (TextView) findViewById(R.id.pd_paymentTv);
        generaTransactionStatus = (TextView) findViewById(R.id.pd_general_transaction_status);
        amountTitleTv = (TextView) findViewById(R.id.pd_amountTitleTv);
        amountTv = (TextView) findViewById(R.id.pd_amountTv);
        originalAmountTitleTv = (TextView) findViewById(R.id.pd_originalAmountTitleTv);
        originalAmountTv = (TextView) findViewById(R.id.pd_originalAmountTv);
        exchangeRateTitleTv = (TextView) findViewById(R.id.pd_exchangeRateTitleTv);
        exchangeRateTv = (TextView) findViewById(R.id.pd_exchangeRateTv);
        additionalInfoText = (TextView) findViewById(R.id.pd_additional_info_text);
    }

    /**
     * Single public entry point: one call writes the main fields, the additional info and exchange
     * rows, and the extra sections.
     */
    public void setPaymentResultView(PaymentResult paymentResult) {
        initDataViews(paymentResult);
    }

    private void initDataViews(PaymentResult paymentResult){
        setPaymentDetailsData(paymentResult);
    }

    /**
     * Order matters only in that the main fields and exchange rows are set before the sections are
     * appended to the container.
     */
    private void setPaymentDetailsData(PaymentResult paymentResult) {
        setPaymentDetailsInfo(paymentResult);
        setAdditionalInfo(paymentResult);
        setAdditionalSections(paymentResult, mLinearLayout);
    }

    private void setAdditionalSections(PaymentResult paymentResult, LinearLayout container){

        // Both adapters are built anew on every call, each paired with its own inflater and this
        // view's context, and are handed to the helper together with the container.
        RelatedOperationAdapter relatedOperationAdapter = new RelatedOperationAdapter(new RelatedOperationInflater(getContext()), getContext());
        AdditionalInfoAdapter additionalInfoAdapter = new AdditionalInfoAdapter(new AdditionalInfoInflater(getContext()), getContext());
        PaymentResultSectionHelper.populateSections(paymentResult, container, relatedOperationAdapter, additionalInfoAdapter);

    }

    /**
     * Only value views are written; the title views keep the text the layout gives them.
     */
    private void setPaymentDetailsInfo(PaymentResult paymentResult) {
        generaTransactionStatus.setText(paymentResult.getStatus_i18n());
        paymentTv.setText(paymentResult.getDescription());
        amountTv.setText(paymentResult.getMoney());
        amountTv.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Plain text wins over HTML: HTML is shown only when the text is null or empty, e.g. text ""
     * with a non-empty HTML string shows the HTML. When both are null or empty the view keeps its
     * layout visibility. The exchange rows are updated in every case.
     */
    private void setAdditionalInfo(PaymentResult paymentResult){
        if(paymentResult.getAdditional_info_text() != null && !paymentResult.getAdditional_info_text().isEmpty()) {
            initAdditionalInfoText(paymentResult);
        } else if(paymentResult.getAdditional_info_html() != null && !paymentResult.getAdditional_info_html().isEmpty()){
            initAdditionalHtmlInfoText(paymentResult);
        }
        isExchanged(paymentResult);
    }

    private void initAdditionalHtmlInfoText(PaymentResult paymentResult){
        additionalInfoText.setText(paymentResult.getAdditional_info_html());
        additionalInfoText.setVisibility(VISIBLE);
    }

    private void initAdditionalInfoText(PaymentResult paymentResult){
        additionalInfoText.setText(paymentResult.getAdditional_info_text());
        additionalInfoText.setVisibility(VISIBLE);
    }

    /**
     * Exchanged payments get both labels from string resources and all four views made VISIBLE.
     * Otherwise all four become GONE so they take no space in the layout.
     */
    private void isExchanged(PaymentResult paymentResult){
        if(paymentResult.getIs_exchanged()) {
            originalAmountTv.setText(paymentResult.getOriginal_money());
            originalAmountTv.setTypeface(Typeface.DEFAULT_BOLD);
            exchangeRateTv.setText(paymentResult.getExchange());
            exchangeRateTitleTv.setText(R.string.dpsdk_details_dialog_exchange_rate);
            exchangeRateTitleTv.setVisibility(VISIBLE);
            originalAmountTitleTv.setText(R.string.dpsdk_details_dialog_original_amount);
            originalAmountTitleTv.setVisibility(VISIBLE);
            originalAmountTv.setVisibility(VISIBLE);
            exchangeRateTv.setVisibility(VISIBLE);
        } else {
            originalAmountTv.setVisibility(GONE);
            exchangeRateTv.setVisibility(GONE);
            originalAmountTitleTv.setVisibility(GONE);
            exchangeRateTitleTv.setVisibility(GONE);
        }
    }

    /**
     * Getters expose the cached child views so callers can restyle or read them after inflation.
     */
    public TextView getGeneraTransactionStatus() {
        return generaTransactionStatus;
    }

    public TextView getAmountTitleTv() {
        return amountTitleTv;
    }

    /**
     * Replaces only the field reference: the old TextView stays in the layout, and later data
     * calls write to the new one.
     */
    public void setAmountTitleTv(TextView amountTitleTv) {
        this.amountTitleTv = amountTitleTv;
    }

    public TextView getAmountTv() {
        return amountTv;
    }

    /**
     * Same as the title setter: setPaymentDetailsInfo writes the amount and bold typeface to
     * whatever view this field holds at that time.
     */
    public void setAmountTv(TextView amountTv) {
        this.amountTv = amountTv;
    }
}
