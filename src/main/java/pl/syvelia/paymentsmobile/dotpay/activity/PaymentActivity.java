/*
 * Drives one payment from the user data form to its result. setUpView picks the first screen from
 * the intent, and setCurrentFragment swaps fragments by Step and records the current step. While
 * started, the activity listens on EventBus: sync events toggle a progress dialog and then open
 * the web form, web results lead to the result step, and transfer channel changes choose a
 * transfer screen by MIME type. On mid-payment steps the back key offers to interrupt; confirming
 * loads an operation token and records an interrupted result. Results are completed from the
 * shared PaymentModel, optionally stored, and posted as PaymentEndedEventArgs.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.enums.MimeType;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.events.TransferChannelChangedEvent;
import pl.syvelia.paymentsmobile.dotpay.events.WebResultEvent;
import pl.syvelia.paymentsmobile.dotpay.fragment.TransferFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.TransferParentFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.WebViewFragment;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.OperationTokenResultLoader;
import pl.syvelia.paymentsmobile.dotpay.model.Json.InstructionResource;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.model.Step;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.BundleHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.OnClickHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * Klasa udostępniająca strukturę {@link android.support.v4.app.Fragment} złożoną z
 * list kanałów płatności i formatki do formularza płatności
 * <p/>
 * <p>Activity to posiada sterowanie nawigacji pomiędzy jednym lub wieloma
 * {@link android.support.v4.app.Fragment Fragmentami}.
 * <p>Mechanizm obejmuje dwa inne Activity {@link PaymentMethodsActivity}
 * i {@link PaymentResultActivity}</p>
 */

public class PaymentActivity extends BaseActivity implements UserDataFragment.OnChannelClickedListener {

    /**
     * Key of an int extra; the value CARD_REGISTRATION_EVENT_FLAG (1) opens the web form for card
     * registration, and getInt gives 0 when the extra is missing, so no flag means the normal
     * flow.
     */
    public static final String PAYMENT_EVENT_KEY = "PAYMENT_EVENT_KEY";
    public static final String CARD_REGISTRATION_EVENT_KEY = "CARD_REGISTRATION_EVENT_KEY";
    public static final int CARD_REGISTRATION_EVENT_FLAG = 1;

    Toolbar toolbar;
    /**
     * Step last set by setCurrentFragment; onBackKeyPressed chooses the back-key behaviour from
     * it.
     */
    private Step currentDotPayStepStep;

    /**
     * Both Masterpass flags are read from the intent: whether authorisation has finished and
     * whether the user was authorised.
     */
    private boolean masterpassAuthorizationDone = false;
    private boolean isMasterpassUserAuthorize = false;

