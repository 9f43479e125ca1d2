/*
 * Shows the outcome of a payment and, while the result is still open, polls for a final status.
 * onCreateView reads the payment model and result from the shared data manager and picks a path.
 * An interrupted transaction with transaction info runs a one-shot status loader, one without info
 * goes straight to the waiting view, and any other result goes through handleStatus, which
 * switches on the state type. For NEW and PROCESSING a 30-second countdown starts; each one-second
 * tick fetches the status on a new thread under statusLock, stores and saves it, then hands it to
 * determineFinalStatus on the UI thread. The OK button posts a PaymentEndedEventArgs event, clears
 * the data manager and finishes the activity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.TransactionStatusLoader;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.OnClickHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.view.PaymentDetailsResultView;
import pl.syvelia.paymentsmobile.dotpay.view.PaymentStatusResultView;

/**
 * This fragment displays information on the basis of which the payment status is determined.
 * Implemented mini status waiting for 30 seconds.
 * Information about the operation is saved in the database if enabled in the configuration.
 */
public class ResultFragment extends BaseFragment {
    private static final String TAG = ResultFragment.class.getName();
    /**
     * Set in onCreateView; its language and control values are copied onto every result fetched
     * later.
     */
    private PaymentModel paymentModel;
    /**
     * Written by tick threads and by the loader callback, and read on the UI thread by
     * onFinishClickListener and setStatusText. Being volatile, a result stored on a background
     * thread is visible to the UI thread without extra locking.
     */
    private volatile PaymentResult paymentResult;
    /**
     * Held for the whole fetch in each tick thread, so at most one status request runs at a time
     * and the writes to paymentResult happen one after another.
     */
    private final Object statusLock = new Object();
    PaymentDetailsResultView paymentDetailsResultView;
    PaymentStatusResultView paymentStatusResultView;
    ProgressBar progressBar;
    Button controlBtn;
    /**
     * Stays null unless a NEW or PROCESSING state started polling; onDestroyView checks for null
     * before cancelling.
     */
    WaitingTimer waitingTimer;
    /**
     * 30 * 1000 = 30000 ms of polling at 1000 ms per tick, so the countdown asks for the status
     * about thirty times before onFinish runs.
     */
    private final long startTime = 30 * 1000;
    private final long interval = 1 * 1000;

    /**
     * Waiting screen for transaction status.
     * Receives tick events at predetermined intervals of time; each tick
     * queries the payment status and updates the user interface.
     */
    public class WaitingTimer extends CountDownTimer {

