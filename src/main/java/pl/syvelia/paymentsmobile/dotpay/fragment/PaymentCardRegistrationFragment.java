/*
 * An Android fragment that collects payment card details (number, security code, expiry, holder
 * first and last name, email) and two agreement checkboxes, and hands user actions to
 * CreditCardRegistrationPresenter, which calls back through the View methods implemented here. The
 * arguments bundle built by newInstance chooses which buttons appear and is read again when the
 * card is saved. A shared text watcher enables the save button once all six fields hold text,
 * while the full pattern-based validation runs only when the presenter asks for the data through
 * loadRequiredData. Expiry is kept in expiryMonth and expiryYear, which the card scanner result or
 * the calendar dialog sets, not in the date field's text. EventBus is subscribed between onStart
 * and onStop, and sync or card-registered events close the host activity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardRegisteredEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentResultEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Date;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.presenter.CreditCardRegistrationPresenter;
import pl.syvelia.paymentsmobile.dotpay.utils.CardNumberTextWatcher;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.KeyboardHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ValidatorHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

/**
 * Implements three callback contracts: CalendarFragmentDialog reports a picked date through
 * onDateSubmit, clicks on the save button and date field arrive in onClick, and the presenter
 * drives the screen through the CreditCardRegistrationPresenter.View methods.
 */
public class PaymentCardRegistrationFragment extends BaseFragment implements CalendarFragmentDialog.OnCalendarDateListener, View.OnClickListener, CreditCardRegistrationPresenter.View {

    /**
     * Stored in the arguments under "PAYMENT_EVENT_KEY"; PRIOR_PAYMENT shows only the save button,
     * IN_PAYMENT shows the button container instead, and the value is also handed to the
     * presenter.
     */
    public enum CardRegistrationType {
        PRIOR_PAYMENT,
        IN_PAYMENT
    }

    final String TAG = getClass().getName();

    /**
     * Passed to showPaymentForm and set on the presenter when the save button is clicked.
     */
    public enum UseOfCardType {
        USE_CREDIT_CARD,
        SAVE_AND_USE_CREDIT_CARD
    }

    EditText cardNumberEt;
    EditText securityCodeEt;
    EditText cardHolderNameTv;
    EditText cardHolderLastNameTv;
    EditText emailEv;
    EditText dateEt;

    TextInputLayout mCardNumberTil;
    TextInputLayout mSecurityCodeTil;
    TextInputLayout mDateTil;
    TextInputLayout mCardHolderNameTil;
    TextInputLayout mCardHolderLastNameTil;
    TextInputLayout mEmailTil;

    RelativeLayout mainCreditCardFormContainer;

    Button saveCreditCardButton;
    CheckBox merchantPolicy;
    CheckBox recurringChargesPolicy;

    /**
     * Created and attached in onCreate, detached in onDestroy, so it stays attached across view
     * recreation.
     */
    CreditCardRegistrationPresenter presenter;

    /**
     * Starting value for the calendar dialog; replaced by each date the user submits.
     */
    Date date;
    View buttonsView;

    /**
     * Request code for the card.io scanner activity started in openCreditCardScanner.
     */
    private int MY_SCAN_REQUEST_CODE = 100;
    /**
     * Expiry used by validateExpirationDate and getUserInputData; month is 1-based. Both stay 0
     * until the scanner or the calendar sets them, and typing into dateEt does not change them.
     */
    private int expiryMonth = 0;
    private int expiryYear = 0;

    LinearLayout creditCardFormContainer;

    /**
     * One instance is attached to all six input fields, so a change in any of them re-runs the
     * empty-field check.
     */
    DotPayTextWatcher mDotPayTextWatcher;

