/*
 * Shows the payment summary and the input forms that the last selected channel asks for, sets up
 * each form from server field definitions, and turns the entered values into a map that
 * UserDataPresenter saves as a transaction. onAttach stores the host as the channel-click
 * callback, and onCreate builds the presenter and the shared text watcher. onCreateView binds the
 * views, reads the payment model and calls presenter.loadForms, which calls back showHeaderSection
 * and showAppropriateFormSection. Every text change reruns checkForEmptyFields, so the Next button
 * is enabled only while all visible forms are filled. Pressing it validates every listed form,
 * fills senderInformation, and then saves the payment or hands it off.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.enums.PaymentForm;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.exeptions.ConnectionAnAvailableException;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassCardManagerFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PreferencesManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Choice;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentDetails;
import pl.syvelia.paymentsmobile.dotpay.model.MasterpassActionType;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.presenter.UserDataPresenter;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ConnectivityHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.KeyboardHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.Settings;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;
import pl.syvelia.paymentsmobile.dotpay.view.AgreementFormView;
import pl.syvelia.paymentsmobile.dotpay.view.ChannelFormView;
import pl.syvelia.paymentsmobile.dotpay.view.CreditCardView;
import pl.syvelia.paymentsmobile.dotpay.view.PersonalDataFormView;
import pl.syvelia.paymentsmobile.dotpay.view.PhoneAddressFormView;
import pl.syvelia.paymentsmobile.dotpay.view.UkashFormView;

/**
 * The presenter drives this fragment through showHeaderSection, showAppropriateFormSection,
 * showProgressDialog, showCreditCardForm and setButtonEnabled. The credit card view reports field
 * changes back to it as an empty-fields listener, and onTouch hides the soft keyboard.
 */
public class UserDataFragment extends BaseFragment implements View.OnTouchListener, UserDataPresenter.View, CreditCardView.EmptyFieldsEvent {

    private static final String TAG = "UserDataFragment";
    CreditCardView creditCardView;
    ProgressDialog progress;
    LinearLayout paymentInfoHolder;
    RelativeLayout relativeLayoutUserData;
    RelativeLayout masterpassCreditCardForm;
    TextView masterpassCreditCardTV;
    Button button;
    TextView amountTv;
    TextView currencyTv;
    TextView exchangeRatesTv;
    TextView descriptionTv;
    TextView receiverTv;
    PhoneAddressFormView phoneAddressFormView;
    ChannelFormView mChannelFormView;
    PersonalDataFormView personalDataFormView;
    AgreementFormView agreementFormView;
    UkashFormView ukashFormView;
    LinearLayout paymentFormContainer;
    ScrollView scrollView;
    private UserDataPresenter presenter;
    /**
     * One watcher instance is shared by every form view that registers it, so a change in any of
     * those fields rechecks all visible forms at once.
     */
    DotPayTextWatcher mDotPayTextWatcher;
    /**
     * Taken from the data manager in onCreateView before presenter.loadForms runs. The presenter
     * callbacks, the form setup and the click handler all read it, so nothing here may touch it
     * before the view is created.
     */
    private PaymentModel paymentModel;
    /**
     * Host activity, set in onAttach and notified after a channel click has copied the form values
     * into the payment model.
     */
    OnChannelClickedListener channelCalback;
    // form values collected for the transaction
    private Map<String, String> senderInformation = new HashMap<String, String>();