        /**
         * waitingTimer_Tick passes startTime and interval here, which CountDownTimer uses as the
         * total length and the tick period.
         */
        public WaitingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            progressBar.setVisibility(View.GONE);
            paymentStatusResultView.setVisibility(View.VISIBLE);
            paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
            paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
            paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
            controlBtn.setText(R.string.dpsdk_button_status_text);
            if (Configuration.isPaymentDetailsResultEnable()) {
                paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                paymentDetailsResultView.setVisibility(View.VISIBLE);
            }
            controlBtn.setText(R.string.dpsdk_ok_button);
            controlBtn.setOnClickListener(onFinishClickListener);
            controlBtn.setText(R.string.dpsdk_ok_button);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick starts its own thread; the queries run one at a time under statusLock.
            // The network call must stay off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (statusLock) {
                    try {
                        // The request uses the recipient id, token, number and language of the
                        // current paymentResult, so each tick builds on the values stored by the
                        // last successful tick.
                        final PaymentResult paymentRes =
                                PaymentManager.getInstance().getTransactionStatus(paymentResult.getRecipientId(),
                                        paymentResult.getToken(), paymentResult.getNumber(), paymentResult.getPaymentLanguage());
                        // The model's language and control values are copied onto each fetched
                        // result before it is stored, saved or shown.
                        paymentRes.setPaymentLanguage(paymentModel.getLanguage());
                        paymentRes.setControl(paymentModel.getControl());
                        // The fetched result is stored before it is saved and shown, so a button
                        // press during the save already uses the newer result.
                        // saveTransactionResults also overwrites its recipient id from the model.
                        paymentResult = paymentRes;
                        saveTransactionResults(paymentRes);
                        // getActivity returns null once the fragment is detached; the result is
                        // then already stored and saved, and only the screen update is skipped.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The runnable is queued and may run after onDestroyView, when
                                // getView is null; the check skips the view work in that case.
                                if (getView() != null) {
                                    determineFinalStatus(paymentRes);
                                }
                            }
                        });
                    } catch (PaymentOperationException poe) {
                        // A failed fetch leaves paymentResult as it was, and the next tick tries
                        // again with the same values.
                        L.d("PaymentOperationException: " + poe.getErrorCode());
                        L.d("PaymentOperationException: " + poe.getDetails());
                    } catch (NoConnectionException nce) {
                        L.d("NoConnectionException" + nce.toString());
                        L.d("sending request... failure!");
                        L.d("ErrorUrl: " + nce.getUrl());
                        L.d("ErrorMessage: " + nce.getMessage());
                    }
                    }

                }
            }).start();
        }
    }

    /**
     * Attached while polling so the user can stop waiting early. It cancels the timer and shows
     * the waiting state at once, like onFinish but with the description text filled in. It then
     * switches the button to onFinishClickListener, so a second press ends the flow.
     */
    View.OnClickListener onWaitingStopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: onWaitingStopClickListener");
            waitingTimer.cancel();
            progressBar.setVisibility(View.GONE);
            paymentStatusResultView.setVisibility(View.VISIBLE);
            paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
            paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
            paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_waiting)));
            paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
            controlBtn.setText(R.string.dpsdk_button_status_text);
            if (Configuration.isPaymentDetailsResultEnable()) {
                paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessingRealisationWaiting()));
                paymentDetailsResultView.setVisibility(View.VISIBLE);
            }
            controlBtn.setText(R.string.dpsdk_ok_button);
            controlBtn.setOnClickListener(onFinishClickListener);
        }
    };

    /**
     * Posts the event with an OK process result whatever the payment state is, carrying the latest
     * paymentResult. The event is posted before the data manager is cleared, and the activity is
     * finished last.
     */
    View.OnClickListener onFinishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick: onFinishClickListener");
            EventBus.getDefault().post(
                    new PaymentEndedEventArgs(paymentResult, new ProcessResult(ProcessResultType.OK)));
            AppSDK.getInstance().getDataManager().clear();
            getActivity().finish();
        }
    };

    /**
     * Takes no arguments; all input comes from the AppSDK data manager when the view is created.
     */
    public static ResultFragment newInstance() {
        ResultFragment resultFragment = new ResultFragment();
        return resultFragment;
    }

    /**
     * Creating view and initialization of data depending on the transaction status.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached here; the fragment manager adds
        // the returned view.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_result, null);
        // Must come before setStyle and every status method, since these all use the view fields
        // set here.
        setUpView(root);
        setStyle();
        paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentResult = AppSDK.getInstance().getDataManager().getPaymentResult();
        // Set before branching, so the waiting view and the first tick request carry the model's
        // language.
        paymentResult.setPaymentLanguage(paymentModel.getLanguage());

        // Interrupted with info: fetch the status once through the loader. Interrupted without
        // info: show the waiting view with no request. Not interrupted: act on the state already
        // held.
        if (paymentResult.isTransactionInterrupted()) {
            if (paymentResult.isHasTransactionInfo()) {
                getTransactionStatus();
            } else {
                setFinalStatus(paymentResult);
            }
        } else {
            determineStatus();
        }
        return root;
    }

    private void setUpView(ViewGroup root) {
        // Fills the four view fields that every later method reads.
        paymentStatusResultView = root.findViewById(R.id.paymentStatusView);
        paymentDetailsResultView = root.findViewById(R.id.PaymentDetailsView);
        progressBar = root.findViewById(R.id.progressBar);
        controlBtn = root.findViewById(R.id.rControlBtn);
    }

    private void setStyle() {
        // Button text colour and background come from Configuration resources.
        controlBtn.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(controlBtn, Configuration.getButtonBackgroundColorResource());
    }

    /**
     * Determines the transaction status.
     */
    private void determineStatus() {
        // The details view gets the result before the null check. Control is copied from the model
        // before handleStatus saves the result, so the saved record includes it.
        paymentDetailsResultView.setPaymentResultView(paymentResult);
        if (paymentResult != null) {
            paymentResult.setControl(paymentModel.getControl());
            handleStatus(paymentResult);
        }
    }

    /**
     * Saves the transaction results and initializes the view for its state.
     */
    private void handleStatus(PaymentResult paymentResult) {
        // Saves first, then builds the view. COMPLETED and REJECTED are final views; NEW and
        // PROCESSING show the waiting view and start polling.
        saveTransactionResults(paymentResult);
        StateType stateType = paymentResult.getStateType();
        switch (stateType) {
            case COMPLETED:
                L.d("ResultFragment.COMPLETED");
                initCompletedStateView(paymentResult);
                break;
            case NEW:
                L.d("ResultFragment.NEW");
                initNewStateView();
                break;
            case PROCESSING:
                L.d("ResultFragment.PROCESSING");
                initProcessingStateView(paymentResult);
                break;
            case REJECTED:
                L.d("ResultFragment.REJECTED");
                initRejectedStateView();
                break;
        }
    }

    private void initRejectedStateView() {
        // A final view: no timer is started, the progress bar is hidden and the button ends the
        // flow.
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_rejected);
        paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_rejected)));
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.error_state);
        if (Configuration.isPaymentDetailsResultEnable()) {
            paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
            paymentDetailsResultView.setVisibility(View.VISIBLE);
        }
        controlBtn.setText(R.string.dpsdk_ok_button);
        progressBar.setVisibility(View.GONE);
        controlBtn.setOnClickListener(onFinishClickListener);

    }

    private void initProcessingStateView(PaymentResult paymentResult) {
        // Starts polling and turns the button into a stop-waiting control. The details view stays
        // hidden until a final state or a stop shows it.
        OnClickHelper.handleOneClick(paymentResult);
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusProcessing()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
        paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_waiting)));
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
        paymentDetailsResultView.setVisibility(View.GONE);
        controlBtn.setText(R.string.dpsdk_button_status_text);
        waitingTimer_Tick();
        progressBar.setVisibility(View.VISIBLE);
        controlBtn.setOnClickListener(onWaitingStopClickListener);

    }

    private void initNewStateView() {
        // Same waiting view as PROCESSING but in the NEW colour, without the OnClickHelper call.
        // The details text is coloured here even though the view is hidden.
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
        paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_waiting)));
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
        paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
        paymentDetailsResultView.setVisibility(View.GONE);
        controlBtn.setText(R.string.dpsdk_button_status_text);
        waitingTimer_Tick();
        progressBar.setVisibility(View.VISIBLE);
        controlBtn.setOnClickListener(onWaitingStopClickListener);
    }

    private void initCompletedStateView(PaymentResult paymentResult) {
        // A final view on first display. The details view is shown only when Configuration enables
        // it, and the button ends the flow.
        OnClickHelper.handleOneClick(paymentResult);
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_executed);
        paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_executed)));
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.correct_state);
        if (Configuration.isPaymentDetailsResultEnable()) {
            paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
            paymentDetailsResultView.setVisibility(View.VISIBLE);
        }
        controlBtn.setText(R.string.dpsdk_ok_button);
        controlBtn.setOnClickListener(onFinishClickListener);
    }

    private void handleFinalStatus(PaymentResult paymentResult) {
        // Called only from a tick, after the timer was created. Only COMPLETED and REJECTED cancel
        // the timer and change the screen; NEW and PROCESSING leave polling running, so the next
        // tick checks again.
        Log.d(TAG, "handleFinalStatus: ");
        StateType stateType = paymentResult.getStateType();
        switch (stateType) {
            case COMPLETED:
                L.d("handleFinalStatus -> FragmentResult.COMPLETED");
                waitingTimer.cancel();
                progressBar.setVisibility(View.GONE);
                paymentStatusResultView.setVisibility(View.VISIBLE);
                paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_executed);
                paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_executed)));
                paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.correct_state);
                if (Configuration.isPaymentDetailsResultEnable()) {
                    paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusCompleted()));
                    paymentDetailsResultView.setVisibility(View.VISIBLE);
                }
                controlBtn.setText(R.string.dpsdk_ok_button);
                controlBtn.setOnClickListener(onFinishClickListener);
                break;
            case NEW:
                L.d("handleFinalStatus -> FragmentResult.NEW");
                break;
            case PROCESSING:
                L.d("handleFinalStatus -> FragmentResult.PROCESSING");
                break;
            case REJECTED:
                Log.d(TAG, "handleFinalStatus: Rejected");
                L.d("handleFinalStatus -> FragmentResult.REJECTED");
                waitingTimer.cancel();
                paymentStatusResultView.setVisibility(View.VISIBLE);
                paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_rejected);
                paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_rejected)));
                paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.error_state);
                if (Configuration.isPaymentDetailsResultEnable()) {
                    paymentDetailsResultView.setVisibility(View.VISIBLE);
                    paymentDetailsResultView.getGeneraTransactionStatus().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusRejected()));
                }
                controlBtn.setText(R.string.dpsdk_ok_button);
                progressBar.setVisibility(View.GONE);
                controlBtn.setOnClickListener(onFinishClickListener);
                break;
        }
    }

    /**
     * Saves the results in the database if enabled in the configuration.
     */
    public void saveTransactionResults(PaymentResult paymentResult) {
        // addMissingData runs before the configuration check, so the recipient id is set even when
        // saving is off. An SQLException is caught here, so a failed write does not stop the
        // screen flow. Called from both tick threads and the UI thread.
        try {
            addMissingData(paymentResult);
            if (Configuration.isSaveTransactionResultsMethod()) {
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
            }
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }
    }

    private void addMissingData(PaymentResult paymentResult) {
        // Reads the model from the data manager, not from the paymentModel field, and overwrites
        // the result's recipient id with the model's.
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentResult.setRecipientId(paymentModel.getRecipientId());
    }

    private String setStatusText(String completedStatusString) {
        // Builds "<info text> <number> <detail text>"; for number "A1" this gives the info string,
        // " A1 ", then the detail string. It reads the number from the paymentResult field, not
        // from the parameter. A null number would appear as "null" through string concatenation,
        // which setFinalStatus checks for before calling it.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getString(R.string.dpsdk_state_detail_info));
        stringBuffer.append(" " + paymentResult.getNumber() + " ");
        stringBuffer.append(completedStatusString);
        return stringBuffer.toString();
    }

    private void waitingTimer_Tick() {
        // Builds a new timer on each call and starts it on the calling thread. CountDownTimer
        // posts its ticks through a Handler, so that thread needs a Looper; here it is the main
        // thread.
        waitingTimer = new WaitingTimer(startTime, interval);
        waitingTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Stops further ticks once the view is gone; threads already started still finish their
        // fetch and then skip the view work.
        if (waitingTimer != null) {
            waitingTimer.cancel();
        }
        super.onDestroyView();
    }


    /**
     * Used for interrupted transactions that carry info: one status request, no polling.
     */
    private LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>> transactionStatusCallback =
            new LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>>() {

                @Override
                public Loader<AsyncResult<PaymentResult, Exception>> onCreateLoader(int id, Bundle args) {
                    // Builds the request from the data manager's result, not from the
                    // paymentResult field.
                    PaymentResult paymentRes = AppSDK.getInstance().getDataManager().getPaymentResult();
                    return new TransactionStatusLoader(getActivity(), paymentRes.getRecipientId(), paymentRes.getToken(), paymentRes.getNumber(), paymentRes.getPaymentLanguage());
                }

                @Override
                public void onLoadFinished(Loader<AsyncResult<PaymentResult, Exception>> loader,
                                           AsyncResult<PaymentResult, Exception> data) {

                    // Exception and data are checked separately. An exception is logged and the
                    // loader reset, and any data is still used below.
                    if (data.getException() != null) {
                        Exception exception = data.getException();
                        String errorString = exception.getMessage();
                        Log.e(TAG, "Error " + errorString);
                        loader.reset();
                    }
                    if (data.getData() != null) {
                        // Control is copied from the model, then the result is saved, stored and
                        // shown with the waiting view.
                        PaymentResult paymentRes = data.getData();
                        paymentRes.setControl(AppSDK.getInstance().getDataManager().getPaymentModel().getControl());
                        saveTransactionResults(paymentRes);
                        paymentResult = paymentRes;
                        setFinalStatus(paymentRes);
                    } else {
                        // Without data the loader is reset and the waiting view is shown for the
                        // current result.
                        loader.reset();
                        setFinalStatus(paymentResult);
                    }

                }

                @Override
                public void onLoaderReset(Loader<AsyncResult<PaymentResult, Exception>> loader) {
                }
            };

    private void getTransactionStatus() {
        // restartLoader with id 0 drops any earlier loader under that id, so each call makes a
        // fresh request. It uses the activity's loader manager, not the fragment's.
        getActivity().getSupportLoaderManager().restartLoader(0, null, transactionStatusCallback);
    }

    private void setFinalStatus(PaymentResult paymentRes) {
        // Shows the waiting state with an OK button and starts no polling, whatever state the
        // result holds. The details view is filled only when Configuration enables it.
        if (Configuration.isPaymentDetailsResultEnable()) {
            paymentDetailsResultView.setPaymentResultView(paymentRes);
            paymentDetailsResultView.setVisibility(View.VISIBLE);
        }
        paymentStatusResultView.setVisibility(View.VISIBLE);
        paymentStatusResultView.getPaymentStatusTv().setTextColor(Color.parseColor(AppSDK.getInstance().getPreferencesManager().getColorStatusNew()));
        paymentStatusResultView.getPaymentStatusTv().setText(R.string.dpsdk_payment_state_waiting);
        // A number such as "A1" gives the info, number and waiting text; a null or "" number shows
        // the no-number message instead.
        if (paymentRes.getNumber() != null && !paymentRes.getNumber().equals("")) {
            paymentStatusResultView.getPaymentStatusDescriptionTv().setText(setStatusText(getString(R.string.dpsdk_state_detail_waiting)));
        } else {
            paymentStatusResultView.getPaymentStatusDescriptionTv().setText(getString(R.string.dpsdk_no_number_of_transactions));
        }
        paymentStatusResultView.getStatusIcon().setImageResource(R.drawable.info_state);
        controlBtn.setText(R.string.dpsdk_ok_button);
        controlBtn.setOnClickListener(onFinishClickListener);
    }

    private void determineFinalStatus(PaymentResult paymentResult) {
        // Refreshes the details view with every tick result, then sets the language from the model
        // again before acting on the state.
        paymentDetailsResultView.setPaymentResultView(paymentResult);
        paymentResult.setPaymentLanguage(paymentModel.getLanguage());
        handleFinalStatus(paymentResult);
    }
}
