/*
 * Shows a two-field form for a voucher number and a voucher value, and checks each one against a
 * required flag and a regular expression. Setters configure the hints, length caps, regexes and
 * required flags, and one text watcher can be attached to both fields. isAllRequiredData puts
 * errors on the fields that fail, while checkFieldsForEmptyValues only tests that both hold text.
 * The getters read the current text of the fields.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

public class UkashFormView extends RelativeLayout {

    EditText voucherNumbEv;
    EditText voucherValueEv;
    TextInputLayout mVoucherNumberTil, mvoucherValueTil;

    boolean isVoucherNumbRequired;
    boolean isVoucherValueRequired;

    /**
     * Set through setPaymentModel; initDataViews reads it only when it is not null.
     */
    PaymentModel paymentModel;

    String voucherNumberRegex = "";
    String voucherValueRegex = "";

    /**
     * Holds the last value read: filled from the payment model in initDataViews and refreshed on
     * each getter call.
     */
    private String voucherNumb;
    private String voucherValue;

    public UkashFormView(Context context) {
        super(context);
    }

    public UkashFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public UkashFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    /**
     * The order matters: inflate the layout into this view, bind the child views, then prefill
     * from the payment model, so initDataViews can use the bound EditTexts.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.dpsdk_ukash_view, this, true);
        setUpView();
        initDataViews();
        setStyle();
    }

    private void setUpView() {
        voucherNumbEv = (EditText) findViewById(R.id.voucherNumberEv);
        voucherValueEv = (EditText) findViewById(R.id.voucherValueEv);
        mVoucherNumberTil = (TextInputLayout) findViewById(R.id.voucherNumberTil);
        mvoucherValueTil = (TextInputLayout) findViewById(R.id.voucherValueTil);
    }

    private void setStyle() {
    }

    public void setPaymentModel(PaymentModel paymentModel) {
        this.paymentModel = paymentModel;
    }

    /**
     * Copies the model's voucher number and value into the fields with the cursor at the end. Both
     * values must be non-null, because length() is called on them.
     */
    private void initDataViews() {
        if (paymentModel != null) {
            voucherNumb = paymentModel.getVoucherNumb();
            voucherValue = paymentModel.getVoucherValue();
            voucherValueEv.setText(voucherValue);
            voucherValueEv.setSelection(voucherValue.length());
            voucherNumbEv.setText(voucherNumb);
            voucherNumbEv.setSelection(voucherNumb.length());
        }
    }

    /**
     * One watcher instance observes both fields.
     */
    public void setUpTextListener(UserDataFragment.DotPayTextWatcher watcher) {
        voucherNumbEv.addTextChangedListener(watcher);
        voucherValueEv.addTextChangedListener(watcher);
    }

    /**
     * True only when both fields hold text, whatever the required flags or regexes say.
     */
    public boolean checkFieldsForEmptyValues() {
        String voucherNumb = voucherNumbEv.getText().toString();
        String voucherValue = voucherValueEv.getText().toString();

        return !voucherNumb.isEmpty() && !voucherValue.isEmpty();
    }

    /**
     * Both fields are checked even if the first fails, so each invalid field shows its error.
     */
    public boolean isAllRequiredData() {
        boolean requiredControls = true;
        if (!isInputValidate(voucherNumbEv, voucherNumberRegex, isVoucherNumbRequired)) {
            requiredControls = false;
        }
        if (!isInputValidate(voucherValueEv, voucherValueRegex, isVoucherValueRequired)) {
            requiredControls = false;
        }
        return requiredControls;
    }

    /**
     * A field that is not required always passes. An empty required field gets the missing-value
     * message, and a required field whose whole text fails String.matches gets the general
     * message. Focus is not moved. With the default empty regex, any non-empty required input
     * fails.
     */
    private boolean isInputValidate(EditText editText, String regex, boolean isRequired) {
        boolean result = true;
        String userInput = editText.getText().toString();
        if (isRequired) {
            if (!userInput.equalsIgnoreCase("")) {
                if (!userInput.matches(regex)) {
                    editText.setError(getContext().getString(R.string.dpsdk_validation_general));
                    result = false;
                }
            } else {
                editText.setError(getContext().getString(R.string.dpsdk_validation_missing_value));
                result = false;
            }
        }
        return result;
    }

    public void setVoucherNumbRequired(boolean voucherNumbRequired) {
        isVoucherNumbRequired = voucherNumbRequired;
    }

    /**
     * Makes the keyboard's action key on the voucher value field show Done.
     */
    public void setvoucherValueKeyboardDone() {
        voucherValueEv.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public void setVoucherValueRequired(boolean voucherValueRequired) {
        isVoucherValueRequired = voucherValueRequired;
    }

    /**
     * Replaces all filters on the field with one LengthFilter of len characters, so longer input
     * is cut off.
     */
    public void setVoucherNumberMaxLen(int len) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        voucherNumbEv.setFilters(FilterArray);
    }

    public void setVoucherValueMaxLen(int len) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        voucherValueEv.setFilters(FilterArray);
    }

    public void setVoucherNumberRegex(String voucherNumberRegex) {
        this.voucherNumberRegex = voucherNumberRegex;
    }

    public void setVoucherValueRegex(String voucherValueRegex) {
        this.voucherValueRegex = voucherValueRegex;
    }

    public void setVoucherNumberHint(String hint) {
        mVoucherNumberTil.setHint(hint);
    }

    /**
     * Reads the current text and stores it in voucherNumb before returning it.
     */
    public String getVoucherNumb() {
        voucherNumb = voucherNumbEv.getText().toString();
        return voucherNumb;
    }

    public String getVoucherValue() {
        voucherValue = voucherValueEv.getText().toString();
        return voucherValue;
    }

    public PaymentModel getPaymentModel() {
        return paymentModel;
    }

    /**
     * Swaps only the field reference: validation, the getter and setVoucherValueMaxLen then use
     * the given EditText, while the inflated one stays in the layout.
     */
    public void setVoucherValueEv(EditText voucherValueEv) {
        this.voucherValueEv = voucherValueEv;
    }

    public void setVoucherValueHint(String hint) {
        this.mvoucherValueTil.setHint(hint);
    }
}
