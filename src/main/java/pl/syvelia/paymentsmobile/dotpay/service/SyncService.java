/*
 * Runs payment background work one request at a time on an IntentService worker thread, picking
 * the job from an integer type code in the start intent. Each job calls PaymentManager, writes
 * results through AppSDK's database helper where needed, and reports outcomes as EventBus events
 * rather than return values. The transaction sync first completes interrupted records, then, at
 * most once per five-minute window, re-queries the status of recent unfinished payments. During
 * that refresh, the DataManager's current payment result is shared state: it is set for each
 * record just before its fresh status is merged, so the set, fetch and merge order matters.
 */
package pl.syvelia.paymentsmobile.dotpay.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper.CardState;
import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.events.AvailableChannelEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardAvailabilityEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardRegisteredEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentHistoryChangedEvent;
import pl.syvelia.paymentsmobile.dotpay.events.RemoveEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

public class SyncService extends IntentService {

    /**
     * Job type codes read from the PARAM_SYNC_TYPE extra in onHandleIntent; any other value is
     * ignored there.
     */
    public static final int SYNC_HISTORY_TRANSACTIONS           = 1;
    public static final int REMOVE_CREDIT_CARDS                 = 2;
    public static final int GET_CHANNEL_LIST                    = 3;
    public static final int CHECK_CREDIT_CARD_AVAILABILITY      = 4;

    public static final int QUERY_CREDIT_CARD_AVAILABILITY      = 6;

    /**
     * Minimum age, in minutes, of the stored last-update time before performFullTransactionSync
     * refreshes statuses again.
     */
    public static final int NUMBER_OF_MINUTES                   = 5;
    /**
     * Age window, in days, for transactions still worth re-checking in checkTransactionResults.
     */
    public static final int NUMBER_OF_DAYS                      = 14;

    public static final String PARAM_SYNC_TYPE                  = "pl.syvelia.dotpay.SYNC_TYPE";
    public static final String CHANNEL_INPUT_DATA               = "channelInputData";

    private static final int ONE_CLICK_CHANNEL_ID = 248;

    /**
     * Resolved at runtime, so it holds the class name of the actual instance.
     */
    private String TAG = this.getClass().getName();

    private List<PaymentResult> paymentResultList;

    public SyncService() {
        super(SyncService.class.getName());
    }

    public static void startService(Context context) {
        startService(context, SYNC_HISTORY_TRANSACTIONS, 0);
    }

    public static void startService(Context context, int syncType) {
        startService(context, syncType, 0);
    }

