/*
 * A RelativeLayout that inflates a card-payment form and switches it between two modes: entering a
 * new card, or paying again with a stored card. The new-card mode shows number, expiry month and
 * year spinners, brand spinner, CVV and the store-card and store-CVV checkboxes. The stored-card
 * mode shows the masked number and logo and hides the edit rows. The host configures it through
 * setters (regexes, required flags, labels, spinner choices and listeners), then calls
 * setCardStoredData for the stored-card case. The pay-again checkbox listener rearranges row
 * visibility and then calls the registered EmptyFieldsEvent. isAllRequiredData validates fields
 * against their regexes and required flags, depending on the pay-again state and the one-click CVV
 * preference from AppSDK, and marks errors on the views; spinner choices reach it through string
 * fields written by the listeners from the getOn*SelectedListener methods.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.NothingSelectedSpinnerAdapter;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Choice;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.CardNumberTextWatcher;
import pl.syvelia.paymentsmobile.dotpay.utils.ImageHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

public class CreditCardView extends RelativeLayout {
    /**
     * Only written by setCreditCardStore; the isCreditCardStore() method reads the store checkbox
     * rather than this field.
     */
    boolean isCreditCardStore;
    /**
     * Drives both the CVV row's visibility in pay-again mode and whether the CVV EditText is
     * validated at all.
     */
    boolean isCCVRequired;
    boolean isCreditCardNumRequired;
    /**
     * Called after every change of the pay-again checkbox, once the rows have been shown or
     * hidden, so the host sees the final layout.
     */
    public interface EmptyFieldsEvent {
        void checkForEmptyFields();
    }

    /**
     * Must be set through setUpEmptyFieldsEvent before the pay-again checkbox changes state,
     * including the setChecked(true) in setCardStoredData, because the listener calls it without a
     * null check.
     */
    EmptyFieldsEvent mCheckForEmptyFieldsEvent;

    TextInputLayout mCreditCardNum;
    TextInputLayout mCvvTil;

    TextView credit_card_expiration_date_monthTv;
    TextView credit_card_expiration_date_yearTv;
    TextView credit_card_brandTv;
    TextView credit_card_view_card_store_info_tv;
    TextView credit_card_view_card_store_cvv_info_tv;
    /**
     * setUpView reads this during construction, before any setter can run, so the brand row starts
     * GONE; setBrandRequired afterwards only changes validation.
     */
    boolean isBrandRequired;
    boolean isMonthRequired;
    boolean isYearRequired;
    CheckBox credit_card_store_check_box;
    CheckBox credit_card_store_cvv_code_check_box;
    EditText credit_card_numberEv;

    CheckBox credit_card_view_check_box_pay_again;
    TextView credit_card_view_img_card_num;
    LinearLayout credit_card_view_card_brand_img_card_num_linear;
    ImageView credit_card_view_card_logo;
    TextView credit_card_view_info_payment_text_tv;
    TextView credit_card_view_store_card_data_header;
    TextView credit_card_view_store_cvv_header;

    EditText credit_card_security_codeEv;
    /**
     * Both regexes start empty and are replaced through setCredit_card_numberRegex and
     * setCredit_card_security_code; isInputValidate matches the whole input against them with
     * String.matches.
     */
    String credit_card_numberRegex = "";
    String credit_card_security_codeRegex = "";
    /**
     * Only reached through setCredit_card_number and getCredit_card_security_code; validation and
     * getCredit_card_number read the EditTexts instead.
     */
    String credit_card_number = "";
    String credit_card_security_code = "";
    /**
     * Written by the spinner listeners and checked by isSpinnerInputValidate, so they hold the
     * last selected Choice value, not the text shown.
     */
    String credit_card_expiration_date_month = "";
    String credit_card_expiration_date_year = "";
    String credit_card_brand = "";
    LinearLayout credit_card_store_check_box_linear;
    LinearLayout credit_card_brand_linear;
    LinearLayout credit_card_number_linear;
    LinearLayout credit_card_expiration_date_month_linear;
    LinearLayout credit_card_expiration_date_year_linear;
    LinearLayout credit_card_security_code_linear;
    RelativeLayout credit_card_store_check_box_relative;
    RelativeLayout credit_card_store_security_code_relative;

    /**
     * These stay null until their getters run, and isAllRequiredData skips validation of any
     * spinner still null.
     */
    Spinner credit_card_expiration_date_monthSpinner;
    Spinner credit_card_expiration_date_yearSpinner;
    Spinner credit_card_brandSpinner;

    String credit_card_month_codeRegex;
    String credit_card_year_codeRegex;
    /**
     * When this is null, isSpinnerInputValidate skips the pattern test and only checks for
     * emptiness.
     */
    String credit_card_brand_Regex;
    LinearLayout credit_card_view_card_check_box_linear;
    LinearLayout credit_card_store_cvv_checkbox_linear;

    /**
     * Set by setCardStoredData; the pay-again listener shows the CVV field and hides the store
     * checkbox row when this is null or empty.
     */
    private String creditStoreSecurityCode;

    public boolean isHideCvvNnChackboxChange() {
        return hideCvvNnChackboxChange;
    }

    public void setHideCvvNnChackboxChange(boolean hideCvvNnChackboxChange) {
        this.hideCvvNnChackboxChange = hideCvvNnChackboxChange;
    }

    /**
     * When true, checking pay-again hides the CVV EditText itself on top of any row change;
     * unchecking always makes it visible again.
     */
    boolean hideCvvNnChackboxChange = false;

    /**
     * Each constant carries an int from 1 to 3, and toString prints only that number inside the
     * braces.
     */
    public enum OneClickState{
        NewPayment(1),
        TheSameCardNoCVV(2),
        TheSameCardHasCVV(3);

        private int value;

        OneClickState(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "OneClickState{" +
                    "value=" + value +
                    '}';
        }
    }

    /**
     * Does not call prepareView, so nothing is inflated and every view field stays null with this
     * constructor.
     */
    public CreditCardView(Context context) {
        super(context);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepareView(context, attrs);
    }

    public CreditCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        prepareView(context, attrs);
    }

    /**
     * Inflating with this as root and attach true puts the layout's children inside this view;
     * setUpView must come after it because its findViewById calls look up those children.
     */
    private void prepareView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dpsdk_credit_card_view, this, true);

        setUpView();
        setOnCreditCardStoreCheckBox(credit_card_view_card_store_info_tv);
        setOnCreditCardCvvStoreBox(credit_card_view_card_store_cvv_info_tv);

    }

    /**
     * Ties CVV storage to card storage: unchecking disables and clears the CVV checkbox and greys
     * its label, checking enables and checks it and turns the label black. Unlike the label click
     * handler, this does not change whether the CVV label is clickable.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeStoreCardCheckBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == false) {
                credit_card_store_cvv_code_check_box.setEnabled(false);
                credit_card_store_cvv_code_check_box.setChecked(false);
                credit_card_view_card_store_cvv_info_tv.setTextColor(getResources().getColor(R.color.dpsdk_gray));


                } else {
                credit_card_store_cvv_code_check_box.setEnabled(true);
                credit_card_store_cvv_code_check_box.setChecked(true);
                credit_card_view_card_store_cvv_info_tv.setTextColor(getResources().getColor(R.color.dpsdk_black));
                }

        }
    };

    private void setUpView() {

        mCreditCardNum = (TextInputLayout) findViewById(R.id.creditCardTil);
        mCvvTil = (TextInputLayout) findViewById(R.id.ccvTil);

        credit_card_expiration_date_monthTv = (TextView) findViewById(R.id.credit_card_expiration_date_monthTv);
        credit_card_expiration_date_yearTv = (TextView) findViewById(R.id.credit_card_expiration_date_yearTv);
        credit_card_brandTv = (TextView) findViewById(R.id.credit_card_brandTv);

        credit_card_view_card_store_info_tv = (TextView) findViewById(R.id.credit_card_view_card_store_info_tv);
        credit_card_view_card_store_cvv_info_tv = (TextView) findViewById(R.id.credit_card_view_card_store_cvv_info_tv);

        credit_card_store_check_box = (CheckBox) findViewById(R.id.credit_card_store_check_box);
        // The store checkbox's listener is attached here, so every later setChecked on it,
        // including the label click handler's, also runs the enable and colour logic above.
        credit_card_store_check_box.setOnCheckedChangeListener(onCheckedChangeStoreCardCheckBoxListener);
        credit_card_store_cvv_code_check_box = (CheckBox) findViewById(R.id.credit_card_store_cvv_code_check_box);

        credit_card_numberEv = (EditText) findViewById(R.id.credit_card_numberEv);
        // This watcher is attached first, so watchers added later by setUpTextListener run after
        // it on each edit.
        credit_card_numberEv.addTextChangedListener(new CardNumberTextWatcher(credit_card_numberEv));

        credit_card_security_codeEv = (EditText) findViewById(R.id.credit_card_security_codeEv);

        credit_card_number_linear = (LinearLayout) findViewById(R.id.credit_card_number_edit_linear);
        credit_card_expiration_date_month_linear = (LinearLayout) findViewById(R.id.credit_card_expiration_date_month_linear);
        credit_card_expiration_date_year_linear = (LinearLayout) findViewById(R.id.credit_card_expiration_date_year_linear);
        credit_card_security_code_linear = (LinearLayout) findViewById(R.id.credit_card_cvv_edit_linear);
        credit_card_brand_linear = (LinearLayout) findViewById(R.id.credit_card_brand_linear);
        credit_card_store_check_box_linear = (LinearLayout) findViewById(R.id.credit_card_store_number_checkbox_linear);
        credit_card_view_card_check_box_linear = (LinearLayout) findViewById(R.id.credit_card_view_card_check_box_linear);
        credit_card_store_cvv_checkbox_linear = (LinearLayout) findViewById(R.id.credit_card_store_cvv_checkbox_linear);
        credit_card_store_check_box_relative = (RelativeLayout) findViewById(R.id.credit_card_store_check_box_relative);
        credit_card_store_security_code_relative = (RelativeLayout) findViewById(R.id.credit_card_store_security_code_relative);
        credit_card_view_check_box_pay_again = (CheckBox) findViewById(R.id.credit_card_view_pay_again_check_box);
        // Attached before setCardStoredData can be called, so the setChecked(true) there already
        // runs the pay-again logic.
        credit_card_view_check_box_pay_again.setOnCheckedChangeListener(onCheckedChangeListener);
        credit_card_view_img_card_num = (TextView) findViewById(R.id.credit_card_view_img_card_num);
        credit_card_view_card_brand_img_card_num_linear = (LinearLayout) findViewById(R.id.credit_card_view_card_brand_img_card_num_linear);
        credit_card_view_card_logo = (ImageView) findViewById(R.id.credit_card_view_card_logo);
        credit_card_view_info_payment_text_tv = (TextView) findViewById(R.id.credit_card_view_info_payment_text_tv);
        credit_card_view_store_card_data_header = (TextView) findViewById(R.id.credit_card_view_store_card_data_header);
        credit_card_view_store_cvv_header = (TextView) findViewById(R.id.credit_card_view_store_cvv_header);

        // isBrandRequired is still false at this point during construction, so only the GONE
        // branch is reached from the constructors.
        if (isBrandRequired) {
            credit_card_brand_linear.setVisibility(View.VISIBLE);
        } else {
            credit_card_brand_linear.setVisibility(View.GONE);
        }

    }


    public void setUpEmptyFieldsEvent(EmptyFieldsEvent emptyFieldsEvent) {
        mCheckForEmptyFieldsEvent = emptyFieldsEvent;
    }

    UserDataFragment.DotPayTextWatcher mDotPayTextWatcher;

    /**
     * Adds the same watcher to both number and CVV fields; calling this twice attaches it twice to
     * each.
     */
    public void setUpTextListener(UserDataFragment.DotPayTextWatcher dotPayTextWatcher) {
        mDotPayTextWatcher = dotPayTextWatcher;
        credit_card_numberEv.addTextChangedListener(mDotPayTextWatcher);
        credit_card_security_codeEv.addTextChangedListener(mDotPayTextWatcher);
    }

    /**
     * Example: with the number row visible, number typed and CVV blank, checkCardNumAndCvv returns
     * false. That happens even when only the CVV row is hidden.
     */
    public boolean checkFieldsForEmptyValues() {
        boolean isOpt = true;

        String creditCardNumber = credit_card_numberEv.getText().toString();
        String creditCardSecurity = credit_card_security_codeEv.getText().toString();

        // This tests both the CVV row and the CVV EditText, since hideCvvEditText only hides
        // the row. If neither test applies, the result is true.
        if ( credit_card_number_linear.getVisibility() == View.VISIBLE ) {
            isOpt = checkCardNumAndCvv(creditCardNumber, creditCardSecurity);
        } else if (credit_card_security_code_linear.getVisibility() == View.VISIBLE
                && credit_card_security_codeEv.getVisibility() == View.VISIBLE){
            // getCredit_card_security_codeEv reads the text of the same CVV EditText, so this
            // equals checking creditCardSecurity.
            isOpt = checkCardCvv(getCredit_card_security_codeEv());
        }

        return isOpt;
    }

    private boolean checkCardCvv(String creditCardSecurity) {
        return !(creditCardSecurity.isEmpty());
    }

    /**
     * True only when both strings are non-empty; whitespace counts as content, so " " passes.
     */
    private boolean checkCardNumAndCvv(String creditCardNumber, String creditCardSecurity) {
        boolean isOpt;
        if ( !creditCardNumber.isEmpty() && !creditCardSecurity.isEmpty()) {
            isOpt = true;
        } else {
            isOpt = false;
        }
        return isOpt;
    }

    /**
     * paymentMethod must be a PaymentCardInfo or the cast throws. The code is stored first because
     * setChecked(true) below runs the pay-again listener, which reads it. If the checkbox is
     * already checked no change event fires, so the explicit hides after it still apply the
     * stored-card layout.
     */
    public void setCardStoredData(String CreditStoreSecurityCode, PaymentMethod paymentMethod) {
        PaymentCardInfo paymentCardInfo = (PaymentCardInfo) paymentMethod;
        creditStoreSecurityCode = CreditStoreSecurityCode;

        initPaymentCardLogo(paymentMethod.getUrl(), credit_card_view_card_logo);
        credit_card_view_info_payment_text_tv.setText(paymentCardInfo.getMaskedNumber());
        credit_card_view_check_box_pay_again.setChecked(true);
        credit_card_number_linear.setVisibility(View.GONE);
        credit_card_expiration_date_month_linear.setVisibility(View.GONE);
        credit_card_expiration_date_year_linear.setVisibility(View.GONE);
        credit_card_brand_linear.setVisibility(View.GONE);
        credit_card_view_card_brand_img_card_num_linear.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty URL is loaded asynchronously by Picasso into the ImageView; a null or empty one
     * falls back to ImageHelper's default card icon right away.
     */
    private void initPaymentCardLogo(String url, ImageView credit_card_view_card_logo) {
        if (url != null && !StringHelper.isNullOrEmpty(url)) {
            Picasso.with(getContext()).load(url).into(credit_card_view_card_logo);
        } else {
            ImageHelper.setDefaultPaymentCardIcon(getContext(), credit_card_view_card_logo);
        }
    }


    /**
     * Only the container goes; the checkbox keeps its state, so isAllRequiredData still branches
     * on whether it is checked.
     */
    public void hidePayAgainLayout() {
        credit_card_view_card_check_box_linear.setVisibility(View.GONE);
    }

    /**
     * Lets the label toggle the store checkbox. The extra enable, check and colour calls repeat
     * what the checkbox listener does, and the clickable change is what blocks the CVV label while
     * card storage is off.
     */
    private void setOnCreditCardStoreCheckBox(TextView textView) {

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (credit_card_store_check_box.isChecked()) {
                    credit_card_store_check_box.setChecked(false);
                    credit_card_store_cvv_code_check_box.setEnabled(false);
                    credit_card_store_cvv_code_check_box.setChecked(false);
                    credit_card_view_card_store_cvv_info_tv.setTextColor(getResources().getColor(R.color.dpsdk_gray));
                    credit_card_view_card_store_cvv_info_tv.setClickable(false);
                } else {
                    credit_card_store_check_box.setChecked(true);
                    credit_card_store_cvv_code_check_box.setEnabled(true);
                    credit_card_store_cvv_code_check_box.setChecked(true);
                    credit_card_view_card_store_cvv_info_tv.setTextColor(getResources().getColor(R.color.dpsdk_black));
                    credit_card_view_card_store_cvv_info_tv.setClickable(true);
                }

            }
        });
    }

    /**
     * Toggles the CVV checkbox from its label; the clicks stop while the store-label handler has
     * made this label non-clickable.
     */
    private void setOnCreditCardCvvStoreBox(TextView textView) {

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (credit_card_store_cvv_code_check_box.isChecked()) {
                    credit_card_store_cvv_code_check_box.setChecked(false);
                } else {
                    credit_card_store_cvv_code_check_box.setChecked(true);
                }

            }
        });
    }


    /**
     * Shows the brand row too, whatever isBrandRequired holds.
     */
    private void showCardEditMonthYearBrand() {
        credit_card_store_check_box_linear.setVisibility(View.VISIBLE);
        credit_card_number_linear.setVisibility(View.VISIBLE);
        credit_card_expiration_date_month_linear.setVisibility(View.VISIBLE);
        credit_card_expiration_date_year_linear.setVisibility(View.VISIBLE);
        credit_card_brand_linear.setVisibility(View.VISIBLE);
        credit_card_security_code_linear.setVisibility(View.VISIBLE);

    }

    private void hideBrandImage() {
        credit_card_view_card_brand_img_card_num_linear.setVisibility(View.GONE);
    }

    private void hideCardEditMonthYearBrand() {
        credit_card_number_linear.setVisibility(View.GONE);
        credit_card_expiration_date_month_linear.setVisibility(View.GONE);
        credit_card_expiration_date_year_linear.setVisibility(View.GONE);
        credit_card_brand_linear.setVisibility(View.GONE);
    }


    /**
     * Switches between stored-card and new-card layout. When checked: no stored CVV shows the CVV
     * field and hides the store checkbox row; a stored CVV with one-click CVV store enabled hides
     * the CVV field and both checkbox rows; a stored CVV with it disabled shows the CVV field only
     * if isCCVRequired and hides the CVV checkbox. Example: stored code present, preference off,
     * isCCVRequired true gives a visible CVV row and hidden CVV checkbox.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Hides the EditText only; the row's visibility is decided separately below, so
                // both can end up hidden.
                if(hideCvvNnChackboxChange)credit_card_security_codeEv.setVisibility(GONE);
                L.i("CreditCardView.isChecked() ");
                if (creditStoreSecurityCode == null || creditStoreSecurityCode.isEmpty()) {
                    showCvvEditText();
                    hideCardNumberCheckBox();
                } else {
                    if (AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled()) {
                        hideCvvEditText();
                        hideCardNumberCheckBox();
                        hideCvvCheckBox();
                    } else {
                        if(isCCVRequired)showCvvEditText();
                        else hideCvvEditText();
                        hideCvvCheckBox();
                    }
                }
                // Runs in every checked case, after the CVV decisions, so the number, expiry and
                // brand rows are hidden whatever branch was taken.
                hideCardEditMonthYearBrand();
                showMaskNumber();
                // Needs mCheckForEmptyFieldsEvent to be set, as noted on the field.
                mCheckForEmptyFieldsEvent.checkForEmptyFields();
            } else {
                L.i("CreditCardView.is not Checked() ");
                // Shows every edit row, including the store checkbox row hidden in checked mode.
                showCardEditMonthYearBrand();
                hideBrandImage();
                // Undoes the EditText hiding done when checked with hideCvvNnChackboxChange set.
                credit_card_security_codeEv.setVisibility(VISIBLE);
                // The CVV checkbox row is offered only when the one-click CVV store preference is
                // on.
                if (AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled()) {
                    showCvvCheckBox();
                } else {
                    hideCvvCheckBox();
                }
                mCheckForEmptyFieldsEvent.checkForEmptyFields();
            }
        }
    };

    public void showMaskNumber() {
        credit_card_view_card_brand_img_card_num_linear.setVisibility(View.VISIBLE);
    }

    private void hideCvvCheckBox() {
        L.i("CreditCardView.hideCvvCheckBox() ");
        credit_card_store_cvv_checkbox_linear.setVisibility(View.GONE);
        credit_card_view_store_cvv_header.setVisibility(GONE);

    }

    private void hideCvvEditText() {
        credit_card_security_code_linear.setVisibility(View.GONE);
    }

    private void showCvvEditText() {
        credit_card_security_code_linear.setVisibility(View.VISIBLE);
    }

    private void hideCardNumberCheckBox() {
        credit_card_store_check_box_linear.setVisibility(View.GONE);
        credit_card_view_store_card_data_header.setVisibility(View.GONE);
    }

    private void showCvvCheckBox() {
        L.i("CreditCardView.showCvvCheckBox() ");
        credit_card_store_cvv_checkbox_linear.setVisibility(View.VISIBLE);
        credit_card_view_store_cvv_header.setVisibility(View.VISIBLE);
    }

    /**
     * Runs every check without stopping at the first failure, so each invalid field gets its
     * error. Order is number, month, year, CVV, brand; each failing EditText requests focus, so
     * the CVV field ends up focused when both it and the number fail.
     */
    public boolean isAllRequiredData() {
        L.i("CreditCardView.isAllRequiredData() ");

        boolean isOk = true;

        // New-card mode: number and CVV are always checked against their flags, while the spinners
        // are checked only if their getters have been called.
        if (!credit_card_view_check_box_pay_again.isChecked()) {
            L.i("CreditCardView.isAllRequiredData() sprawdza wszystkie pola ");
            if (!isInputValidate(credit_card_numberEv, credit_card_numberRegex, isCreditCardNumRequired)) {
                isOk = false;
            }
            // Spinners are only assigned once their getters have been called
            if (credit_card_expiration_date_monthSpinner != null) {
                if (!isSpinnerInputValidate(credit_card_expiration_date_monthSpinner, credit_card_expiration_date_month, credit_card_month_codeRegex, isMonthRequired)) {
                    isOk = false;
                }
            }
            if (credit_card_expiration_date_yearSpinner != null) {
                if (!isSpinnerInputValidate(credit_card_expiration_date_yearSpinner, credit_card_expiration_date_year, credit_card_year_codeRegex, isYearRequired)) {
                    isOk = false;
                }
            }
            L.i("CreditCardView.isAllRequiredData(): sprawdzamy sucurity code");
            if (!isInputValidate(credit_card_security_codeEv, credit_card_security_codeRegex, isCCVRequired)) {
                L.i("CreditCardView.isAllRequiredData() inside ");
                isOk = false;
            }
            if (credit_card_brandSpinner != null) {
                if (!isSpinnerInputValidate(credit_card_brandSpinner, credit_card_brand, credit_card_brand_Regex, isBrandRequired)) {
                    isOk = false;
                }
            }
        } else {
            L.i("CreditCardView.isAllRequiredData() nie sprawdza wszystkich pól  ");
            L.i("CreditCardView.isAllRequiredData():  is checked again 1");
            // Pay-again mode: only the CVV can fail. It is checked when one-click CVV store is
            // off, or when it is on but no stored CVV data is available.
            boolean isOneClickCVVStoreEnabled = AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled();
            L.i("CreditCardView.isAllRequiredData():  is checked again 2");
            if (!isOneClickCVVStoreEnabled) {
                L.i("CreditCardView.isAllRequiredData():  is checked again 3");
                if (!isInputValidate(credit_card_security_codeEv, credit_card_security_codeRegex, isCCVRequired)) {
                    L.i("CreditCardView.isAllRequiredData():  is checked again 4");
                    isOk = false;
                }
            } else {
                if (!AppSDK.getInstance().getPreferencesManager().isOneClickCVVDataAvailable()) {
                    if (!isInputValidate(credit_card_security_codeEv, credit_card_security_codeRegex, isCCVRequired)) {
                        L.i("CreditCardView.isAllRequiredData():  is checked again 4");
                        isOk = false;
                    }
                }
            }
        }


        Log.d("CreditCardView", "isAllRequiredData: " + isOk);
        return isOk;
    }

    /**
     * Clears any previous error first so a fixed field loses its mark. When isRequired is false it
     * returns true even if the text does not match the regex. Example: required, regex "[0-9]{3}",
     * input "12" fails matches, sets the error text, focuses the field and asks for the keyboard.
     */
    private boolean isInputValidate(EditText editText, String regex, boolean isRequired) {
        L.i("CreditCardView.isInputValidate()");
        boolean isValidate = true;
        editText.setError(null);
        String userInput = editText.getText().toString();
        L.i("CreditCardView.isInputValidate() called with regex = [" + regex + "], isRequired = [" + isRequired + "]");
        if (isRequired) {
            // getText().toString() does not return null, so in practice only the empty-string test
            // decides this branch.
            if (userInput == null || userInput.equalsIgnoreCase("")) {
                L.i("CreditCardView.isInputValidate() called with : puse pole -> beddzie komunikat ");
                isValidate = false;
                editText.setError(getContext().getString(R.string.dpsdk_error_text));
                showSoftKeyboard(editText);
            } else if (!userInput.matches(regex)) {
                L.i("CreditCardView.isInputValidate() called with : !userInput.matches(regex) ->nie pasuje do regexu");
                isValidate = false;
                editText.setError(getContext().getString(R.string.dpsdk_error_text));
                showSoftKeyboard(editText);
            }
        }
        L.d("isInputValidate() returned " + isValidate);
        return isValidate;
    }

    /**
     * spinnerInput is the value stored by the selection listener, not read from the spinner, so it
     * is only current if that listener is attached. The selected row view must be a TextView and
     * must exist, or the cast or setError fails; errors are shown on that row.
     */
    private boolean isSpinnerInputValidate(Spinner spinner, String spinnerInput, String regex, boolean isRequired) {
        boolean isValidate = true;
        TextView errorText = (TextView) spinner.getSelectedView();
        errorText.setError(null);
        if (isRequired) {
            if (spinnerInput == null || spinnerInput.equalsIgnoreCase("")) {
                isValidate = false;
                errorText.setError(getContext().getString(R.string.dpsdk_error_text));
            } else if (regex != null && !spinnerInput.matches(regex)) {
                isValidate = false;
                errorText.setError(getContext().getString(R.string.dpsdk_error_text));
            }
        }
        return isValidate;
    }

    /**
     * SHOW_IMPLICIT asks the input method to show the keyboard as if the user had not explicitly
     * requested it; focus is requested first so the keyboard targets this field.
     */
    private void showSoftKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setCredit_card_year_codeRegex(String credit_card_year_codeRegex) {
        this.credit_card_year_codeRegex = credit_card_year_codeRegex;
    }

    public void setCredit_card_month_codeRegex(String credit_card_month_codeRegex) {
        this.credit_card_month_codeRegex = credit_card_month_codeRegex;
    }

    public void setCredit_card_view_store_cvv_header(TextView credit_card_view_store_cvv_header) {
        this.credit_card_view_store_cvv_header = credit_card_view_store_cvv_header;
    }

    public void setYearRequired(boolean isYearRequired) {
        this.isYearRequired = isYearRequired;
    }

    public void setMonthRequired(boolean isCardMonthRequired) {
        isMonthRequired = isCardMonthRequired;
    }

    public void setBrandRequired(boolean isCardBrandRequired) {
        isBrandRequired = isCardBrandRequired;
    }

    public void setCreditCardStore(boolean isCreditCardStore) {
        this.isCreditCardStore = isCreditCardStore;
    }

    public boolean isCCVRequired() {
        L.d("isCCVRequired() returned " + isCCVRequired);
        return isCCVRequired;
    }

    public void setCCVRequired(boolean isCCVRequired) {
        L.i("CreditCardView.setCCVRequired() called with isCCVRequired = [" + isCCVRequired + "]");

        this.isCCVRequired = isCCVRequired;
    }


    public void setCreditCardNumRequired(boolean isCreditCardNumRequired) {
        this.isCreditCardNumRequired = isCreditCardNumRequired;
    }

    /**
     * With a default, the matching choice is moved to position 0, the spinner's initial position.
     * The listener passed in must index the same list the adapter holds, so with a default it
     * should be built from the reordered list rather than the original choices; otherwise
     * positions map to the wrong months.
     */
    public void setSpinnerExpireMonth(String defaultValue, Spinner spinner, List<Choice> choices, AdapterView.OnItemSelectedListener listener) {
        if (defaultValue != null && !defaultValue.equalsIgnoreCase("")) {
            List<Choice> listOfMonths = getChoiceListBaseOnDefault(defaultValue, choices);
            ArrayAdapter<Choice> dataAdapter = new ArrayAdapter<Choice>(getContext(), android.R.layout.simple_spinner_dropdown_item, listOfMonths);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            NothingSelectedSpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter(dataAdapter, R.layout.dpsdk_month_spinner_row_nothing_selected,
                    getContext());
            spinner.setAdapter(dataAdapter);
            spinner.setOnItemSelectedListener(listener);
        } else {
            ArrayAdapter<Choice> dataAdapter = new ArrayAdapter<Choice>(getContext(), android.R.layout.simple_spinner_dropdown_item, choices);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            NothingSelectedSpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter(dataAdapter, R.layout.dpsdk_month_spinner_row_nothing_selected,
                    getContext());
            spinner.setAdapter(dataAdapter);
            spinner.setOnItemSelectedListener(listener);
        }
    }

    /**
     * Example: values "01","02","03" with default "02" give "02","01","03". Matching ignores case.
     * With several matches only the last one is moved to the front and the earlier ones are
     * dropped. With no match the result is a copy in the original order.
     */
    public List<Choice> getChoiceListBaseOnDefault(String monthDefaultValue, List<Choice> choices) {
        List<Choice> listOfMonths = new ArrayList<Choice>();
        Choice expireMonthToBeFirst = null;
        for (Choice choice : choices) {
            if (!choice.getValue().equalsIgnoreCase(monthDefaultValue)) {
                listOfMonths.add(choice);
            } else {
                expireMonthToBeFirst = choice;
            }
        }
        if (expireMonthToBeFirst != null) {
            listOfMonths.add(0, expireMonthToBeFirst);
        }
        return listOfMonths;
    }

    /**
     * defaultValue is not read here, so the choices keep their given order and the listener can
     * index the original list.
     */
    public void setSpinnerExpireYear(String defaultValue, Spinner spinner, List<Choice> choices, AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<Choice> dataAdapter = new ArrayAdapter<Choice>(getContext(), android.R.layout.simple_spinner_dropdown_item, choices);
        spinner.setAdapter(dataAdapter);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NothingSelectedSpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter(dataAdapter, R.layout.dpsdk_month_spinner_row_nothing_selected,
                getContext());
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * Same as the year spinner: defaultValue is not read and the choice order is kept.
     */
    public void setSpinnerBrand(String defaultValue, Spinner spinner, List<Choice> choices, AdapterView.OnItemSelectedListener listener) {
        ArrayAdapter<Choice> dataAdapter = new ArrayAdapter<Choice>(getContext(), android.R.layout.simple_spinner_dropdown_item, choices);
        spinner.setAdapter(dataAdapter);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        NothingSelectedSpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter(dataAdapter, R.layout.dpsdk_month_spinner_row_nothing_selected,
                getContext());
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(listener);
    }

    /**
     * The returned listener maps the selected position into listOfChoices, so that list must match
     * the adapter's order and length.
     */
    public AdapterView.OnItemSelectedListener getOnMonthSelectedListener(final List<Choice> listOfChoices) {
        AdapterView.OnItemSelectedListener onMonthSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen Choice's value, not its display text, becomes what validation and
                // getCredit_card_expiration_date_month see.
                credit_card_expiration_date_month = listOfChoices.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        return onMonthSelectedListener;
    }

    /**
     * Like the month listener, this indexes listOfChoices by the spinner position.
     */
    public AdapterView.OnItemSelectedListener getOnYearSelectedListener(final List<Choice> listOfChoices) {
        AdapterView.OnItemSelectedListener onYearSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                credit_card_expiration_date_year = listOfChoices.get(position).getValue();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        return onYearSelectedListener;
    }

    /**
     * Like the month listener, this indexes listOfChoices by the spinner position; the value feeds
     * getCredit_card_brand and brand validation.
     */
    public AdapterView.OnItemSelectedListener getOnBrandSelectedListener(final List<Choice> listOfChoices) {
        AdapterView.OnItemSelectedListener onBrandSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                credit_card_brand = listOfChoices.get(position).getValue();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        return onBrandSelectedListener;
    }


    public RelativeLayout getCredit_card_store_check_box_relative() {
        return credit_card_store_check_box_relative;
    }

    public RelativeLayout getCredit_card_store_security_code_relative() {
        return credit_card_store_security_code_relative;
    }

    /**
     * Sets the TextInputLayout hint, which serves as the label of the number field.
     */
    public void setCredit_card_numberTv(String credit_card_numberTv) {
        mCreditCardNum.setHint(credit_card_numberTv);
    }

    public void setCredit_card_expiration_date_monthTv(String credit_card_expiration_date_monthTv) {
        this.credit_card_expiration_date_monthTv.setText(credit_card_expiration_date_monthTv);
    }

    public void setCredit_card_expiration_date_yearTv(String credit_card_expiration_date_yearTv) {
        this.credit_card_expiration_date_yearTv.setText(credit_card_expiration_date_yearTv);
    }

    public void setCredit_card_security_codeTv(String credit_card_security_codeTv) {
        mCvvTil.setHint(credit_card_security_codeTv);
    }

    public void setCredit_card_brandTv(String credit_card_brandTv) {
        this.credit_card_brandTv.setText(credit_card_brandTv);
    }

    public void setCredit_card_view_card_store_info_tv(String credit_card_view_card_store_info_tv) {
        this.credit_card_view_card_store_info_tv.setText(credit_card_view_card_store_info_tv);
    }

    public void setCredit_card_view_card_store_cvv_info_tv(String credit_card_view_card_store_cvv_info_tv) {
        this.credit_card_view_card_store_cvv_info_tv.setText(credit_card_view_card_store_cvv_info_tv);
    }

    /**
     * Reads the EditText live, so the result reflects whatever the user typed, not the
     * credit_card_number field.
     */
    public String getCredit_card_number() {
        return credit_card_numberEv.getText().toString();
    }

    public String getCredit_card_security_codeEv() {
        return credit_card_security_codeEv.getText().toString();
    }

    public EditText getcredit_card_security_codeEvVIEW() {
        return credit_card_security_codeEv;
    }

    /**
     * Replaces the CVV text; any text watchers attached to the field see this change too.
     */
    public void setCredit_card_security_codeEv(String credit_card_security_codeEv) {
        this.credit_card_security_codeEv.setText(credit_card_security_codeEv);
    }

    /**
     * Besides returning the spinner, this stores it in the field and makes it visible; that stored
     * reference is what turns on month validation in isAllRequiredData.
     */
    public Spinner getCredit_card_expiration_date_monthSpinner() {
        credit_card_expiration_date_monthSpinner = (Spinner) findViewById(R.id.credit_card_expiration_date_monthSpinner);
        credit_card_expiration_date_monthSpinner.setVisibility(View.VISIBLE);
        return credit_card_expiration_date_monthSpinner;
    }

    /**
     * Storing the reference here is what enables year validation in isAllRequiredData.
     */
    public Spinner getCredit_card_expiration_date_yearSpinner() {
        credit_card_expiration_date_yearSpinner = (Spinner) findViewById(R.id.credit_card_expiration_date_yearSpinner);
        credit_card_expiration_date_yearSpinner.setVisibility(View.VISIBLE);
        return credit_card_expiration_date_yearSpinner;
    }

    /**
     * Storing the reference here is what enables brand validation in isAllRequiredData.
     */
    public Spinner getCredit_card_brandSpinner() {
        credit_card_brandSpinner = (Spinner) findViewById(R.id.credit_card_brandSpinner);
        credit_card_brandSpinner.setVisibility(View.VISIBLE);
        return credit_card_brandSpinner;
    }

    public String getCredit_card_brand() {
        return credit_card_brand;
    }

    public String getCredit_card_expiration_date_year() {
        return credit_card_expiration_date_year;
    }

    public String getCredit_card_expiration_date_month() {
        return credit_card_expiration_date_month;
    }

    /**
     * Swaps the CVV view reference used by validation and the getters; watchers, filters and
     * visibility changes made earlier stay on the previous view.
     */
    public void setCredit_card_security_codeEv(EditText credit_card_security_codeEv) {
        this.credit_card_security_codeEv = credit_card_security_codeEv;
    }

    public CheckBox getCredit_card_view_check_box_pay_again() {
        return credit_card_view_check_box_pay_again;
    }


    public TextView getCredit_card_view_store_card_data_header() {
        return credit_card_view_store_card_data_header;
    }

    public void setCredit_card_view_store_card_data_header(String credit_card_view_store_card_data_header) {
        this.credit_card_view_store_card_data_header.setText(credit_card_view_store_card_data_header);
    }

    public TextView getCredit_card_view_store_cvv_header() {
        return credit_card_view_store_cvv_header;
    }

    public void setCredit_card_view_store_cvv_header(String credit_card_view_store_cvv_header) {
        this.credit_card_view_store_cvv_header.setText(credit_card_view_store_cvv_header);
    }

    public void setCredit_card_number(String credit_card_number) {
        this.credit_card_number = credit_card_number;
    }

    public String getCredit_card_security_code() {
        return credit_card_security_code;
    }

    public void setCredit_card_brand(String credit_card_brand) {
        this.credit_card_brand = credit_card_brand;
    }

    /**
     * Returns "1" when the store checkbox is checked and "0" otherwise, as a String.
     */
    public String isCreditCardStore() {
        Integer isCreditCardStore = 0;
        if (getCredit_card_store_check_box().isChecked()) {
            isCreditCardStore = 1;
        }
        L.d("isCreditCardStore() returned " + isCreditCardStore);
        return isCreditCardStore.toString();
    }

    /**
     * Returns "1" when the CVV store checkbox is checked and "0" otherwise; that checkbox is
     * forced off whenever card storing is off.
     */
    public String isStoreCvv() {
        Integer isStoreCvv = 0;
        if (getCredit_card_store_cvv_code_check_box().isChecked()) {
            isStoreCvv = 1;
        }
        return isStoreCvv.toString();
    }

    public CheckBox getCredit_card_store_check_box() {
        return credit_card_store_check_box;
    }

    public CheckBox getCredit_card_store_cvv_code_check_box() {
        return credit_card_store_cvv_code_check_box;
    }

    public void setCredit_card_numberRegex(String credit_card_numberRegex) {
        this.credit_card_numberRegex = credit_card_numberRegex;
    }

    /**
     * Despite its name this stores the CVV regex used by isInputValidate, not the code itself.
     */
    public void setCredit_card_security_code(String regex) {
        this.credit_card_security_codeRegex = regex;
    }

    /**
     * Replaces every existing filter on the CVV field with a single LengthFilter. Example: a limit
     * of 4 rejects a fifth typed character.
     */
    public void setCredit_card_security_codeMaxLen(int cityMaxLen) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(cityMaxLen);
        credit_card_security_codeEv.setFilters(FilterArray);
    }

    /**
     * Returns the CVV checkbox row, not credit_card_store_security_code_relative.
     */
    public LinearLayout getCredit_card_store_security_code_linear() {
        return credit_card_store_cvv_checkbox_linear;
    }

    public LinearLayout getCredit_card_store_check_box_linear() {
        return credit_card_store_check_box_linear;
    }

    public LinearLayout getCredit_card_brand_linear() {
        return credit_card_brand_linear;
    }

    public LinearLayout getCredit_card_security_code_linear() {
        return credit_card_security_code_linear;
    }

    public LinearLayout getCredit_card_expiration_date_year_linear() {
        return credit_card_expiration_date_year_linear;
    }

    public LinearLayout getCredit_card_expiration_date_month_linear() {
        return credit_card_expiration_date_month_linear;
    }

    public LinearLayout getCredit_card_number_linear() {
        return credit_card_number_linear;
    }
}
