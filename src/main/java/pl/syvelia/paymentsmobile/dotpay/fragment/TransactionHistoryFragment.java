/*
 * Shows the locally stored payment history as a list ordered newest first, and lets the user open
 * details, refresh or delete an entry through an action dialog. On start it registers with
 * EventBus and asks SyncService to sync the history. Sync status events show or hide a spinner and
 * reload the list, and payment-ended or history-changed events also reload it. A refresh goes
 * through the current payment held by the SDK data manager: the entry is stored there, then
 * loaders on loader id 0 read it, fetch a token and number if the entry lacks them, and then fetch
 * its status. The returned status is merged with the stored fields, optionally saved to the
 * database, and the list is rebuilt.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.adapter.HistoryAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.HistoryListener;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.HistoryInflater;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentHistoryChangedEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.OperationTokenResultLoader;
import pl.syvelia.paymentsmobile.dotpay.loader.TransactionStatusLoader;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class TransactionHistoryFragment extends BaseFragment {
    private static final String TAG = TransactionHistoryFragment.class.getName();
    /**
     * One stateless comparator shared by every instance, used by populateList to order entries by
     * payment date.
     */
    private static final TransactionComparator TRANSACTION_COMPARATOR = new TransactionComparator();
    LinearLayout fragmentListHistory;
    LinearLayout historyTitleContainerLl;
    View dividerView;
    ListView listView;
    TextView paymentLabelTv;
    HistoryAdapter historyAdapter;

    /**
     * Stays null until populateList loads it, so the adapter built in onCreateView starts with a
     * null list; onResume replaces that adapter.
     */
    List<PaymentResult> paymentResultList = null;
    /**
     * Handles row actions from HistoryInflater: showDialog builds the action list for one payment
     * and dispatches the choice, and showPreview opens the detail dialog.
     */
    HistoryListener historyListener = new HistoryListener() {

        // Dialog positions; the three-item arrays built in showDialog list details, refresh and
        // delete in this order, so the selected index maps straight onto these values.
        private static final int PAYMENT_DETAILS = 0;
        private static final int REFRESH_R = 1;
        private static final int REFRESH = 1;
        private static final int DELETE = 2;
        private static final int RETRY = 3;

        @Override
        public void showDialog(final PaymentResult paymentResult) {
            // Only REJECTED entries take the repeatable path.
            final boolean repeatable;
            if (paymentResult.getStateType() == StateType.REJECTED) {
                repeatable = true;
            } else {
                repeatable = false;
            }

            // NEW, PROCESSING and COMPLETED take the refreshable path; since REJECTED is not among
            // them, at most one of the two flags is true.
            final boolean refreshable;
            if ((paymentResult.getStateType() == StateType.NEW)
                    || (paymentResult.getStateType() == StateType.PROCESSING)
                    || (paymentResult.getStateType() == StateType.COMPLETED)) {

                refreshable = true;
            } else {
                refreshable = false;
            }

            if (paymentResult.getStateType() == StateType.COMPLETED) {

            }

            String[] items = new String[3];
            if (repeatable) {


                items[PAYMENT_DETAILS] = getResources().getString(R.string.dpsdk_payment_item_action_details);
                items[REFRESH] = getResources().getString(R.string.dpsdk_payment_item_action_refresh);
                items[DELETE] = getResources().getString(R.string.dpsdk_payment_item_action_delete);


            } else {
                if (refreshable) {

                    // Same three labels in the same order as the repeatable branch, so positions
                    // 0, 1 and 2 still mean details, refresh and delete.
                    items = new String[]{
                            getResources().getString(R.string.dpsdk_payment_item_action_details),
                            getResources().getString(R.string.dpsdk_payment_item_action_refresh),
                            getResources().getString(R.string.dpsdk_payment_item_action_delete)};
                } else {
                    // Any other state gets a single details entry at position 0.
                    items = new String[]{getResources().getString(R.string.dpsdk_payment_item_action_details)};
                }
            }

            new AlertDialog.Builder(getContext())
                    .setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int selectedPosition) {
                            // The dialog is closed before the action runs, so a refresh that shows
                            // a spinner or a detail dialog is not stacked under it.
                            dialog.dismiss();
                            if (repeatable) {
                                switch (selectedPosition) {
                                    case PAYMENT_DETAILS:
                                        // The refresh is started before the preview opens; the
                                        // preview is given the row's own object.
                                        refreshPayment(paymentResult);
                                        showPreview(paymentResult);
                                        break;
                                    case REFRESH:
                                        refreshPayment(paymentResult);
                                        break;
                                    case DELETE:
                                        deletePayment(paymentResult);
                                        break;
                                }
                            }
                            // Runs independently of the block above, but because the flags exclude
                            // each other only one switch ever acts on a click.
                            if (refreshable) {
                                switch (selectedPosition) {
                                    case PAYMENT_DETAILS:
                                        refreshPayment(paymentResult);
                                        showPreview(paymentResult);
                                        break;
                                    case REFRESH:
                                        refreshPayment(paymentResult);
                                        break;
                                    case DELETE:
                                        deletePayment(paymentResult);
                                        break;
                                }
                            }
                        }
                    })
                    .show();
        }

        @Override
        public void showPreview(PaymentResult paymentResult) {
            DialogFactory.createHistoryDetailDialog(getActivity(), paymentResult).show();
        }
    };
    /**
     * First step of a refresh for an entry without transaction info: requests a token and number
     * for the current payment, then starts the status loader.
     */
    private LoaderManager.LoaderCallbacks<AsyncResult<OperationTokenResult, Exception>> operationTokenCallback = new LoaderManager.LoaderCallbacks<AsyncResult<OperationTokenResult, Exception>>() {
        @Override
        public Loader<AsyncResult<OperationTokenResult, Exception>> onCreateLoader(int id, Bundle args) {
            // Reads the payment stored by refreshPayment, so that call must come before the loader
            // is (re)started.
            PaymentResult paymentResult = AppSDK.getInstance().getDataManager().getPaymentResult();
            return new OperationTokenResultLoader(getContext(), paymentResult.getRecipientId(),
                    paymentResult.getStringAmount(), paymentResult.getCurrency(), paymentResult.getControl(),
                    paymentResult.getChannel_id());
        }

        @Override
        public void onLoadFinished(Loader<AsyncResult<OperationTokenResult, Exception>> loader, AsyncResult<OperationTokenResult, Exception> result) {
            PaymentResult paymentResult = AppSDK.getInstance().getDataManager().getPaymentResult();
            // The payment is first marked as lacking info and interrupted; only a successful
            // result below sets hasTransactionInfo back to true.
            paymentResult.setHasTransactionInfo(false);
            paymentResult.setIsTransactionInterrupted(true);
            if (result.getException() != null) {
                loader.reset();
            }

            if (result.getData() != null) {
                OperationTokenResult operationTokenResult = result.getData();
                // Token, number and creation time are copied onto the shared payment object before
                // it is stored again, because the status loader builds its request from these
                // fields.
                paymentResult.setToken(operationTokenResult.getToken());
                paymentResult.setNumber(operationTokenResult.getNumber());
                paymentResult.setCreation_datetime(operationTokenResult.getCreation_datetime());
                paymentResult.setHasTransactionInfo(true);
                AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
                // start next loader
                getTransactionStatus();

            } else {
                loader.reset();
            }

        }

        @Override
        public void onLoaderReset(Loader<AsyncResult<OperationTokenResult, Exception>> loader) {
        }
    };
    /**
     * Final step of a refresh: fetches the status for the current payment using its recipient,
     * token, number and language, and applies the result to storage and the list.
     */
    private LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>> transactionStatusCallback = new LoaderManager.LoaderCallbacks<AsyncResult<PaymentResult, Exception>>() {
        @Override
        public Loader<AsyncResult<PaymentResult, Exception>> onCreateLoader(int id, Bundle args) {
            PaymentResult paymentResult = AppSDK.getInstance().getDataManager().getPaymentResult();
            return new TransactionStatusLoader(getContext(), paymentResult.getRecipientId(),
                    paymentResult.getToken(), paymentResult.getNumber(),
                    paymentResult.getPaymentLanguage()
            );
        }

        @Override
        public void onLoadFinished(Loader<AsyncResult<PaymentResult, Exception>> loader, AsyncResult<PaymentResult, Exception> result) {
            hideSpinnerLoader();
            if (result.getException() != null) {
                Exception exception = result.getException();
                // Errors are reported as a short toast with the exception message; no retry is
                // made.
                Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();

                loader.reset();
            }
            hideSpinnerLoader();
            if (result.getData() != null) {
                PaymentResult paymentResult = result.getData();
                // The returned object replaces the current payment, so its control, recipient and
                // language are first taken from the stored one.
                paymentResult = addMissingData(paymentResult);
                addRefreshedPaymentResult(paymentResult);
                AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
                populateList();
                // Notifies the adapter that populateList just created and attached to the list
                // view.
                historyAdapter.notifyDataSetChanged();

            } else {


                loader.reset();
            }
        }

        @Override
        public void onLoaderReset(Loader<AsyncResult<PaymentResult, Exception>> loader) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views below are bound before setUpStyle runs, since it dereferences several of them.
        View view = inflater.inflate(R.layout.dpsdk_fragment_list_history, container, false);

        fragmentListHistory = (LinearLayout) view.findViewById(R.id.fragmentListHistory);
        historyTitleContainerLl = (LinearLayout) view.findViewById(R.id.historyTitleContainerLl);
        dividerView = view.findViewById(R.id.historyDividerView);
        paymentLabelTv = (TextView) view.findViewById(R.id.paymentLabelTv);
        listView = (ListView) view.findViewById(R.id.historyList);
        // Built over the list as it is now, which is null until populateList has run.
        historyAdapter = new HistoryAdapter(new HistoryInflater(historyListener, getActivity()), getContext(), paymentResultList);

        setUpStyle(getActivity());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered before the sync service is started, so status events it posts from then on
        // reach the onEventMainThread handlers; onStop unregisters to match.
        EventBus.getDefault().register(this);
        syncPayments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from PaymentManager each time the fragment becomes visible, picking up changes
        // made while it was paused.
        populateList();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks SyncService to sync history transactions; progress and results come back as SyncEvent
     * instances handled below.
     */
    private void syncPayments() {

        Intent intent = new Intent(getActivity(), SyncService.class);
        intent.putExtra("pl.syvelia.dotpay.SYNC_TYPE", SyncService.SYNC_HISTORY_TRANSACTIONS);
        getActivity().startService(intent);
    }

    /**
     * Applies colours, title text and title style taken from Configuration to the bound views.
     */
    private void setUpStyle(final Context context) {
        setHistoryTitleTextVisibility();
        dividerView.setBackgroundColor(ResourcesHelper.getColor(context, Configuration.getHistoryDividerColor()));
        fragmentListHistory.setBackgroundColor(ResourcesHelper.getColor(context, Configuration.getHistoryBackgroundColor()));
        paymentLabelTv.setText(Configuration.getHistoryTitleText());
        ResourcesHelper.setTextStyle(paymentLabelTv, context, Configuration.getHistoryTitleStyle());
    }

    private void setHistoryTitleTextVisibility() {

        if (Configuration.isHistoryTitleVisible()) {
            historyTitleContainerLl.setVisibility(View.VISIBLE);
        } else {
            historyTitleContainerLl.setVisibility(View.GONE);
        }
    }

    //load stored payments and show them newest first
    private void populateList() {

        // The list is reloaded from PaymentManager on every call rather than updated in place.
        paymentResultList = PaymentManager.getInstance().loadTransactionList();

        // When no list is returned, the current adapter and list view are left as they were.
        if (paymentResultList != null) {
            // The comparator sorts oldest first, so reversing gives newest first; for dates Jan 1
            // and Jan 3 the sort gives [Jan 1, Jan 3] and the reverse gives [Jan 3, Jan 1].
            Collections.sort(paymentResultList, TRANSACTION_COMPARATOR);
            Collections.reverse(paymentResultList);
            // A new adapter is made for each load instead of updating the old one, so the
            // historyAdapter field always refers to the list now shown.
            historyAdapter = new HistoryAdapter(new HistoryInflater(historyListener, getActivity()), getContext(), paymentResultList);
            listView.setAdapter(historyAdapter);
            listView.invalidate();
        }
    }

    /**
     * EventBus delivers these onEventMainThread handlers on the main thread, so they can touch
     * views directly.
     */
    public void onEventMainThread(PaymentEndedEventArgs paymentEndedEventArgs) {
        populateList();
    }

    public void onEventMainThread(PaymentHistoryChangedEvent paymentHistoryChangedEvent) {
        populateList();
    }

    /**
     * Status 10 shows the loading spinner, 11 hides it, 12 hides it and reloads the list, and 30
     * and 31 hide it and toast the event name; any other status is ignored.
     */
    public void onEventMainThread(SyncEvent syncEvent) {
        switch (syncEvent.getStatus()) {
            case 10:
                showSpinnerLoader(getActivity().getString(R.string.dpsdk_loading_dialog));
                break;
            case 11:
                hideSpinnerLoader();
                break;
            case 12:
                hideSpinnerLoader();
                populateList();
                break;
            case 30:
                hideSpinnerLoader();
                Toast.makeText(getContext(), syncEvent.getName(), Toast.LENGTH_SHORT).show();
                break;
            case 31:
                hideSpinnerLoader();
                Toast.makeText(getContext(), syncEvent.getName(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the operation through PaymentManager, then reloads so the row disappears.
     */
    private void deletePayment(PaymentResult paymentResult) {
        PaymentManager.getInstance().deleteRelatedOperation(paymentResult);
        populateList();
    }

    /**
     * Stores the entry as the data manager's current payment, which both loader callbacks read in
     * onCreateLoader.
     */
    private void refreshPayment(PaymentResult paymentResult) {
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
        if (!paymentResult.isHasTransactionInfo()) {
            // token and number missing, fetch them first
            getOperationTokenResult();
        } else {
            // execute only last loader
            getTransactionStatus();

        }
    }

    private void getOperationTokenResult() {
        // Both steps share loader id 0; restartLoader discards any loader already running under
        // that id, so only the latest refresh delivers a result.
        getActivity().getSupportLoaderManager().restartLoader(0, null, operationTokenCallback);
    }

    private void getTransactionStatus() {
        getActivity().getSupportLoaderManager().restartLoader(0, null, transactionStatusCallback);
    }

    /**
     * Writes the refreshed payment to the database only when Configuration enables saving results;
     * an SQLException is logged and swallowed, so the list still reloads from whatever is stored.
     */
    public void addRefreshedPaymentResult(PaymentResult paymentResult) {
        try {
            if (Configuration.isSaveTransactionResultsMethod()) {
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
            }
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }
    }

    //get missing fields in PaymentResult after refresh
    private PaymentResult addMissingData(PaymentResult paymentResult) {
        //add missing items from last paymentResult
        PaymentResult pR = AppSDK.getInstance().getDataManager().getPaymentResult();

        // Each field is copied from the stored payment only when it is not empty, so an empty
        // stored value leaves the returned one unchanged; language is also checked for null first.
        if (!pR.getControl().equalsIgnoreCase("")) {
            paymentResult.setControl(pR.getControl());
        }
        if (!pR.getRecipientId().equalsIgnoreCase("")) {
            paymentResult.setRecipientId(pR.getRecipientId());
        }
        if (pR.getPaymentLanguage() != null
                && !pR.getPaymentLanguage().equalsIgnoreCase("")) {
            paymentResult.setPaymentLanguage(pR.getPaymentLanguage());
        }
        return paymentResult;
    }

    /**
     * Orders payments by payment date, oldest first, using the date's own compareTo.
     */
    static class TransactionComparator implements Comparator<PaymentResult> {
        @Override
        public int compare(PaymentResult paymentResult1, PaymentResult paymentResult2) {

            return paymentResult1.getPaymentDate().compareTo(paymentResult2.getPaymentDate());


        }
    }
}