    /**
     * A null context starts nothing. Only the sync type is put on the intent.
     */
    public static void startService(Context context, int syncType, int packageId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, SyncService.class);
        intent.putExtra(PARAM_SYNC_TYPE, syncType);
        context.startService(intent);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra falls back to the full transaction sync. A code with no matching case
        // finishes the intent without doing anything.
        int syncType = intent.getIntExtra(PARAM_SYNC_TYPE, SYNC_HISTORY_TRANSACTIONS);
        switch (syncType) {
            case SYNC_HISTORY_TRANSACTIONS:
                performFullTransactionSync();
                break;
            case REMOVE_CREDIT_CARDS:
                // Expects the extras to hold a string list under "credit_card_id".
                removeCreditCards(intent.getExtras().getStringArrayList("credit_card_id"));
                break;
            case GET_CHANNEL_LIST:
                getChannelList(intent);
                break;
            case CHECK_CREDIT_CARD_AVAILABILITY:
                checkPaymentCardsAvailability(intent);
                break;
            case QUERY_CREDIT_CARD_AVAILABILITY:
                verifyPaymentCards(intent);
                break;

        }
    }

    /**
     * Reads merchant, currency and language from the bundle stored under CHANNEL_INPUT_DATA, then
     * delegates to the string overload.
     */
    private void getChannelList(Intent intent) {
        Bundle bundle = intent.getBundleExtra(CHANNEL_INPUT_DATA);
        String merchantId           = bundle.getString("merchant");
        String currency             = bundle.getString("currency");
        String paymentLanguage      = bundle.getString("language");
        intent.getExtras();
        getChannelList(merchantId, currency, paymentLanguage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Missing-data completion always runs first. The status refresh runs only when the last update
     * is older than NUMBER_OF_MINUTES. For example, a last update three minutes ago runs the first
     * pass only, while one six minutes ago also runs the refresh. Sticky SyncEvent codes 10 and 11
     * bracket the refresh, so late subscribers still see the latest one.
     */
    private void performFullTransactionSync() {
        checkTransactionWithMissingData();
        if(DateHelper.isOlderThanTime(AppSDK.getInstance().getPreferencesManager().getLastTimeUpdate(), NUMBER_OF_MINUTES)) {
            EventBus.getDefault().postSticky(new SyncEvent("", 10));
            checkTransactionResults();
            EventBus.getDefault().post(new PaymentHistoryChangedEvent());
            EventBus.getDefault().postSticky(new SyncEvent("", 11));
        }
    }

    /**
     * RemoveEvent is posted only when every id was unregistered. The first failure ends the loop,
     * leaves later ids untouched and posts nothing.
     */
    public void removeCreditCards(ArrayList<String> arrayOfCardsId) {
        try {
            unregisterCard(arrayOfCardsId);
            EventBus.getDefault().post(new RemoveEvent());
        } catch (PaymentOperationException poe) {
            poe.printStackTrace();
        } catch (NoConnectionException noConnectionException) {
            noConnectionException.printStackTrace();
        }
    }

    /**
     * The amount and card id come from the intent. Merchant, currency, language and card customer
     * id come from stored preferences.
     */
    public void checkPaymentCardsAvailability(Intent intent) {

        Log.d(TAG, "checkPaymentCardsAvailability: ");
        String amount            = intent.getStringExtra("amount");
        String creditCardID      = intent.getStringExtra("credit_card_id");

        String merchantId           = AppSDK.getInstance().getPreferencesManager().getMerchant_Id();
        String currency             = AppSDK.getInstance().getPreferencesManager().getCurrency();
        String paymentLanguage      = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        String creditCardCustomerId = AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id();


        checkPaymentCardAvailability(merchantId, amount, currency, paymentLanguage, creditCardCustomerId, creditCardID);
    }

    private void unregisterCard(ArrayList<String> arrayList) throws PaymentOperationException, NoConnectionException {

        for (String id : arrayList ) {
            PaymentManager.getInstance().unregisterPaymentCard(id);
        }

    }

    /**
     * Queries channels with a fixed amount of "1.00", no card customer id and an empty parameter
     * map. The flag is true when any returned channel has ONE_CLICK_CHANNEL_ID. Failures post
     * sticky SyncEvent code 30 for payment errors and 31 for connection errors instead of
     * AvailableChannelEvent.
     */
    private void getChannelList(String merchantId, String currency, String language) {

        try {

            Map<String, String> additionalParams    = new LinkedHashMap<String, String>();

            boolean result = false;

            MerchantInformation merchantInformation = PaymentManager.getInstance().getChannels(merchantId, "1.00", currency, language, null, additionalParams);

            for (Channel channel : merchantInformation.getChannels()) {
                if(channel.getId() == ONE_CLICK_CHANNEL_ID) {
                    result = true;
                    break;
                }
            }

            EventBus.getDefault().post(new AvailableChannelEvent(result, merchantInformation.getChannels()));

        } catch (PaymentOperationException poe) {
            poe.printStackTrace();
            Log.d(TAG, "PaymentOperationException: errorCode" + poe.getErrorCode());
            Log.d(TAG, "PaymentOperationException: details" + poe.getDetails());
            Log.d(TAG, "PaymentOperationException: Message" + poe.getMessage());

            EventBus.getDefault().postSticky(new SyncEvent(poe.getMessage(), 30));

        } catch (NoConnectionException noConnectionException) {
            EventBus.getDefault().postSticky(new SyncEvent(noConnectionException.getMessage(), 31));
            noConnectionException.printStackTrace();
            Log.d(TAG, "NoConnectionException: " + noConnectionException.getMessage());
        }

    }

    /**
     * Returns without any event when the response has no credit_card form. The CVV flag is stored
     * before the event is posted, and a database failure there does not stop the event. A form
     * containing both credit_card_number and credit_card_store fields yields DELETED; any other
     * form yields ACTIVE. Payment or connection failures post nothing.
     */
    private void checkPaymentCardAvailability(String merchantId, String amount, String currency, String language, String creditCardCustomerId, String creditCardId) {

        try {

            MerchantInformation merchantInformation = PaymentManager.getInstance().
                    getChannels(merchantId, amount, currency, language, creditCardCustomerId, buildAdditionalInfoWithCreditCardId(creditCardId));

            Form creditCardForm = findForm(merchantInformation.getForms());
            if (creditCardForm == null) {
                return;
            }

            PaymentCardValidationResponse paymentCardValidationRespone = validateCard(creditCardForm.getFields());

            try {
                AppSDK.getInstance().getDBHelper().updateCreditCardInfo( creditCardId, formRequiresCvv( creditCardForm ) );
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (paymentCardValidationRespone.hasCreditCardNumber && paymentCardValidationRespone.hasCreditCardStore) {
                EventBus.getDefault().post(new PaymentCardAvailabilityEvent(CardState.DELETED));
            } else {
                EventBus.getDefault().post(new PaymentCardAvailabilityEvent(CardState.ACTIVE));
            }

        } catch (PaymentOperationException poe) {
            poe.printStackTrace();

        } catch (NoConnectionException noConnectionException) {
            noConnectionException.printStackTrace();
        }
    }

    /**
     * The first field named credit_card_security_code decides. Its required value must equal
     * "true", ignoring case. With no such field the result is false.
     */
    private boolean formRequiresCvv(Form form) {

        for (Field field : form.getFields()) {
            if (field.getName().equalsIgnoreCase("credit_card_security_code")) {
                return field.getRequired().equalsIgnoreCase("true");
            }
        }

        return false;
    }

    /**
     * Reads its inputs the same way as checkPaymentCardsAvailability, but reports through
     * verifyPaymentCard.
     */
    public void verifyPaymentCards(Intent intent) {

        String amount = intent.getStringExtra("amount");
        String creditCardID = intent.getStringExtra("credit_card_id");

        String merchantId = AppSDK.getInstance().getPreferencesManager().getMerchant_Id();
        String currency = AppSDK.getInstance().getPreferencesManager().getCurrency();
        String paymentLanguage = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        String creditCardCustomerId = AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id();

        verifyPaymentCard(merchantId, amount, currency, paymentLanguage, creditCardCustomerId, creditCardID);
    }

    /**
     * When the credit_card form lacks either the number field or the store field, posts
     * PaymentCardRegisteredEvent with ACTIVE and stops the service. Otherwise, or on failure,
     * nothing is posted.
     */
    private void verifyPaymentCard(String merchantId, String amount, String currency, String language,
                                   String creditCardCustomerId, String creditCardId) {
        try {
            MerchantInformation merchantInformation = PaymentManager.getInstance()
                    .getChannels(merchantId, amount, currency, language, creditCardCustomerId, buildAdditionalInfoWithCreditCardId(creditCardId));

            Form creditCardForm = findForm(merchantInformation.getForms());

            PaymentCardValidationResponse paymentCardValidationRespone = validateCard(creditCardForm.getFields());

            if (paymentCardValidationRespone.hasCreditCardNumber && paymentCardValidationRespone.hasCreditCardStore) {
                // fail
            } else {
                EventBus.getDefault().post(new PaymentCardRegisteredEvent(CardState.ACTIVE));
                stopSelf();
            }

        } catch (PaymentOperationException poe) {
            poe.printStackTrace();
        } catch (NoConnectionException noConnectionException) {
            noConnectionException.printStackTrace();
        }
    }

    /**
     * The card id is passed to getChannels as the only extra request parameter, under
     * "credit_card_id".
     */
    private Map<String, String> buildAdditionalInfoWithCreditCardId(String cardId) {
        Map<String, String> additionalInformation = new HashMap<String, String>();
        additionalInformation.put("credit_card_id", cardId);
        return additionalInformation;
    }

    /**
     * The loop does not break, so with several forms named "credit_card" (any case) the last one
     * wins. With none, or an empty list, the result is null.
     */
    private Form findForm(List<Form> forms) {
        Form creditCardForm = null;
        for (Form form : forms) {
            if (form.getForm_name().equalsIgnoreCase("credit_card")) {
                creditCardForm = form;
            }
        }

        return creditCardForm;
    }

    /**
     * Name matches ignore case. An empty collection leaves both flags false.
     */
    private PaymentCardValidationResponse validateCard(Collection<Field> fields) {
        PaymentCardValidationResponse paymentCardValidationResponse = new PaymentCardValidationResponse();

        for(Field f : fields) {
            if(f.getName().equalsIgnoreCase("credit_card_number")) {
                paymentCardValidationResponse.hasCreditCardNumber = true;
            }

            if(f.getName().equalsIgnoreCase("credit_card_store")) {
                paymentCardValidationResponse.hasCreditCardStore = true;
            }
        }

        return paymentCardValidationResponse;
    }

    /**
     * Plain flag holder. Its private fields are read and written directly by the enclosing
     * service.
     */
    public class PaymentCardValidationResponse {
        private boolean hasCreditCardNumber = false;
        private boolean hasCreditCardStore = false;
    }

    /**
     * Keeps only results no older than NUMBER_OF_DAYS whose state is not final. For example, a
     * two-day-old REJECTED payment is skipped, while a two-day-old pending one is re-queried. A
     * failure for one record posts a sticky SyncEvent and moves on to the next. The last update
     * time is stored even when some records failed.
     */
    private void checkTransactionResults() {
        List<PaymentResult> paymentResults = new ArrayList<PaymentResult>();
        paymentResults = PaymentManager.getInstance().loadTransactionList();
        List<PaymentResult> verifiedPaymentResults = new ArrayList<PaymentResult>();
        for(PaymentResult paymentResult: paymentResults){
            if(!DateHelper.isOlderThanData(paymentResult, NUMBER_OF_DAYS)) {
                if (verifyTransactionStatus(paymentResult)) {
                    verifiedPaymentResults.add(paymentResult);
                }
            }
        }
        for(PaymentResult verPaymentResult : verifiedPaymentResults){
            // Must precede getTransactionStatus and addMissingData, which reads this stored result
            // back to copy fields onto the fresh response.
            AppSDK.getInstance().getDataManager().setPaymentResult( verPaymentResult );
            PaymentResult paymentResult = null;
            try {
                paymentResult = PaymentManager.getInstance().getTransactionStatus(verPaymentResult);
                addMissingData(paymentResult);
                addRefreshedPaymentResult(paymentResult);
            } catch (NoConnectionException e) {
                EventBus.getDefault().postSticky(new SyncEvent(e.getMessage(), 31));
                L.d(TAG+ e.toString());
            } catch (PaymentOperationException e) {
                EventBus.getDefault().postSticky(new SyncEvent(e.getDetails(), 30));
                L.d(TAG + e.toString());
            }
        }
        AppSDK.getInstance().getPreferencesManager().setLastTimeUpdate(new Date().getTime());
    }

    /**
     * Looks up the token, number and creation time for each stored result with missing data, then
     * marks it as complete and saves it. A failed lookup skips only that record. A database error
     * while loading the list skips the whole pass.
     */
    private void checkTransactionWithMissingData(){

        try {
            List<PaymentResult> paymentResults = AppSDK.getInstance().getDBHelper().getPaymentResultWithMissingData();

            for(PaymentResult paymentResult : paymentResults){
                try {
                    OperationTokenResult operationTokenResult = PaymentManager.getInstance().checkOperationTokenResult(paymentResult.getRecipientId(), paymentResult.getStringAmount(), paymentResult.getCurrency(), paymentResult.getControl(), paymentResult.getChannel_id());
                    paymentResult.setToken(operationTokenResult.getToken());
                    paymentResult.setNumber(operationTokenResult.getNumber());
                    paymentResult.setCreation_datetime( operationTokenResult.getCreation_datetime() );

                    paymentResult.setIsTransactionInterrupted(false);
                    paymentResult.setHasTransactionInfo(true);

                    addRefreshedPaymentResult(paymentResult);

                } catch (PaymentOperationException e) {
                    e.printStackTrace();
                } catch (NoConnectionException e) {
                    e.printStackTrace();
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only when Configuration enables saving transaction results. Database errors are
     * logged and not rethrown.
     */
    public void addRefreshedPaymentResult(PaymentResult paymentResult) {

        try {
            if(Configuration.isSaveTransactionResultsMethod()) {
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
            }
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * REJECTED and COMPLETED count as final and give false. Every other state gives true, so the
     * payment is re-queried.
     */
    private boolean verifyTransactionStatus(PaymentResult paymentResult) {
        boolean status = true;
        StateType stateType  = paymentResult.getStateType();
        switch (stateType){
            case REJECTED:
                status = false;
                break;
            case COMPLETED:
                status = false;
                break;
        }
        return status;
    }
    /**
     * Copies control and recipient id from the stored result when they are non-empty. The language
     * is copied when present; otherwise it is set to "pl". For example, a stored result with
     * control "A1" and an empty language gives the fresh result control "A1" and language "pl".
     */
    private PaymentResult addMissingData(PaymentResult paymentResult) {
        PaymentResult pR = AppSDK.getInstance().getDataManager().getPaymentResult();
        if(!pR.getControl().equalsIgnoreCase("")) {
            paymentResult.setControl(pR.getControl());
        }
        if(!pR.getRecipientId().equalsIgnoreCase("")) {
            paymentResult.setRecipientId(pR.getRecipientId());
        }
        if( pR.getPaymentLanguage() != null && !pR.getPaymentLanguage().equalsIgnoreCase("")) {
            paymentResult.setPaymentLanguage(pR.getPaymentLanguage());
        } else {
            paymentResult.setPaymentLanguage("pl");
        }
        return paymentResult;
    }
}