    @Override
    public void setUpView(Bundle savedInstanceState) {
        setContentView(R.layout.dpsdk_activity_main);
        initToolBar();

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            int creditCardRegistrationFlag = intent.getExtras().getInt(PAYMENT_EVENT_KEY);

            isMasterpassUserAuthorize = intent.getBooleanExtra("isAuthorize", false);
            masterpassAuthorizationDone = intent.getBooleanExtra("masterpassAuthorizationDone", false);

            // Priority is card registration flag, then a finished Masterpass authorisation, then
            // the user data form; for example extras with PAYMENT_EVENT_KEY=1 and
            // masterpassAuthorizationDone=true still open the card registration web form.
            if (creditCardRegistrationFlag == CARD_REGISTRATION_EVENT_FLAG) {
                setCurrentFragment(Step.WEB_REDIRECTION_FRAGMENT, BundleHelper.createCreditCardFlagBundle());
            } else if (masterpassAuthorizationDone) {
                dismissProgressDialog();
                if (isMasterpassUserAuthorize) {
                    masterpassAuthorizationDone = false;
                    startWebViewFragment();
                } else {
                    masterpassAuthorizationDone = false;
                    // A failed authorisation ends the payment with no PaymentResult and an
                    // AUTHENTICATION_ERROR ProcessResult; listeners receive it before the
                    // DataManager is cleared and the activity closes.
                    PaymentEndedEventArgs paymentEndedEventArgs = new PaymentEndedEventArgs(null, new ProcessResult("AUTHENTICATION_ERROR", getString(R.string.authorization_failed)));
                    EventBus.getDefault().post(paymentEndedEventArgs);
                    AppSDK.getInstance().getDataManager().clear();
                    finish();
                }
            } else {
                setCurrentFragment(Step.PAYMENT_FRAGMENT, null);
            }

        } else {
            setCurrentFragment(Step.PAYMENT_FRAGMENT, null);
        }
    }

    /**
     * Unlike the card registration screen, no up arrow is enabled on this toolbar.
     */
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_payment_title_header);

        setSupportActionBar(toolbar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so events posted with post while the
        // activity is stopped are not delivered to onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home item is routed to onBackPressed, not to onBackKeyPressed, so it does not
            // open the interruption dialog.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void setCurrentFragment(Step step, Bundle arguments) {

        // The step is stored before acting, so getCurrentDotPayStepStep reflects it even for steps
        // that only retitle the toolbar or leave the activity.
        this.currentDotPayStepStep = step;

        switch (currentDotPayStepStep) {
            case PAYMENT_FRAGMENT:
                startUserDataFragment();

                break;
            case WEB_REDIRECTION_FRAGMENT:
                startWebViewFragment();
                break;
            case TRANSFER_FRAGMENT:
                startTransferFragment();
                break;
            case TRANSFER_PARENT_FRAGMENT:
                startTransferParentFragment();
                break;
            case TRANSFER_BANK_WEB_VIEW_FRAGMENT:
                // This step only changes the toolbar title; the fragment on screen stays as it is.
                getSupportActionBar().setTitle(R.string.dpsdk_payment_detail_title_header);
                break;
            case PAYMENT_RESULT_ACTIVITY:

                // With the result screen enabled, this activity closes and PaymentResultActivity
                // takes over; otherwise the result stored in the DataManager is completed and
                // posted at once by finishAndThrowPaymentResult.
                if (Configuration.isPaymentResultEnabled()) {
                    finish();
                    AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
                    startPaymentResultActivity();
                } else {
                    finishAndThrowPaymentResult(AppSDK.getInstance().getDataManager().getPaymentResult());
                }
                break;
            default:
                break;
        }
    }

    private void startTransferFragment() {
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, new TransferFragment(), true);

        toolbar.setTitle(R.string.dpsdk_payment_detail_title_header);
    }

    private void startTransferParentFragment() {
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, new TransferParentFragment(), true);

        toolbar.setTitle(R.string.dpsdk_payment_detail_title_header);
    }

    private void startWebViewFragment() {
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, WebViewFragment.newInstance(), true);

        toolbar.setTitle(R.string.dpsdk_web_form_title);
    }

    private void startUserDataFragment() {
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, new UserDataFragment(), false);
    }

    private void startPaymentResultActivity() {
        Intent intent = new Intent(this, PaymentResultActivity.class);
        startActivity(intent);
    }

    private void finishAndThrowPaymentResult(PaymentResult result) {

        // Control and, through saveOrUpdate, recipient id are read from PaymentModel before
        // DataManager.clear() runs at the end; the OK ProcessResult posted on EventBus carries the
        // completed result to listeners.
        result.setControl(AppSDK.getInstance().getDataManager().getPaymentModel().getControl());
        saveOrUpdate(result);

        OnClickHelper.handleOneClick(result);

        EventBus.getDefault().post(new PaymentEndedEventArgs(result, new ProcessResult(ProcessResultType.OK)));

        AppSDK.getInstance().getDataManager().clear();
        finish();
    }

    /**
     * Metoda aktualizująca {@link PaymentResult}
     *
     * @param result wynik transakcji typu {@link PaymentResult}
     */
    private void saveOrUpdate(PaymentResult result) {
        addPaymentResult(result);
    }

    /**
     * Adds the recipient id from PaymentModel, then writes to the database only when Configuration
     * enables saving results; an SQLException is printed and otherwise ignored, so the flow
     * continues.
     */
    public void addPaymentResult(PaymentResult paymentResult) {
        try {
            addMissingData(paymentResult);
            if (Configuration.isSaveTransactionResultsMethod())
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload fills only the recipient id; the two-argument overload fills amount,
     * description, currency and control.
     */
    private void addMissingData(PaymentResult paymentResult) {
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentResult.setRecipientId(paymentModel.getRecipientId());
    }

    @Override
    public void onChannelClicked() {
        setChannelControl();
    }

    /**
     * Opens the channel activity class set on PaymentModel, or PaymentMethodsActivity when none is
     * set; either way this activity finishes, so back does not return to the form.
     */
    private void setChannelControl() {
        Class<?> activityClass = AppSDK.getInstance().getDataManager().getPaymentModel().getChannelClass();
        if (activityClass == null) {
            Intent myIntent = new Intent(this, PaymentMethodsActivity.class);
            startActivity(myIntent);
            AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
            this.finish();
        } else {
            Intent channelSelectionIntent = new Intent(this, activityClass);
            startActivity(channelSelectionIntent);
            AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
            this.finish();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted ResultEvent; the subtype picks the
     * action, and other subtypes are ignored.
     */
    public void onEventMainThread(ResultEvent event) {
        if (event instanceof SyncEvent) {
            goToSyncEvent((SyncEvent) event);
        } else if (event instanceof WebResultEvent) {
            goToPaymentResult();
        } else if (event instanceof TransferChannelChangedEvent) {
            gotToTransferChannelChangeEvent();
        }
    }

    private void goToPaymentResult() {
        if (BundleHelper.hasCreditCardRegistrationFlag(getIntent().getExtras())) {
            setCurrentFragment(Step.PAYMENT_RESULT_ACTIVITY, BundleHelper.createCreditCardFlagBundle());
        } else {
            setCurrentFragment(Step.PAYMENT_RESULT_ACTIVITY, null);
        }
    }

    private void gotToTransferChannelChangeEvent() {
        PaymentInstructionResult paymentInstructionResult = AppSDK.getInstance().getDataManager().getPaymentModel().getPaymentInstructionResult();

        // Only the first instruction resource decides the screen; its MIME type is mapped in
        // defineTransferType.
        InstructionResource instructionResource = paymentInstructionResult.getPaymentInstruction().getInstructionResources().get(0);

        MimeType transferType = instructionResource.parseMimeType();

        defineTransferType(transferType);
    }

    private void goToSyncEvent(SyncEvent event) {
        switch (event.getStatus()) {
            // loading started
            case 15:
                showProgressDialog(R.string.dpsdk_loading_dialog);
                break;
            // loading finished
            case 16:
                dismissProgressDialog();
                setCurrentFragment(Step.WEB_REDIRECTION_FRAGMENT, null);
                break;
            default:
                break;
        }
    }

    private void defineTransferType(MimeType mimeType) {
        // PDF and TEL instructions both use TransferFragment, HTML uses TransferParentFragment,
        // and any other type leaves the screen unchanged.
        switch (mimeType) {
            case APPLICATION_PDF:
                setCurrentFragment(Step.TRANSFER_FRAGMENT, null);
                break;
            case TEXT_HTML:
                setCurrentFragment(Step.TRANSFER_PARENT_FRAGMENT, null);
                break;
            case TEL:
                setCurrentFragment(Step.TRANSFER_FRAGMENT, null);
                break;
            default:
                break;
        }
    }

    public Step getCurrentDotPayStepStep() {
        return currentDotPayStepStep;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled here; repeats from a held key go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return onBackKeyPressed();
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Always returns true, so the key is consumed. On the user data form it closes the payment and
     * clears the DataManager; on the web form and transfer steps it first asks whether to
     * interrupt; any other step returns to the user data form.
     */
    public boolean onBackKeyPressed() {
        Step step = getCurrentDotPayStepStep();
        switch (step) {
            case PAYMENT_FRAGMENT:
                finish();
                AppSDK.getInstance().getDataManager().clear();
                break;
            case WEB_REDIRECTION_FRAGMENT:
                createSimpleOkErrorDialog();
                break;
            case TRANSFER_FRAGMENT:
                createSimpleOkErrorDialog();
                break;
            case TRANSFER_PARENT_FRAGMENT:
                createSimpleOkErrorDialog();
                break;
            case TRANSFER_BANK_WEB_VIEW_FRAGMENT:
                createSimpleOkErrorDialog();
                break;
            default:
                setCurrentFragment(Step.PAYMENT_FRAGMENT, null);
                break;
        }

        return true;
    }

    public void createSimpleOkErrorDialog() {

        // Confirming the dialog starts the interruption by requesting an operation token.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                getOperationTokenResult();
            }
        };

        DialogFactory.createSimpleOkNoErrorDialog(this, getString(R.string.dpsdk_payment_interruption), onClickListener).show();
    }

    private void getOperationTokenResult() {
        showProgressDialog(R.string.dpsdk_progress_info);
        // restartLoader rather than initLoader, so each confirmation builds a new
        // OperationTokenResultLoader from the current PaymentModel instead of reusing an earlier
        // result.
        getSupportLoaderManager().restartLoader(0, null, operationTokenCallback);
    }

    private LoaderManager.LoaderCallbacks<AsyncResult<OperationTokenResult, Exception>> operationTokenCallback = new LoaderManager.LoaderCallbacks<AsyncResult<OperationTokenResult, Exception>>() {
        @Override
        public Loader<AsyncResult<OperationTokenResult, Exception>> onCreateLoader(int id, Bundle args) {
            PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
            // The token request is built from recipient id, amount string, currency, control and
            // the string id of the last selected channel.
            return new OperationTokenResultLoader(PaymentActivity.this, paymentModel.getRecipientId(), paymentModel.getStringAmount(), paymentModel.getCurrency(), paymentModel.getControl(), paymentModel.getLast_selected_channel().get_channel_string_id());
        }

        @Override
        public void onLoadFinished(Loader<AsyncResult<OperationTokenResult, Exception>> loader, final AsyncResult<OperationTokenResult, Exception> result) {
            dismissProgressDialog();

            final PaymentResult paymentResult = new PaymentResult();
            // Starts as an interrupted result without transaction info; it gains that info only
            // when token data arrives.
            paymentResult.setHasTransactionInfo(false);
            PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();

            paymentResult.setIsTransactionInterrupted(true);

            // On an exception or empty data the loader is reset and nothing more happens: no
            // result is stored and the activity stays on its current step.
            if (result.getException() != null) {
                loader.reset();
            }
            if (result.getData() != null) {
                OperationTokenResult operationTokenResult = result.getData();
                paymentResult.setToken(operationTokenResult.getToken());
                paymentResult.setNumber(operationTokenResult.getNumber());
                paymentResult.setCreation_datetime(operationTokenResult.getCreation_datetime());
                paymentResult.setStatus_i18n(getString(R.string.dpsdk_payment_interruption_status));
                // The interrupted transaction is reported with status "new" and the localized
                // interruption label.
                paymentResult.setStatus("new");
                paymentResult.setHasTransactionInfo(true);

                // Amount, description, currency and control come from PaymentModel; saveOrUpdate
                // then adds the recipient id and may store the result.
                addMissingData(paymentResult, paymentModel);
                saveOrUpdate(paymentResult);
                initResultFragment(paymentResult, paymentModel);
            } else {
                loader.reset();
            }
        }

        @Override
        public void onLoaderReset(Loader<AsyncResult<OperationTokenResult, Exception>> loader) {

        }
    };

    private void initResultFragment(final PaymentResult paymentResult, PaymentModel paymentModel) {
        // The Handler is bound to the main looper, because onLoadFinished runs there, so storing
        // the result and moving to the result step wait until onLoadFinished has returned.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Stored here, this result is the one that the result step reads; with the result
                // screen disabled it passes through saveOrUpdate a second time in
                // finishAndThrowPaymentResult.
                AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
                setCurrentFragment(Step.PAYMENT_RESULT_ACTIVITY, null);
            }
        };
        handler.sendEmptyMessage(1);
    }


    /**
     * Used for interrupted results, which start empty and take their payment details from the
     * model.
     */
    private void addMissingData(PaymentResult paymentResult, PaymentModel paymentModel) {
        paymentResult.setAmount(paymentModel.getStringAmount());
        paymentResult.setDescription(paymentModel.getDescription());
        paymentResult.setCurrency(paymentModel.getCurrency());
        paymentResult.setControl(paymentModel.getControl());
    }
}