    /**
     * Both branches build the same bundle and differ only in the stored CardRegistrationType; the
     * keys "merchant", "currency" and "language" are read back in onClick when the card is saved.
     */
    public static PaymentCardRegistrationFragment newInstance(CardRegistrationType cardRegistrationType, String merchantID, String currency, String language) {

        PaymentCardRegistrationFragment paymentCardRegistrationFragment = new PaymentCardRegistrationFragment();

        switch (cardRegistrationType) {

            case PRIOR_PAYMENT: {

                Bundle bundle = new Bundle();
                bundle.putSerializable("PAYMENT_EVENT_KEY", CardRegistrationType.PRIOR_PAYMENT);
                bundle.putString("merchant", merchantID);
                bundle.putString("currency", currency);
                bundle.putString("language", language);

                paymentCardRegistrationFragment.setArguments(bundle);
                break;
            }

            case IN_PAYMENT: {

                Bundle bundle = new Bundle();
                bundle.putSerializable("PAYMENT_EVENT_KEY", CardRegistrationType.IN_PAYMENT);
                bundle.putString("merchant", merchantID);
                bundle.putString("currency", currency);
                bundle.putString("language", language);

                paymentCardRegistrationFragment.setArguments(bundle);
                break;
            }
        }

        return paymentCardRegistrationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView, so initAppropriateButtonView can already pass the
        // registration type to an attached presenter.
        presenter = new CreditCardRegistrationPresenter();
        presenter.takeView(this);

        mDotPayTextWatcher = new DotPayTextWatcher();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout params come from the layout itself; the root is
        // returned to the framework to attach.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_credit_card_data, null);
        date = new Date();

        // setView must run first: the button setup, agreements, listeners and styling below all
        // dereference the fields it fills.
        setView(root);

        initAppropriateButtonView();

        setAgreemnts();
        addTextChangeListener();
        setUpStyle(getActivity());

            // Lets onCreateOptionsMenu add the scanner action from menu_card_form.
            setHasOptionsMenu(true);

        return root;
    }

    private void setView(ViewGroup root) {

        mCardNumberTil = (TextInputLayout) root.findViewById(R.id.cardNumberTil);
        mSecurityCodeTil = (TextInputLayout) root.findViewById(R.id.securityCodeTil);
        mDateTil = (TextInputLayout) root.findViewById(R.id.dateTil);
        mCardHolderNameTil = (TextInputLayout) root.findViewById(R.id.cardHolderNameTil);
        mCardHolderLastNameTil = (TextInputLayout) root.findViewById(R.id.cardHolderLastNameTil);
        mEmailTil = (TextInputLayout) root.findViewById(R.id.emailCardHolderTil);


        mainCreditCardFormContainer = (RelativeLayout) root.findViewById(R.id.main_credit_card_form_container);
        creditCardFormContainer = (LinearLayout) root.findViewById(R.id.credit_card_form_container);

        cardNumberEt = (EditText) root.findViewById(R.id.cardNumberEt);
        // The card number field gets this watcher plus the shared DotPayTextWatcher added later in
        // addTextChangeListener.
        cardNumberEt.addTextChangedListener(new CardNumberTextWatcher(cardNumberEt));

        securityCodeEt = (EditText) root.findViewById(R.id.securityCodeEt);
        dateEt = (EditText) root.findViewById(R.id.dateEt);
        cardHolderNameTv = (EditText) root.findViewById(R.id.cardHolderNameTv);
        cardHolderLastNameTv = (EditText) root.findViewById(R.id.cardHolderLastNameTv);
        emailEv = (EditText) root.findViewById(R.id.emailEv);
        merchantPolicy = (CheckBox) root.findViewById(R.id.dataProcessingAgreementChBox);
        recurringChargesPolicy = (CheckBox) root.findViewById(R.id.termsOfpaymentChBox);
        saveCreditCardButton = (Button) root.findViewById(R.id.saveCardBtn);

        buttonsView = root.findViewById(R.id.dpsdk_credit_card_button_container);

        merchantPolicy.setOnCheckedChangeListener(onCheckedChangeListener);
        recurringChargesPolicy.setOnCheckedChangeListener(onCheckedChangeListener);

        saveCreditCardButton.setOnClickListener(this);
        dateEt.setOnClickListener(this);

        // Starts disabled; checkFieldsForEmptyValues enables it once all six fields are non-empty.
        saveCreditCardButton.setEnabled(false);

    }

    /**
     * Without arguments nothing is changed and the presenter receives no registration type.
     */
    private void initAppropriateButtonView() {

        Bundle bundle = getArguments();

        if (bundle != null) {
            PaymentCardRegistrationFragment.CardRegistrationType cardRegistrationType = (PaymentCardRegistrationFragment.CardRegistrationType) bundle.getSerializable("PAYMENT_EVENT_KEY");

            switch (cardRegistrationType) {

                case PRIOR_PAYMENT: {

                    ViewHelper.setVisible(saveCreditCardButton, true);
                    ViewHelper.setVisible(buttonsView, false);
                    break;
                }

                case IN_PAYMENT: {

                    ViewHelper.setVisible(buttonsView, true);
                    ViewHelper.setVisible(saveCreditCardButton, false);

                    break;
                }
            }

            presenter.setCardRegistrationType(cardRegistrationType);
        }
    }