    private ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            personalDataFormView.onScrollEvent();
        }
    };

    /**
     * Writes what the user typed into the data manager's payment model before handing control to
     * the host, so the host's next step finds the names, email, phone, address and voucher values
     * already in the model.
     */
    ChannelFormView.OnPaymentMethodClickListener onPaymentMethodClickListener = new ChannelFormView.OnPaymentMethodClickListener() {
        @Override
        public void onChannelClick(String url, String channelName, boolean isChannelOnline) {
            // copy the entered form values into the payment model
            AppSDK.getInstance().getDataManager().getPaymentModel().setRecipientName(personalDataFormView.getName());
            AppSDK.getInstance().getDataManager().getPaymentModel().setRecipientLatName(personalDataFormView.getSurname());
            AppSDK.getInstance().getDataManager().getPaymentModel().setRecipientEmail(personalDataFormView.getEmail());
            // The phone/address view comes from findViewById, so it is null-checked. An empty
            // phone is not copied, which keeps any phone already in the model, while the address
            // fields are copied even when they are blank.
            if (phoneAddressFormView != null) {
                if (!phoneAddressFormView.getPhone().isEmpty()) {
                    AppSDK.getInstance().getDataManager().getPaymentModel().setPhone(phoneAddressFormView.getPhone());
                }
                AppSDK.getInstance().getDataManager().getPaymentModel().setStreet(phoneAddressFormView.getStreet());
                AppSDK.getInstance().getDataManager().getPaymentModel().setBuildingNum(phoneAddressFormView.getBuildingNum());
                AppSDK.getInstance().getDataManager().getPaymentModel().setFlatNum(phoneAddressFormView.getFlatNum());
                AppSDK.getInstance().getDataManager().getPaymentModel().setCity(phoneAddressFormView.getCity());
                AppSDK.getInstance().getDataManager().getPaymentModel().setPostalCode(phoneAddressFormView.getPostalCode());
                AppSDK.getInstance().getDataManager().getPaymentModel().setCountry(phoneAddressFormView.getCountry());

            }
            // The voucher number and value are copied only when the voucher view exists in the
            // inflated layout.
            if (ukashFormView != null) {
                AppSDK.getInstance().getDataManager().getPaymentModel().setVoucherNumb(ukashFormView.getVoucherNumb());
                AppSDK.getInstance().getDataManager().getPaymentModel().setVoucherValue(ukashFormView.getVoucherValue());
            }
            // Called last, after every copy above, so the host always reads a model that already
            // holds the entered values.
            channelCalback.onChannelClicked();
        }
    };

    /**
     * Hides the soft keyboard for the touched view's window and returns false, so the touch still
     * reaches the view's normal handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }

    /**
     * Implemented by the host activity, which moves on once the channel form values have been
     * stored in the payment model.
     */
    public interface OnChannelClickedListener {
        void onChannelClicked();
    }

    /**
     * Casts the host to OnChannelClickedListener. A host that does not implement it fails right
     * here with a ClassCastException rather than later on the first channel click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            channelCalback = (OnChannelClickedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Creates the presenter and attaches this fragment as its view before onCreateView asks it to
     * load forms; onDestroy detaches it again, pairing the two calls.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserDataPresenter();
        presenter.takeView(this);
        mDotPayTextWatcher = new DotPayTextWatcher();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views are bound and styled first, then paymentModel is read, and only
        // then does loadForms run, because its callbacks write into those views and read that
        // model.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_user_data, null);
        setUpView(root);
        setStyle(getActivity());
        paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        presenter.loadForms();
        return root;
    }

    /**
     * Looks up every child view by id and wires the Next button to onClickListener. The button's
     * text colour comes from Configuration, and its background is set later in setStyle.
     */
    private void setUpView(ViewGroup root) {
        mChannelFormView = (ChannelFormView) root.findViewById(R.id.channelForm);
        phoneAddressFormView = (PhoneAddressFormView) root.findViewById(R.id.phoneAddressView);
        personalDataFormView = (PersonalDataFormView) root.findViewById(R.id.udf_personalDataView);
        agreementFormView = (AgreementFormView) root.findViewById(R.id.udf_agreementView);
        ukashFormView = (UkashFormView) root.findViewById(R.id.udf_ukashView);
        creditCardView = (CreditCardView) root.findViewById(R.id.udf_credit_card_view);
        paymentInfoHolder = (LinearLayout) root.findViewById(R.id.holder);
        receiverTv = (TextView) root.findViewById(R.id.receiverTv);
        descriptionTv = (TextView) root.findViewById(R.id.descriptionTitleTv);
        amountTv = (TextView) root.findViewById(R.id.amountTv);
        currencyTv = (TextView) root.findViewById(R.id.currencyTv);
        exchangeRatesTv = (TextView) root.findViewById(R.id.exchangeRatesTv);
        relativeLayoutUserData = (RelativeLayout) root.findViewById(R.id.main_user_data);
        button = (Button) root.findViewById(R.id.nextBt);
        button.setOnClickListener(onClickListener);
        button.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        paymentFormContainer = (LinearLayout) root.findViewById(R.id.paymentFormContainer);
        masterpassCreditCardForm = (RelativeLayout) root.findViewById(R.id.dpsdk_form_card);
        masterpassCreditCardTV = (TextView) root.findViewById(R.id.creditCardTv);
        // hide the keyboard once the user has scrolled to the bottom
        scrollView = (ScrollView) root.findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child's bottom minus the visible bottom edge is zero only when the view
                // is scrolled exactly to the end. For a child bottom of 2000 px, a height of 800
                // and a scrollY of 1200, the difference is 0 and the keyboard is hidden; at a
                // scrollY of 1199 it stays open.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                        .getScrollY()));
                if (diff == 0) {
                    KeyboardHelper.hideKeyboard(getActivity());
                }
            }
        });
    }

    /**
     * Applies colours from Configuration to the header texts, the info holder and the Next button.
     * It is called once from onCreateView, after setUpView has bound those views.
     */
    private void setStyle(Context context) {
        setAmountToPayStyle(context);
        setPaymentInfoHolderColor(context);
        setPaymentDescriptionStyle(context);
        setReceiverStyle(context);
        ResourcesHelper.setButtonStyle(button, Configuration.getButtonBackgroundColorResource());
    }

    private void setPaymentInfoHolderColor(Context context) {
        paymentInfoHolder.setBackgroundColor(ResourcesHelper.getColor(context, Configuration.getPaymentInfoBackgroundColor()));
    }

    private void setPaymentDescriptionStyle(Context context) {
        descriptionTv.setTextColor(ResourcesHelper.getColor(context, Configuration.getPaymentDescriptionTextColor()));
    }

    private void setReceiverStyle(Context context) {
        receiverTv.setTextColor(ResourcesHelper.getColor(context, Configuration.getPaymentReceiverTextColor()));
    }

    /**
     * The amount, currency and exchange rate texts all share one colour setting.
     */
    private void setAmountToPayStyle(Context context) {
        amountTv.setTextColor(ResourcesHelper.getColor(context, Configuration.getPaymentAmountTextColor()));
        currencyTv.setTextColor(ResourcesHelper.getColor(context, Configuration.getPaymentAmountTextColor()));
        exchangeRatesTv.setTextColor(ResourcesHelper.getColor(context, Configuration.getPaymentAmountTextColor()));
    }

    /**
     * Detaches the fragment from the presenter, pairing the takeView call made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dropView();
    }

    /**
     * The receiver comes from the details and the description line from paymentModel. Amount and
     * currency are set the same way in both branches. Only when getIs_exchanged equals "true" in
     * any letter case is the exchange line made visible, built from the original amount, " * " and
     * the text from getString, for example "10.00 * 4.12345PLN".
     */
    @Override
    public void showHeaderSection(PaymentDetails paymentDetails, String description) {
        receiverTv.setText(paymentDetails.getReceiver());
        descriptionTv.setText(paymentModel.getDescription());
        if (!paymentDetails.getIs_exchanged().equalsIgnoreCase("true")) {
            amountTv.setText(paymentDetails.getAmount());
            currencyTv.setText(paymentDetails.getCurrency());
        } else {
            amountTv.setText(paymentDetails.getAmount());
            currencyTv.setText(paymentDetails.getCurrency());
            ViewHelper.setVisible(exchangeRatesTv, true);
            exchangeRatesTv.setText(paymentDetails.getOriginal_money() + " * " + getString(paymentDetails));
        }
    }

    @Override
    public void showAppropriateFormSection(PaymentModel paymentModel) {
        Log.d(TAG, "showAppropriateFormSection: ");
        // The branch follows the payment method type last saved in preferences. setViews runs
        // first, so all form views hold the model and the channel click listener before either
        // branch builds the forms; a type other than CHANNEL or CARD gets only the setViews step.
        PaymentMethod.PaymentMethodType paymentMethodType = AppSDK.getInstance().getPreferencesManager().getLastSelectedMethodType();
        setViews(paymentModel);

        switch (paymentMethodType) {
            case CHANNEL:
                Log.d(TAG, "showAppropriateFormSection: channel");
                showAppropriateChannelView();
                break;
            case CARD:
                Log.d(TAG, "showAppropriateFormSection: Card");
                showAppropriateCreditCardView();
                break;
        }
    }

    /**
     * Uses the model passed in by the presenter and gives the personal, phone/address and voucher
     * views their initial data from it.
     */
    private void setViews(PaymentModel paymentModel) {
        mChannelFormView.setChannelItemListener(onPaymentMethodClickListener);
        personalDataFormView.setViewData(paymentModel);
        phoneAddressFormView.setViewData(paymentModel);
        ukashFormView.setPaymentModel(paymentModel);
    }

    public void showAppropriateCreditCardView() {
        // Loads the saved card details for the selected method id, which are null when the
        // database call throws. It then switches the last selected channel to the card channel
        // before determineView reads that channel's form names, so the card forms are the ones
        // that get built.
        CreditCardInfo credit_cardInfo = getCreditCardInfo(paymentModel.getPaymentMethod().getMethodId());
        paymentModel.setCredit_cardInfo(credit_cardInfo);
        initPaymentModelWithChannel();
        initSelectedPaymentMethodLogo();
        determineView(paymentModel, PaymentMethod.PaymentMethodType.CARD);
    }

    /**
     * For a plain channel, the channel already chosen in the model decides the forms; only the
     * channel view is refreshed first.
     */
    public void showAppropriateChannelView() {
        initSelectedPaymentMethodLogo();
        determineView(paymentModel, PaymentMethod.PaymentMethodType.CHANNEL);
    }

    @Override
    public void startMasterpassCreditCardChooser(List<CreditCard> cards) {
        // The cards are copied into an ArrayList for MasterpassCardManagerFragment.newInstance.
        // The host is cast to PaymentActivity, so this only works inside that activity, and the
        // new fragment goes into R.id.fragment_container.
        ArrayList<CreditCard> arrayListCards = new ArrayList<CreditCard>(cards);
        AnimationHelper.startAnimatedFragment((PaymentActivity) getActivity(), R.id.fragment_container, MasterpassCardManagerFragment.newInstance(arrayListCards), true);
    }

    private void determineView(PaymentModel paymentModel, PaymentMethod.PaymentMethodType paymentMethodType) {
        paymentModel.getLastSelectedChannel();

        // A last selected channel with id 250 also asks the presenter for getMasterpassData with
        // the current activity, on top of the normal form setup below.
        if (paymentModel.getLastSelectedChannel().getId() == 250) {
            presenter.getMasterpassData(getActivity());
        }
        // The channel's form names decide which views appear, and the model's forms supply the
        // field definitions for those views.
        List<String> formString = paymentModel.getLastSelectedChannel().getForm_names();
        Collection<Form> forms = paymentModel.getForms();
        initForms(formString, forms, paymentModel.getPaymentMethod(), paymentMethodType);
        // Run after the forms are made visible, so the Next button starts enabled or disabled to
        // match the fields as they are first shown.
        checkForEmptyFields();
    }

    private void initPaymentModelWithChannel() {

        // Fetches the channel with Settings.CREDIT_CARD_CHANNEL_ID and stores it as the last
        // selected one. If getChannels returns an empty list, get(0) throws
        // IndexOutOfBoundsException.
        int[] array = {Settings.CREDIT_CARD_CHANNEL_ID};
        List<Channel> list = PaymentManager.getInstance().getChannels(array);
        Channel channel = list.get(0);
        paymentModel.setLast_selected_channel(channel);
    }

    private void initSelectedPaymentMethodLogo() {
        mChannelFormView.setChannelForm(paymentModel);
    }

    /**
     * Returns the stored card info for a method id, or null when the database call throws
     * SQLException. The stack trace is printed and the error is not passed on, so callers have to
     * handle null, as setCreditCardViewLabels does.
     */
    protected CreditCardInfo getCreditCardInfo(String cardId) {
        CreditCardInfo creditCardInfo = null;
        try {
            creditCardInfo = AppSDK.getInstance().getDBHelper().getCreditCardInfo(cardId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return creditCardInfo;
    }

    private void initForms(List<String> formString, Collection<Form> forms, PaymentMethod paymentMethod, PaymentMethod.PaymentMethodType paymentMethodType) {

        // Each form name is offered to all seven initializers, and each one acts only on its own
        // name, so the order of names in the channel is the order in which the views are set up.
        // Names that match none of them are ignored.
        for (String e : formString) {
            initPersonalDataForm(forms, e);
            initPhoneDataForm(forms, e);
            initAddressDataForm(forms, e);
            initCreditCardDataForm(forms, e, paymentMethod, paymentMethodType);
            initAgreementDataForm(forms, e);
            initWarrantyDataForm(forms, e);
            initUkashVoucherDataForm(forms, e);
        }
    }

    /**
     * Like the other initializers, this scans every form and compares names ignoring case. If two
     * forms share a name, the view is configured twice and the later form's labels win.
     */
    private void initUkashVoucherDataForm(Collection<Form> forms, String e) {
        if ("ukash_voucher_number".equalsIgnoreCase(e)) {
            for (Form form : forms) {
                if (form.getForm_name().equalsIgnoreCase(e)) {
                    Collection<Field> fields = form.getFields();
                    setUkashViewLabels(fields);
                    ukashFormView.setVisibility(View.VISIBLE);
                    ukashFormView.setUpTextListener(mDotPayTextWatcher);
                }
            }
        }
    }

    /**
     * Shares agreementFormView with the agreement form, so either name is enough to make that view
     * visible.
     */
    private void initWarrantyDataForm(Collection<Form> forms, String e) {
        if ("warranty".equalsIgnoreCase(e)) {
            for (Form form : forms) {
                if (form.getForm_name().equalsIgnoreCase(e)) {
                    Collection<Field> fields = form.getFields();
                    agreementFormView.setVisibility(View.VISIBLE);
                    setWarrantyViewLabels(fields);
                }
            }
        }
    }

    private void initAgreementDataForm(Collection<Form> forms, String e) {
        if ("agreement".equalsIgnoreCase(e)) {
            for (Form form : forms) {
                if (form.getForm_name().equalsIgnoreCase(e)) {
                    Collection<Field> fields = form.getFields();
                    setAgreementViewLabels(fields);
                    agreementFormView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Makes the card view visible, registers this fragment for its empty-field events and adds the
     * shared watcher. It also runs the address label setup on the card fields, so any
     * address-named fields inside the card form configure phoneAddressFormView.
     */
    private void initCreditCardDataForm(Collection<Form> forms, String e, PaymentMethod paymentMethod, PaymentMethod.PaymentMethodType paymentMethodType) {
        if ("credit_card".equalsIgnoreCase(e)) {
            for (Form form : forms) {
                if (form.getForm_name().equalsIgnoreCase(e)) {
                    creditCardView.setVisibility(View.VISIBLE);
                    creditCardView.setUpEmptyFieldsEvent(this);
                    Collection<Field> fields = form.getFields();
                    setAddressViewLabels(fields);
                    setCreditCardViewLabels(fields, paymentMethod, paymentMethodType);
                    creditCardView.setUpTextListener(mDotPayTextWatcher);
                }
            }
        }
    }

    /**
     * Phone and address share phoneAddressFormView, but only the address form registers the text
     * watcher on it.
     */
    private void initAddressDataForm(Collection<Form> forms, String e) {
        if ("address".equalsIgnoreCase(e)) {
            for (Form form : forms) {
                if (form.getForm_name().equalsIgnoreCase(e)) {
                    Collection<Field> fields = form.getFields();
                    setAddressViewLabels(fields);
                    phoneAddressFormView.setVisibility(View.VISIBLE);
                    phoneAddressFormView.setUpTextListener(mDotPayTextWatcher);
                }
            }
        }
    }

    private void initPhoneDataForm(Collection<Form> forms, String e) {
        if ("phone".equalsIgnoreCase(e)) {
            for (Form form : forms) {
                if (form.getForm_name().equalsIgnoreCase(e)) {
                    Collection<Field> fields = form.getFields();
                    setPhoneViewLabels(fields);
                    phoneAddressFormView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initPersonalDataForm(Collection<Form> forms, String e) {
        if ("personal_data".equalsIgnoreCase(e)) {
            for (Form form : forms) {
                if (form.getForm_name().equalsIgnoreCase(e)) {
                    Collection<Field> fields = form.getFields();
                    setPersonalDataViewLabels(fields);
                    personalDataFormView.setVisibility(View.VISIBLE);
                    personalDataFormView.setUpTextListener(mDotPayTextWatcher);
                }
            }
        }
    }

    /**
     * Returns true when the channel lists none of credit_card, ukash_voucher_number or phone, and
     * an empty name list also gives true. The result tells the email field whether its keyboard
     * action should be Done.
     */
    private boolean checkOnlyPersonalDate() {
        Collection<String> formString = paymentModel.getLastSelectedChannel().getForm_names();
        for (String e : formString) {
            if ("credit_card".equalsIgnoreCase(e) || "ukash_voucher_number".equalsIgnoreCase(e) || "phone".equalsIgnoreCase(e)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Integer.parseInt on max_len throws NumberFormatException for a null or non-numeric value.
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "1" or null leave a
     * field optional.
     */
    private void setPersonalDataViewLabels(Collection<Field> fields) {
        for (Field f : fields) {
            if (f.getName().equals("firstname")) {
                personalDataFormView.setNameTv(f.getLabel());
                personalDataFormView.setNameMaxLength(Integer.parseInt(f.getMax_len()));
                personalDataFormView.setFirstNameRegex(f.getRegex());
                personalDataFormView.setNameRequired(Boolean.parseBoolean(f.getRequired()));
            }
            if (f.getName().equals("lastname")) {
                personalDataFormView.setSurnameTv(f.getLabel());
                personalDataFormView.setLastNameRegex(f.getRegex());
                personalDataFormView.setLastNameMaxLength(Integer.parseInt(f.getMax_len()));
                personalDataFormView.setSurnameRequired(Boolean.parseBoolean(f.getRequired()));
            }
            if (f.getName().equals("email")) {
                personalDataFormView.setEmailTv(f.getLabel());
                personalDataFormView.setEmailMaxLength(Integer.parseInt(f.getMax_len()));
                personalDataFormView.setEmailRequired(Boolean.parseBoolean(f.getRequired()));
                personalDataFormView.setEmailKeyboardDone(checkOnlyPersonalDate());
            }
        }
    }

    /**
     * The choices of all fields are gathered into one list, which is set on the spinner once after
     * the loop. A field whose getChoices returns null would throw inside the loop.
     */
    private void setAddressViewLabels(Collection<Field> fields) {
        List<Choice> choices = new ArrayList<Choice>();
        for (Field f : fields) {
            for (Choice s : f.getChoices()) {
                choices.add(s);
            }
            if (f.getName().equals("street")) {
                phoneAddressFormView.setStreetTv(f.getLabel());
                phoneAddressFormView.setStreetRegex(f.getRegex());
                phoneAddressFormView.setStreetMaxLen(Integer.parseInt(f.getMax_len()));
                phoneAddressFormView.setStreetRequired(Boolean.parseBoolean(f.getRequired()));
            }
            if (f.getName().equals("street_n1")) {
                phoneAddressFormView.setBuildingNoTv(f.getLabel());
                phoneAddressFormView.setBuildingNumRegex(f.getRegex());
                phoneAddressFormView.setBuildingMaxLen(Integer.parseInt(f.getMax_len()));
                phoneAddressFormView.setBuildingNumRequired(Boolean.parseBoolean(f.getRequired()));
            }
            if (f.getName().equals("street_n2")) {
                phoneAddressFormView.setFlatTv(f.getLabel());
                phoneAddressFormView.setFlatNumRegex(f.getRegex());
                phoneAddressFormView.setFlatMaxLen(Integer.parseInt(f.getMax_len()));
                phoneAddressFormView.setFlatRequired(Boolean.parseBoolean(f.getRequired()));
            }
            if (f.getName().equals("city")) {
                phoneAddressFormView.setCityTv(f.getLabel());
                phoneAddressFormView.setCityRegex(f.getRegex());
                phoneAddressFormView.setCityMaxLen(Integer.parseInt(f.getMax_len()));
                phoneAddressFormView.setCityRequired(Boolean.parseBoolean(f.getRequired()));
            }
            if (f.getName().equals("postcode")) {

                phoneAddressFormView.setPostCodeTv(f.getLabel());
                phoneAddressFormView.setPostalCodeRegex(f.getRegex());
                phoneAddressFormView.setPostCodeMaxLen(Integer.parseInt(f.getMax_len()));
                phoneAddressFormView.setPostalCodeRequired(Boolean.parseBoolean(f.getRequired()));
                phoneAddressFormView.setPostalCodeKeyboardDone();

            }
            if (f.getName().equals("country")) {
                phoneAddressFormView.setCountryTv(f.getLabel());
                phoneAddressFormView.setCountrySelected(f.getType());
                phoneAddressFormView.setCountryDefault(f.getDefaultValue());
                phoneAddressFormView.setCountryRequired(Boolean.parseBoolean(f.getRequired()));

            }
        }
        phoneAddressFormView.setSpinner(choices);
    }

    private void setCreditCardViewLabels(Collection<Field> fields, PaymentMethod paymentMethod, PaymentMethod.PaymentMethodType paymentMethodType) {

        L.i("UserDataFragment.setCreditCardViewLabels() ");

        // showCreditCardNumber records that the form has a credit_card_store field, and
        // showSecurityCode that it has a credit_card_store_security_code field. Both flags then
        // decide below whether one-click and CVV storing can apply.
        boolean showSecurityCode = false;
        boolean showCreditCardNumber = false;
        List<Choice> choices = new ArrayList<Choice>();
        for (Field f : fields) {
            for (Choice s : f.getChoices()) {
                choices.add(s);
            }
            initBaseCardFields(f);
            if (f.getName().equals("credit_card_store")) {
                L.w("setCreditCardViewLabels CREDIT_CARD_STORE_CHECKBOX - wyświetlamy zapamiętywanie karty");
                creditCardView.getCredit_card_store_check_box_relative().setVisibility(View.VISIBLE);
                creditCardView.setCredit_card_view_store_card_data_header(f.getLabel());
                creditCardView.setCredit_card_view_card_store_info_tv(f.getDescription_html());
                creditCardView.setCreditCardStore(Boolean.parseBoolean(f.getRequired()));


                String defaultValue = f.getDefaultValue();
                // A default of "1" pre-checks the store-card box; any other value, or null, leaves
                // it unchecked.
                if (defaultValue != null && defaultValue.equalsIgnoreCase("1")) {
                    creditCardView.getCredit_card_store_check_box().setChecked(true);
                } else {
                    creditCardView.getCredit_card_store_check_box().setChecked(false);
                }
                showCreditCardNumber = true;
            }
            if (f.getName().equals("credit_card_store_security_code")) {
                L.w("setCreditCardViewLabels CREDIT_CARD_STORE_SECURITY_CODE_CHECKBOX - wyświetlamy zapisywanie cvv" + Boolean.parseBoolean(f.getRequired()));
                creditCardView.getCredit_card_store_security_code_relative().setVisibility(View.VISIBLE);
                creditCardView.setCredit_card_view_store_cvv_header(f.getLabel());
                creditCardView.setCredit_card_view_card_store_cvv_info_tv(f.getDescription_html());
                String defaultValue = f.getDefaultValue();
                // The save-CVV box is pre-checked only when its default is "1" and CVV storing is
                // enabled in preferences. Otherwise it is unchecked and CVV entry is marked as
                // required.
                if (defaultValue != null && defaultValue.equalsIgnoreCase("1") && AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled()) {
                    creditCardView.getCredit_card_store_cvv_code_check_box().setChecked(true);
                } else {
                    L.d("setCreditCardViewLabels - jest włączony wymaganie wpisania CVV");
                    creditCardView.getCredit_card_store_cvv_code_check_box().setChecked(false);
                    creditCardView.setCCVRequired(true);
                }
                showSecurityCode = true;
            }
        }

        // One-click for cards comes from PaymentManager and CVV storing comes from preferences.
        // Together with the two form flags, these decide which card rows and checkboxes stay
        // visible.
        boolean oneClickEnabled = PaymentManager.getInstance().isOneClickEnabled();
        boolean oneClickCVVStoreEnabled = AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled();

        L.d(new StringBuilder().append("UserDataFragment -> Setting enabled oneClickEnabled = [").append(oneClickEnabled).append("]").toString());
        L.d(new StringBuilder().append("UserDataFragment -> Setting enabled oneClickCVVStoreEnabled = [").append(oneClickCVVStoreEnabled).append("]").toString());

        switch (paymentMethodType) {
            case CARD:

                break;
            case CHANNEL:
                // For a channel payment, one-click also needs the store-card field in the form;
                // for CARD, the manager's value stands as it is.
                oneClickEnabled = oneClickEnabled && showCreditCardNumber;
                break;
        }


        // Without a save-CVV field, CVV storing is also switched off in preferences, so it stays
        // off for later screens until something enables it again. The save-CVV checkbox is hidden
        // as well.
        if (!showSecurityCode) {
            oneClickCVVStoreEnabled = false;
            AppSDK.getInstance().getPreferencesManager().setOneClickCVVStoreEnabled(false);
            hideCVVViewCheckBox(creditCardView);
        }
        L.d(new StringBuilder().append("UserDataFragment -> Dotpay change enabled showCreditCardNumber = [").append(showCreditCardNumber).append("]").toString());
        L.d(new StringBuilder().append("UserDataFragment -> Dotpay change enabled showSecurityCode = [").append(showSecurityCode).append("]").toString());

        //Czy mamy zapisane ONE CLICK dla Numeru karty
        L.d(new StringBuilder().append("UserDataFragment -> Available NUMBER   = [").append(PaymentManager.getInstance().isOneClickDataAvailable()).append("]").toString());
        L.d(new StringBuilder().append("UserDataFragment -> Available CVV    = [").append(AppSDK.getInstance().getPreferencesManager().isOneClickCVVDataAvailable()).append("]").toString());

        // The saved CVV string from preferences is passed to setCardStoredData for a one-click
        // card payment and used below to decide whether the CVV row is shown.
        String CreditStoreSecurityCode = AppSDK.getInstance().getPreferencesManager().getCreditStoreSecurityCode();
        Log.d(TAG, "setCreditCardViewLabels: paymentMethodType " + paymentMethodType);
        Log.d(TAG, "setCreditCardViewLabels: oneClickEnabled " + oneClickEnabled);
        boolean oneClickDataAvailable = false;
        // Saved one-click card data is looked up only for CARD with one-click on; a channel
        // payment never uses saved card data.
        if (oneClickEnabled) {

            switch (paymentMethodType) {

                case CARD:
                    oneClickDataAvailable = PaymentManager.getInstance().isOneClickDataAvailable();

                    break;
                case CHANNEL:
                    oneClickDataAvailable = false;
                    break;
            }
        }

        boolean cvvDataAvailable = false;
        // Saved CVV data counts only while CVV storing is enabled; otherwise the save-CVV checkbox
        // is hidden.
        if (oneClickCVVStoreEnabled) {
            cvvDataAvailable = AppSDK.getInstance().getPreferencesManager().isOneClickCVVDataAvailable();
        } else {
            hideCVVViewCheckBox(creditCardView);
        }
        L.d(new StringBuilder().append("UserDataFragment -> Wyświetlane CheckBox oneClickDataAvailable = [").append(oneClickDataAvailable).append("]").toString());
        L.d(new StringBuilder().append("UserDataFragment -> Wyświetlane CheckBox cvvDataAvailable = [").append(cvvDataAvailable).append("]").toString());
        L.i(new StringBuilder().append("UserDataFragment -> Wyświetlane CreditStoreSecurityCode = [").append(CreditStoreSecurityCode != null && !CreditStoreSecurityCode.isEmpty()).append("]").toString());

        switch (paymentMethodType) {
            case CARD:
                // With one-click for a card, the number, expiry and brand rows are hidden and the
                // saved card is shown masked instead, and the store-card option is hidden. In
                // every other case the pay-again row is hidden.
                if (oneClickEnabled) {
                    // ukrywamy 4 pola data, number, 3 roodzaje karty
                    creditCardView.getCredit_card_expiration_date_month_linear().setVisibility(View.GONE);
                    creditCardView.getCredit_card_expiration_date_year_linear().setVisibility(View.GONE);
                    creditCardView.getCredit_card_number_linear().setVisibility(View.GONE);
                    creditCardView.getCredit_card_brand_linear().setVisibility(View.GONE);
                    creditCardView.setCardStoredData(CreditStoreSecurityCode, paymentMethod);
                    hideStoreCreditCardView(creditCardView);
                    creditCardView.showMaskNumber();
                } else {
                    // ukrywamy przycisk odznaczania paymentMethod stored.
                    creditCardView.hidePayAgainLayout();

                }
                break;
            default:
                creditCardView.hidePayAgainLayout();
                break;
        }

        // see if we have one click payment active
        L.d(new StringBuilder().append("UserDataFragment wyswietlamy labeli date date   -> oneClickDataAvailable ").append(oneClickDataAvailable).toString());
        // set pay again checkbox value
        if (oneClickDataAvailable && cvvDataAvailable) {
            L.d("setCreditCardViewLabels - Ustawia ponowną płatność");
            creditCardView.getCredit_card_view_check_box_pay_again().setChecked(true);
        }

        if (CreditStoreSecurityCode == null || CreditStoreSecurityCode.isEmpty()) {
            creditCardView.getCredit_card_security_code_linear().setVisibility(View.VISIBLE);
        }

        // The CVV row stays visible when no saved CVV is available and at least one holds: CVV
        // storing is on, there is no saved card, or CVV is required. For example, with a saved
        // card, CVV storing off, no saved CVV and CVV not required, the inner test is false, so
        // the row and the save-CVV option are hidden.
        if (!cvvDataAvailable && ((oneClickCVVStoreEnabled || !oneClickDataAvailable) || creditCardView.isCCVRequired())) {
            creditCardView.getCredit_card_security_code_linear().setVisibility(View.VISIBLE);

        } else {
            L.d("setCreditCardViewLabels cvvDataAvailable - ukrywanie CVV View");
            creditCardView.getCredit_card_security_code_linear().setVisibility(View.GONE);
            hideCVVViewCheckBox(creditCardView);
        }


        // oneClickDataAvailable can only be true when oneClickEnabled is, so this unchecks the
        // store-card box exactly when one-click is off.
        if (!oneClickDataAvailable && !oneClickEnabled) {
            creditCardView.getCredit_card_store_check_box().setChecked(false);
        }

        // With one-click off, both the store-card and save-CVV options are hidden, whatever the
        // steps above did.
        if (!oneClickEnabled) {
            hideStoreCreditCardView(creditCardView);
            hideCVVViewCheckBox(creditCardView);
        }
        CreditCardInfo creditCardInfo = getCreditCardInfo((paymentModel.getPaymentMethod().getMethodId()));

        // When the database has info for the selected method, its CVV flag overrides the required
        // flag and the CVV field's visibility set above. With no info, the earlier settings stay
        // as they are.
        if (creditCardInfo != null) {
            boolean isCVVrequired = getCreditCardInfo((paymentModel.getPaymentMethod().getMethodId())).isCvvRequired();
            creditCardView.setCCVRequired(isCVVrequired);
            creditCardView.setHideCvvNnChackboxChange(!isCVVrequired);
            creditCardView.getcredit_card_security_codeEvVIEW().setVisibility(isCVVrequired ? View.VISIBLE : View.GONE);
        }

        L.d(new StringBuilder().append("UserDataFragment -> user enabled oneClickEnabled = [").append(oneClickEnabled).append("]").toString());
        L.d(new StringBuilder().append("UserDataFragment -> user enabled oneClickCVVStoreEnabled = [").append(oneClickCVVStoreEnabled).append("]").toString());
    }

    /**
     * Configures the basic card inputs from one field definition at a time and is called for every
     * field of the card form. Fields with other names leave the view untouched.
     */
    private void initBaseCardFields(Field f) {
        if (f.getName().equals("credit_card_number")) {
            L.w("setCreditCardViewLabels CREDIT_CARD_NUMBER - wyświetlamy nr karty");
            creditCardView.setCredit_card_numberTv(f.getLabel());
            creditCardView.setCredit_card_numberRegex(f.getRegex());
            creditCardView.setCreditCardNumRequired(Boolean.parseBoolean(f.getRequired()));
        }

        if (f.getName().equals("credit_card_expiration_date_month")) {
            L.w("setCreditCardViewLabels CREDIT_CARD_EXPIRATION_DATE_MONTH - wyświetlamy pale Month");
            creditCardView.setCredit_card_expiration_date_monthTv(f.getLabel());
            // The choices are copied into a new ArrayList, and that same copy is given to both the
            // spinner and its selection listener.
            List<Choice> theList = new ArrayList<Choice>(f.getChoices());
            creditCardView.setSpinnerExpireMonth(f.getDefaultValue(), creditCardView.getCredit_card_expiration_date_monthSpinner(), theList, creditCardView.getOnMonthSelectedListener(theList));
            creditCardView.setCredit_card_month_codeRegex(f.getRegex());
            creditCardView.setMonthRequired(Boolean.parseBoolean(f.getRequired()));
        }

        if (f.getName().equals("credit_card_expiration_date_year")) {
            L.w("setCreditCardViewLabels CREDIT_CARD_EXPIRATION_DATE_YEAR - wyświetlamy pale Year");
            creditCardView.setCredit_card_expiration_date_yearTv(f.getLabel());
            List<Choice> theList = new ArrayList<Choice>(f.getChoices());
            creditCardView.setSpinnerExpireYear(f.getDefaultValue(), creditCardView.getCredit_card_expiration_date_yearSpinner(), theList, creditCardView.getOnYearSelectedListener(theList));
            creditCardView.setCredit_card_year_codeRegex(f.getRegex());
            creditCardView.setYearRequired(Boolean.parseBoolean(f.getRequired()));
        }

        if (f.getName().equals("credit_card_security_code")) {
            L.w("setCreditCardViewLabels CREDIT_CARD_SECURITY_CODE - wyświetlamy cvv   " + f.toString());
            creditCardView.setCredit_card_security_codeTv(f.getLabel());
            creditCardView.setCredit_card_security_code(f.getRegex());
            creditCardView.setCredit_card_security_codeMaxLen(Integer.parseInt(f.getMax_len()));
            creditCardView.setCCVRequired(Boolean.parseBoolean(f.getRequired()));
        }

        if (f.getName().equals("credit_card_brand")) {
            L.w("setCreditCardViewLabels CREDIT_CARD_BRAND - wyświetlamy rodzaj karty");
            creditCardView.setCredit_card_brandTv(f.getLabel());
            List<Choice> theList = new ArrayList<Choice>(f.getChoices());
            creditCardView.setSpinnerBrand(f.getDefaultValue(), creditCardView.getCredit_card_brandSpinner(), theList, creditCardView.getOnBrandSelectedListener(theList));
            creditCardView.setCredit_card_brand(f.getRegex());
            creditCardView.setBrandRequired(Boolean.parseBoolean(f.getRequired()));
        }
    }

    /**
     * Both hide helpers hide the option row together with its header text, so no label is left
     * showing without its checkbox.
     */
    private void hideCVVViewCheckBox(CreditCardView creditCardView) {
        creditCardView.getCredit_card_store_security_code_linear().setVisibility(View.GONE);
        creditCardView.getCredit_card_view_store_cvv_header().setVisibility(View.GONE);
    }

    private void showCvvView(CreditCardView creditCardView) {
        creditCardView.getCredit_card_store_security_code_linear().setVisibility(View.VISIBLE);
        creditCardView.getCredit_card_view_store_cvv_header().setVisibility(View.VISIBLE);
    }

    private void hideStoreCreditCardView(CreditCardView creditCardView) {
        creditCardView.getCredit_card_store_check_box_linear().setVisibility(View.GONE);
        creditCardView.getCredit_card_view_store_card_data_header().setVisibility(View.GONE);
    }

    private void setPhoneViewLabels(Collection<Field> fields) {
        for (Field f : fields) {
            if (f.getName().equals("phone")) {
                phoneAddressFormView.setPhoneTv(f.getLabel());
                phoneAddressFormView.setPhoneRegex(f.getRegex());
                phoneAddressFormView.setPhoneMaxLen(Integer.parseInt(f.getMax_len()));
                phoneAddressFormView.setPhoneRequired(Boolean.parseBoolean(f.getRequired()));
            }
        }
    }

    /**
     * The bylaw description is rendered from HTML and given LinkMovementMethod so that links in it
     * can be tapped. Each checkbox receives the whole Field to set itself up from.
     */
    private void setAgreementViewLabels(Collection<Field> fields) {
        for (Field f : fields) {
            if (f.getName().equals("bylaw")) {
                agreementFormView.setRegulationTv(f.getLabel());
                agreementFormView.getRegulationDescripTv().setMovementMethod(LinkMovementMethod.getInstance());
                String regulation = f.getDescription_html();
                agreementFormView.getRegulationDescripTv().setText(Html.fromHtml(regulation));
                agreementFormView.setRegulationCheck(f);

            }
            if (f.getName().equals("personal_data")) {
                agreementFormView.setPersonalDataTv(f.getLabel());
                agreementFormView.setAcceptPersonalDescripTv(f.getDescription_text());
                agreementFormView.setPersonalDataCheck(f);
            }
        }
    }

    /**
     * Field names are not checked, so every field in the warranty form is applied and the last
     * one's label and text remain. INVISIBLE, rather than GONE, keeps the layout's space when the
     * channel offers no warranty.
     */
    private void setWarrantyViewLabels(Collection<Field> fields) {
        for (Field f : fields) {
            if (paymentModel.getLastSelectedChannel().getWarranty_available()) {
                agreementFormView.getWarrantyRelativeLayout().setVisibility(View.VISIBLE);
                agreementFormView.getWarrantyHeaderTv().setText(f.getLabel());
                agreementFormView.getWarrantyDescriptTv().setText(Html.fromHtml(f.getDescription_html()));
                agreementFormView.setWarrantyCheck(f);
            } else {
                agreementFormView.getWarrantyRelativeLayout().setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Voucher number and value each take a label, regex, max length and required flag.
     * voucher_value also gets the Done keyboard action.
     */
    private void setUkashViewLabels(Collection<Field> fields) {
        for (Field f : fields) {
            if (f.getName().equals("voucher_number")) {
                ukashFormView.setVoucherNumberHint(f.getLabel());
                ukashFormView.setVoucherNumberRegex(f.getRegex());
                ukashFormView.setVoucherNumberMaxLen(Integer.parseInt(f.getMax_len()));
                ukashFormView.setVoucherNumbRequired(Boolean.parseBoolean(f.getRequired()));
            }
            if (f.getName().equals("voucher_value")) {
                ukashFormView.setVoucherValueHint(f.getLabel());
                ukashFormView.setVoucherValueRegex(f.getRegex());
                ukashFormView.setVoucherValueMaxLen(Integer.parseInt(f.getMax_len()));
                ukashFormView.setVoucherValueRequired(Boolean.parseBoolean(f.getRequired()));
                ukashFormView.setvoucherValueKeyboardDone();
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Nothing happens unless every listed form passes validation; that same call fills
            // senderInformation with the values to be sent.
            if (checkAllRequiredData()) {
                try {
                    PreferencesManager preferencesManager = new PreferencesManager(getActivity());

                    // The id-250 channel takes the hand-off path only when the stored action type
                    // is PAYMENT. If the callback exists and the device is online, the transaction
                    // is saved, the callback is told to authorise the user and the activity
                    // finishes. Offline, nothing happens, and without a callback a toast is shown.
                    if (paymentModel.getLastSelectedChannel().getId() == 250 && preferencesManager.getPreferencesMasterpassActionType() != null && !preferencesManager.getPreferencesMasterpassActionType().isEmpty() && preferencesManager.getPreferencesMasterpassActionType().equals(MasterpassActionType.PAYMENT.toString())) {
                        if (PaymentManager.getInstance().getMasterpassPaymentCallback() != null) {
                            if (ConnectivityHelper.isConnected(getActivity())) {

                                if (senderInformation != null) {
                                    presenter.initSenderInformation(senderInformation);
                                    presenter.saveTransaction(getActivity());
                                }
                                PaymentManager.getInstance().getMasterpassPaymentCallback().onPaymentShouldAuthorizeUser();
                                getActivity().finish();
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.masterpass_callback_not_implemented_error), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Other payments post sticky SyncEvent code 15 before saving and code 16
                        // after it. Code 16 is posted even when offline, so receivers always see
                        // the pair.
                        EventBus.getDefault().postSticky(new SyncEvent("", 15));
                        if (ConnectivityHelper.isConnected(getActivity())) {
                            if (senderInformation != null) {
                                presenter.initSenderInformation(senderInformation);
                                presenter.saveTransaction(getActivity());
                            }
                        }
                        EventBus.getDefault().postSticky(new SyncEvent("", 16));
                    }

                } catch (ConnectionAnAvailableException e) {
                    // On ConnectionAnAvailableException the closing SyncEvent 16 is still posted,
                    // and a PaymentEndedEventArgs with CONNECTION_ERROR and the connection message
                    // reports the failure.
                    EventBus.getDefault().postSticky(new SyncEvent("", 16));
                    EventBus.getDefault().post(
                            new PaymentEndedEventArgs(
                                    null, new ProcessResult("CONNECTION_ERROR", getActivity().getString(R.string.dpsdk_error_connection_message))
                            )
                    );
                    e.printStackTrace();
                }
            }
        }
    };

    private boolean checkAllRequiredData() {
        // The map is cleared first, so values from an earlier attempt never carry over. Every
        // listed form is checked without stopping at the first failure, and a form's values are
        // added only when it passes. The result is true only if all of them pass.
        senderInformation.clear();
        L.i("UserDataFragment.checkAllRequiredData() ");

        //Zapisywanie wszystkich wartości formularzy
        List<PaymentForm> paymentForms = new ArrayList<PaymentForm>();
        boolean isAllRequired = true;

        Channel channel = paymentModel.getLastSelectedChannel();
        List<String> forms = channel.getForm_names();

        for (String form : forms) {
            // Form names are turned into PaymentForm values by name, and the switch below handles
            // those values.
            PaymentForm paymentForm = PaymentForm.getStatusByName(form);
            paymentForms.add(paymentForm);
        }

        for (PaymentForm paymentForm : paymentForms) {
            switch (paymentForm) {

                case personal_data:
                    if (!personalDataFormView.isAllRequiredData()) {
                        isAllRequired = false;

                    } else {
                        senderInformation.put("firstname", personalDataFormView.getName());
                        senderInformation.put("lastname", personalDataFormView.getSurname());
                        senderInformation.put("email", personalDataFormView.getEmail());

                    }
                    break;

                case agreement:
                    if (!agreementFormView.isAllRequiredData()) {
                        isAllRequired = false;

                    } else {
                        // The agreement flags are stored as the view returns them. Warranty is
                        // sent as "1" only when the channel offers it and the box is ticked;
                        // otherwise the key is absent.
                        senderInformation.put("bylaw", agreementFormView.isBylaw());
                        senderInformation.put("personal_data", agreementFormView.isPersonalData());

                        if (paymentModel.getLastSelectedChannel().getWarranty_available() && agreementFormView.isWarranty()) {
                            senderInformation.put("warranty", Integer.toString(1));
                        }
                    }
                    break;

                case address:
                    if (!phoneAddressFormView.isAllRequiredData()) {
                        isAllRequired = false;

                    } else {
                        senderInformation.put("street", phoneAddressFormView.getStreet());
                        senderInformation.put("street_n1", phoneAddressFormView.getBuildingNum());
                        senderInformation.put("street_n2", phoneAddressFormView.getFlatNum());
                        senderInformation.put("city", phoneAddressFormView.getCity());
                        senderInformation.put("postcode", phoneAddressFormView.getPostalCode());
                        senderInformation.put("country", phoneAddressFormView.getCountry());
                    }
                    break;

                // Phone and address are separate forms, but both validate the same
                // phoneAddressFormView.
                case phone:
                    if (!phoneAddressFormView.isAllRequiredData()) {
                        isAllRequired = false;

                    } else {
                        senderInformation.put("phone", phoneAddressFormView.getPhone());
                    }
                    break;

                case ukash:
                    if (!ukashFormView.isAllRequiredData()) {
                        isAllRequired = false;

                    } else {
                        senderInformation.put("voucher_value", ukashFormView.getVoucherValue());
                        senderInformation.put("voucher_number", ukashFormView.getVoucherNumb());
                    }
                    break;

                case credit_card:
                    for (Map.Entry<String, String> entry : senderInformation.entrySet()) {
                        L.w("key before :" + entry.getKey() + " value : " + entry.getValue());
                    }

                    if (!creditCardView.isAllRequiredData()) {
                        isAllRequired = false;
                    } else {
                        L.i("UserDataFragment.checkAllRequiredData()  Pay again = " + creditCardView.getCredit_card_view_check_box_pay_again().isChecked());
                        // An unchecked pay-again box means a new card. The number, CVV and store
                        // flags are always put, while month, year and brand are put only when they
                        // are non-empty.
                        if (!creditCardView.getCredit_card_view_check_box_pay_again().isChecked()) {
                            L.i("senderInformation płatność nowa karta   = brak credit card id ");
                            // User wants to pay with a new credit card
                            senderInformation.put("credit_card_number", creditCardView.getCredit_card_number());
                            L.i("senderInformation CREDIT_CARD_NUMBER set");

                            if (!(creditCardView.getCredit_card_expiration_date_month() == null) && !creditCardView.getCredit_card_expiration_date_month().equalsIgnoreCase("")) {
                                senderInformation.put("credit_card_expiration_date_month", creditCardView.getCredit_card_expiration_date_month());
                            }

                            if (!(creditCardView.getCredit_card_expiration_date_year() == null) && !creditCardView.getCredit_card_expiration_date_year().equalsIgnoreCase("")) {
                                senderInformation.put("credit_card_expiration_date_year", creditCardView.getCredit_card_expiration_date_year());
                            }

                            senderInformation.put("credit_card_security_code", creditCardView.getCredit_card_security_codeEv());

                            if (!(creditCardView.getCredit_card_brand() == null) && !creditCardView.getCredit_card_brand().equalsIgnoreCase("")) {
                                senderInformation.put("credit_card_brand", creditCardView.getCredit_card_brand());
                            }

                            senderInformation.put("credit_card_store", creditCardView.isCreditCardStore());
                            senderInformation.put("credit_card_store_security_code", creditCardView.isStoreCvv());
                            L.i("senderInformation CREDIT_CARD_STORE_SECURITY_CODE_CHECKBOX =  " + creditCardView.isStoreCvv());

                            senderInformation.put("credit_card_store", creditCardView.isCreditCardStore());

                            // Any card id from an earlier attempt is dropped from both this map
                            // and the payment model's additional information, so a new card is
                            // never sent together with an old id.
                            senderInformation.remove("credit_card_id");

                            AppSDK.getInstance().getDataManager().getPaymentModel().getAdditionalInformation().remove("credit_card_id");
                            L.i("senderInformation CREDIT_CARD_STORE_CHECKBOX =  " + creditCardView.isCreditCardStore());
                        } else {

                            L.i("senderInformation płatność tą samą kartą  = ustwiamy credit card id ");
                            //Musimy wysyłać ID karty
                            AppSDK.getInstance().getDataManager().getPaymentModel().setIsNextPaymentDone(true);
                            // Pay again sends the saved card id instead of the number and reads
                            // paymentModel.getCredit_cardInfo, which must not be null here. The
                            // CVV comes from preferences when one is saved and CVV storing is on;
                            // otherwise it comes from the input field.
                            String CreditCardId = paymentModel.getCredit_cardInfo().getCreditCardId();
                            senderInformation.put("credit_card_id", CreditCardId);
                            String cVV = AppSDK.getInstance().getPreferencesManager().getCreditStoreSecurityCode();
                            L.d("checkAllRequiredData cVV stored = " + (cVV != null && !cVV.equals("")));
                            if (cVV != null && !cVV.equals("") && AppSDK.getInstance().getPreferencesManager().isOneClickCVVStoreEnabled()) {
                                senderInformation.put("credit_card_store_security_code", creditCardView.isStoreCvv());
                                senderInformation.put("credit_card_security_code", cVV);
                                L.i("senderInformation CREDIT_CARD_STORE_SECURITY_CODE_CHECKBOX =  " + creditCardView.isStoreCvv());
                                L.i("senderInformation CREDIT_CARD_SECURITY_CODE set from stored value");
                            } else {
                                senderInformation.put("credit_card_store_security_code", creditCardView.isStoreCvv());
                                senderInformation.put("credit_card_security_code", creditCardView.getCredit_card_security_codeEv());
                                L.i("senderInformation CREDIT_CARD_STORE_SECURITY_CODE_CHECKBOX =  " + creditCardView.isStoreCvv());
                                L.i("senderInformation CREDIT_CARD_SECURITY_CODE set from input");
                            }


                        }
                        // credit card customer id from preferences
                        String credit_card_customer_id = AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id();
                        senderInformation.put("credit_card_customer_id", credit_card_customer_id);
                        // Both card paths end by recording in the model whether the same card is
                        // being reused, matching the pay-again box.
                        paymentModel.setThis_same_card_payment(creditCardView.getCredit_card_view_check_box_pay_again().isChecked());
                    }
                    break;
            }
        }
        return isAllRequired;
    }

    /**
     * Builds the exchange rate text from at most the first 7 characters of the rate, cut rather
     * than rounded, followed by "PLN". For example, "4.123456789" gives "4.12345PLN" and "3.9"
     * gives "3.9PLN". A null rate throws NullPointerException.
     */
    private String getString(PaymentDetails payment_details) {
        String exchange_rate = payment_details.getExchange_rate();
        StringBuffer exchange = new StringBuffer();
        char[] chars = exchange_rate.toCharArray();

        for (int x = 0; x < Math.min(7, chars.length); x++) {
            exchange.append(chars[x]);
        }
        exchange.append("PLN");
        return exchange.toString();
    }

    /**
     * Called at the end of determineView, after every edit through DotPayTextWatcher, and as an
     * interface callback. Each call recomputes the Next button state from the forms that are
     * currently visible.
     */
    @Override
    public void checkForEmptyFields() {
        List<Boolean> results = verifyViewsState();
        setButtonState(results);
    }

    @NonNull
    private List<Boolean> verifyViewsState() {
        // Only the visible personal, phone/address, voucher and card views are asked, so hidden
        // forms and the agreement view never block the button.
        List<Boolean> results = new ArrayList<>();
        if (personalDataFormView.getVisibility() == View.VISIBLE)
            results.add(personalDataFormView.checkFieldsForEmptyValues());
        if (phoneAddressFormView.getVisibility() == View.VISIBLE) {
            results.add(phoneAddressFormView.checkFieldsForEmptyValues());
        }
        if (ukashFormView.getVisibility() == View.VISIBLE) {
            results.add(ukashFormView.checkFieldsForEmptyValues());

        }
        if (creditCardView.getVisibility() == View.VISIBLE) {
            results.add(creditCardView.checkFieldsForEmptyValues());
        }
        return results;
    }

    /**
     * The button is enabled only when every result is true; three visible forms with two filled
     * give 2 of 3 and disable it. With no visible forms the list is empty, 0 equals 0, and the
     * button is enabled.
     */
    private void setButtonState(List<Boolean> results) {
        Boolean[] arrayResults = results.toArray(new Boolean[results.size()]);
        int filledFieldsCounter = 0;
        for (int x = 0; x < arrayResults.length; x++) {
            boolean result = arrayResults[x];
            if (result)
                filledFieldsCounter++;
        }
        if (filledFieldsCounter == arrayResults.length){
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

    /**
     * Lets the presenter set the button directly; the next checkForEmptyFields call recomputes it
     * from the forms.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    /**
     * Showing creates an indeterminate dialog and keeps it in progress. Hiding dismisses the
     * dialog shown last, and does nothing if none was ever shown.
     */
    @Override
    public void showProgressDialog(boolean show) {
        if (!show) {
            if (progress != null)
                progress.dismiss();
        } else {
            progress = ProgressDialog.show(getActivity(), getString(R.string.dpsdk_masterpass), getString(R.string.dpsdk_loader), true);
        }
    }

    /**
     * Shows the given card number in the card row and makes a tap on the row open the card
     * chooser; hiding clears the text and collapses the row.
     */
    @Override
    public void showCreditCardForm(boolean show, String creditCardNumber, final List<CreditCard> creditCards) {
        if (show) {
            masterpassCreditCardForm.setVisibility(View.VISIBLE);
            masterpassCreditCardTV.setText(creditCardNumber);
            // The list is final so the click listener can keep it, and each call replaces the
            // row's previous listener.
            masterpassCreditCardForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMasterpassCreditCardChooser(creditCards);
                }
            });
        } else {
            masterpassCreditCardForm.setVisibility(View.GONE);
            masterpassCreditCardTV.setText("");
        }
    }

    /**
     * Only afterTextChanged does any work: it rechecks the forms after each edit, so the Next
     * button follows what is typed in every view that registered this watcher.
     */
    public class DotPayTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkForEmptyFields();
        }
    }
}