    /**
     * Called after setView, since every field must already be found; adding the same watcher twice
     * to a field would run the check twice per change.
     */
    public void addTextChangeListener() {
        cardNumberEt.addTextChangedListener(mDotPayTextWatcher);
        securityCodeEt.addTextChangedListener(mDotPayTextWatcher);
        dateEt.addTextChangedListener(mDotPayTextWatcher);
        cardHolderNameTv.addTextChangedListener(mDotPayTextWatcher);
        cardHolderLastNameTv.addTextChangedListener(mDotPayTextWatcher);
        emailEv.addTextChangedListener(mDotPayTextWatcher);
    }


    /**
     * Colors and edit-text styles come from Configuration resource values resolved against the
     * given context.
     */
    private void setUpStyle(Context context) {

        mainCreditCardFormContainer.setBackgroundColor(ResourcesHelper.getColor(context, Configuration.getPaymentCardFormBackgroundColor()));

        saveCreditCardButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(saveCreditCardButton, Configuration.getButtonBackgroundColorResource());

        saveCreditCardButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(saveCreditCardButton, Configuration.getButtonBackgroundColorResource());

        ResourcesHelper.setEditTextStyle(cardNumberEt, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(securityCodeEt, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(dateEt, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(cardHolderNameTv, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(cardHolderLastNameTv, context, Configuration.getEditTextStyle());
        ResourcesHelper.setEditTextStyle(emailEv, context, Configuration.getEditTextStyle());
    }

    /**
     * The merchant text is parsed as HTML and given LinkMovementMethod so links inside it respond
     * to taps; the recurring charges text is set as plain text.
     */
    private void setAgreemnts() {

        recurringChargesPolicy.setText(StringHelper.generateRecurringChargesPolicyText(getActivity()));
        merchantPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        merchantPolicy.setText(Html.fromHtml(StringHelper.generateMerchantPolicyText(getActivity())));


    }

    /**
     * EventBus delivers events here on the main thread while the fragment is registered; either
     * SyncEvent or PaymentCardRegisteredEvent closes the host activity.
     */
    public void onEventMainThread(ResultEvent resultEvent) {

        if (resultEvent instanceof SyncEvent) {
            getActivity().finish();
        }

        if (resultEvent instanceof PaymentCardRegisteredEvent) {
            Log.d(TAG, "onEventMainThread:  PaymentCardRegisteredEvent");
            getActivity().finish();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop limit event delivery to the time the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (CardIOActivity.canReadCardWithCamera()) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with takeView in onCreate so the presenter stops calling back into a destroyed
        // fragment.
        presenter.dropView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_card_form, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The scanner action goes through the presenter, which can call back openCreditCardScanner;
     * other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        int id = item.getItemId();

        if (id == R.id.actionGoToScanner) {
            presenter.scanCreditCard();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    /**
     * Runs the full validation so failing fields show their error markers; the returned card data
     * is not used here.
     */
    public void onPayAndSaveWithCard() {
        validateRequiredData();
    }

    //CreditCardRegistrationPresenter.View implementation

    @Override
    public void showScannedCardNumber(String cardNumber) {
        // The error is cleared before the text is set so a scanned value does not keep a stale
        // error marker.
        cardNumberEt.setError(null);
        cardNumberEt.setText(cardNumber);
    }

    @Override
    public void showScannedSecurityCode(String securityCode) {
        securityCodeEt.setError(null);
        securityCodeEt.setText(securityCode);
    }

    @Override
    public void showScannedExpirationDate(int month, int year) {
        // Stored in the fields as well as shown, because validation and PaymentCardData read the
        // integers, not the text of dateEt; the text is month and year joined by a slash.
        expiryMonth = month;
        expiryYear = year;
        dateEt.setError(null);
        dateEt.setText(month + "/" + year);
    }

    @Override
    public void showScannedName(String name) {
        cardHolderNameTv.setError(null);
        cardHolderNameTv.setText(name);

    }

    @Override
    public void showScannedLastName(String lastName) {
        cardHolderLastNameTv.setError(null);
        cardHolderLastNameTv.setText(lastName);

    }

    @Override
    public void showEmail(String email) {
        emailEv.setError(null);
        emailEv.setText(email);

    }

    @Override
    public void showDatePicker() {
        // The dialog calls this fragment back through onDateSubmit with the chosen date.
        DialogFactory.createCalendarDialog(this, getFragmentManager(), date);
    }

    @Override
    public void showPaymentForm(PaymentCardRegistrationFragment.UseOfCardType useOfCardType, PaymentCardInfo paymentCardInfo) {
        initPaymentForm(paymentCardInfo);
    }

    /**
     * Marks the payment method as CARD, hands the card info to PaymentManager with the current
     * activity, then finishes that activity.
     */
    public void initPaymentForm(PaymentCardInfo paymentCardInfo) {
        paymentCardInfo.setPaymentMethodType(PaymentMethod.PaymentMethodType.CARD);
        PaymentManager.getInstance().initialPaymentForm(getActivity(), paymentCardInfo);
        getActivity().finish();
    }

    @Override
    public void showProgressIndicator(boolean show) {

    }

    @Override
    public void showCreditCards() {

    }

    @Override
    public void showSuccessInfo(PaymentCardInfo paymentCardInfo) {
        // Shows a snackbar on the form container that includes the card's name.
        DialogFactory.createSimpleSnackBarInfo(creditCardFormContainer, "Karta " + paymentCardInfo.getName() + " została zapisana");
    }

    @Override
    public void showPaymentResultView() {

        // Posts a PaymentResultEvent on the default bus for subscribers to react to.
        EventBus.getDefault().post(new PaymentResultEvent());

    }

    @Override
    public void showFailureInfo(ErrorCode errorCode) {

        // The error detail is both logged and shown to the user in a snackbar.
        Log.d(TAG, "showFailureInfo:  " + errorCode.getDetail());

        DialogFactory.createSimpleSnackBarInfo(creditCardFormContainer, errorCode.getDetail());

    }


    @Override
    public void showCreditCardList() {
        getActivity().finish();
    }

    @Override
    public boolean validateUserInputs() {
        return false;
    }

    @Override
    public PaymentCardData loadRequiredData() {

        PaymentCardData paymentCardData = null;
        paymentCardData = validateRequiredData();

        return paymentCardData;
    }

    @Override
    public String loadRequiredEmail() {
        // Returns the raw field text without running the email pattern check.
        return emailEv.getText().toString();
    }


    /**
     * Only clears a checkbox error when the box becomes checked; unchecking sets no error, since
     * validateAgreement does that during validation.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int id = buttonView.getId();

            if (id == R.id.dataProcessingAgreementChBox) {

                if (isChecked) {
                    merchantPolicy.setError(null);
                }

            }

            if (id == R.id.termsOfpaymentChBox) {

                if (isChecked) {
                    recurringChargesPolicy.setError(null);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Arguments are read back with the keys written in newInstance; the presenter is asked to
        // save the card and is then told the card will be saved and used.
        if (id == R.id.saveCardBtn) {
            Bundle bundle = getArguments();
            String merchantId = bundle.getString("merchant");
            String currency = bundle.getString("currency");
            String language = bundle.getString("language");
            presenter.saveCreditCard(getActivity(), merchantId, currency, language);
            presenter.setUseOfCardType(UseOfCardType.SAVE_AND_USE_CREDIT_CARD);
        } else if (id == R.id.dateEt) {
            // The date field opens a calendar dialog instead of taking typed input, so the soft
            // keyboard is hidden first.
            KeyboardHelper.hideKeyboard(getActivity());
            presenter.selectCreditCardDate();

        }
    }


    @Override
    public void openCreditCardScanner() {

        // The scanner must capture expiry, CVV and cardholder name, skips postal code, suppresses
        // manual entry and keeps the application theme.
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_RESTRICT_POSTAL_CODE_TO_NUMERIC_ONLY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, true);

        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results carrying a card.io scan extra are used; a cancelled scan without data
        // leaves the form unchanged.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {

            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

            // The scanned CreditCard goes to the presenter, which decides what to show through the
            // View callbacks.
            presenter.showCreditCardData(scanResult);

        }

    }

    public PaymentCardData validateRequiredData() {

        PaymentCardData paymentCardData = null;

        if (isAllRequiredData()) {

            paymentCardData = getUserInputData();
        }

        return paymentCardData;
    }

    private PaymentCardData getUserInputData() {

        // Expiry is passed as decimal strings of the integer fields, so month 3 becomes "3", not
        // "03".
        PaymentCardData paymentCardData = new PaymentCardData(cardNumberEt.getText().toString(), securityCodeEt.getText().toString(), cardHolderNameTv.getText().toString(), cardHolderLastNameTv.getText().toString(), Integer.toString(expiryMonth), Integer.toString(expiryYear));

        return paymentCardData;
    }


    public boolean isAllRequiredData() {

        // Each validator takes the running flag and returns it, possibly set to false, so every
        // check runs and marks its own field instead of stopping at the first failure. For
        // example, a bad card number sets the flag to false, yet the security code is still
        // checked.
        boolean requiredFields = true;

        requiredFields = validateCardNumber(requiredFields);
        requiredFields = validateSecurityCode(requiredFields);
        requiredFields = validateName(requiredFields);
        requiredFields = validateLastName(requiredFields);
        requiredFields = validateEmail(requiredFields);

        requiredFields = validateExpirationDate(requiredFields);

        requiredFields = validateAgreement(requiredFields, getActivity(), recurringChargesPolicy);
        requiredFields = validateAgreement(requiredFields, getActivity(), merchantPolicy);

        return requiredFields;

    }

    private boolean validateExpirationDate(boolean requiredFields) {

        // Checks the stored integers, so a date field with text but no scanned or picked date
        // still fails while both values are 0.
        if (!ValidatorHelper.isDateValid(expiryMonth, expiryYear)) {
            requiredFields = false;
            ValidatorHelper.setErrorState(getActivity(), dateEt, getActivity().getString(R.string.dpsdk_validation_general));
        }

        return requiredFields;
    }

    private boolean validateCardNumber(boolean requiredFields) {

        // Accepts 12 to 26 characters made only of digits and spaces, so the spaced form of a
        // 16-digit number (19 characters) passes.
        if (!ValidatorHelper.isInputValidate(getActivity(), cardNumberEt, "^[\\d ]{12,26}$")) {
            requiredFields = false;
        }

        return requiredFields;
    }

    private boolean validateSecurityCode(boolean requiredFields) {
        // Accepts exactly 3 or 4 digits with nothing else.
        if (!ValidatorHelper.isInputValidate(getActivity(), securityCodeEt, "^\\d{3,4}$")) {
            requiredFields = false;
        }
        return requiredFields;
    }

    private boolean validateName(boolean requiredFields) {
        // Word characters, digits, spaces, underscores and hyphens, up to 50; the {0,50} range
        // also matches empty text. In Java patterns \w covers only ASCII letters by default.
        if (!ValidatorHelper.isInputValidate(getActivity(), cardHolderNameTv, "^[\\w\\d _\\-]{0,50}$")) {
            requiredFields = false;
        }
        return requiredFields;
    }

    private boolean validateLastName(boolean requiredFields) {
        // Same pattern as the first name.
        if (!ValidatorHelper.isInputValidate(getActivity(), cardHolderLastNameTv, "^[\\w\\d _\\-]{0,50}$")) {
            requiredFields = false;
        }
        return requiredFields;
    }

    private boolean validateEmail(boolean requiredFields) {
        if (!ValidatorHelper.isInputValidate(getActivity(), emailEv, "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            requiredFields = false;
        }
        return requiredFields;
    }

    /**
     * Sets the shared error text on an unchecked box, which stays until the box is checked.
     */
    private boolean validateAgreement(boolean requiredFields, Context context, CheckBox checkBox) {

        if (!checkBox.isChecked()) {

            checkBox.setError(context.getString(R.string.dpsdk_error_text));
            requiredFields = false;
        }
        return requiredFields;
    }

    @Override
    public void onDateSubmit(Date date) {

        // getMonth is treated as zero-based, so 1 is added: index 0 is stored and shown as month
        // 1.
        expiryYear = date.getYear();
        expiryMonth = date.getMonth() + 1;
        // Kept so the next calendar dialog opens on the last chosen date.
        this.date = date;
        dateEt.setError(null);
        dateEt.setText((date.getMonth() + 1) + "/" + date.getYear());

    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    public class DotPayTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkFieldsForEmptyValues();
        }
    }

    /**
     * Checks only for non-empty text, so a field holding just a space counts as filled; pattern
     * checks happen later in isAllRequiredData.
     */
    private void checkFieldsForEmptyValues() {
        String cardNum = cardNumberEt.getText().toString();
        String secCode = securityCodeEt.getText().toString();
        String date = dateEt.getText().toString();
        String name = cardHolderNameTv.getText().toString();
        String lastName = cardHolderLastNameTv.getText().toString();
        String email = emailEv.getText().toString();

        if (cardNum.length() > 0 &&
                secCode.length() > 0 &&
                date.length() > 0 &&
                name.length() > 0 &&
                lastName.length() > 0 &&
                email.length() > 0
                ) {
            saveCreditCardButton.setEnabled(true);
        } else {
            saveCreditCardButton.setEnabled(false);
        }
    }
}
