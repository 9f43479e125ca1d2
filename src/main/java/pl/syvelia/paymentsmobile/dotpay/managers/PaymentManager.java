/*
 * Runs the payment SDK's flows for a host app: starting a payment, one-click card payments,
 * registering and removing stored cards, and reading channels, languages, currencies and
 * transaction status from the payment service. Most methods share one PaymentModel, reached
 * through the SDK's data manager, and a preferences store, so order matters: initialize or
 * initPaymentModel has to fill the model before channels are read or a payment screen is started.
 * Blocking lookups return a finished Retrofit Response and turn a parsed error body into a
 * PaymentOperationException. The start-up calls enqueue their requests instead and report failures
 * by posting PaymentEndedEventArgs on the EventBus. The single instance subscribes to that bus
 * when it is built and passes result events back to the host through the callback fields it keeps,
 * starting screens from the last Activity it was given.
 */
package pl.syvelia.paymentsmobile.dotpay.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.WebViewProxyActivity;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.communication.UnregisterInvoker;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.enums.PaymentType;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegistrationEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ChannelFilterCallback;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentCardAvailabilityEvent;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentManagerCallback;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.exeptions.ConnectionAnAvailableException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NotFoundDefaultPaymentCardException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NotFoundPaymentCardException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.OneClickUnableException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassAuthorizationCallback;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassPaymentCallback;
import pl.syvelia.paymentsmobile.dotpay.listener.OnReadCvvValue;
import pl.syvelia.paymentsmobile.dotpay.model.APIError;
import pl.syvelia.paymentsmobile.dotpay.model.Country;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Currency;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Language;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.UnregisterData;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ConnectivityHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.ErrorUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.KeyboardHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.NetworkUtil;
import pl.syvelia.paymentsmobile.dotpay.utils.PaymentCardValidator;
import pl.syvelia.paymentsmobile.dotpay.utils.Settings;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.UUIDHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ValidatorHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentManager {


    public static final String CHANNEL = "channel";
    /**
     * Sent as the unregister_type of every UnregisterData that initUnregisterData builds, so each
     * unregister request made here uses this same type.
     */
    private static final String UNREGISTER_TYPE = "unregister_for_seller_accout";
    /**
     * Created lazily by getInstance and kept for the life of the process, so its EventBus
     * subscription and callback fields last across payments.
     */
    private static PaymentManager instance;
    /**
     * Set by registerPaymentCard and read by onCardRegistrationEvent. Only the latest caller is
     * kept, so a second registration started before the first one ends replaces the first
     * listener.
     */
    private CardRegisteredCallback cardRegisteredCallback;
    /**
     * onPaymentResultEvent calls this directly for every known result type, so the host has to set
     * it before any payment can end.
     */
    private PaymentManagerCallback paymentManagerCallback;
    private MasterpassAuthorizationCallback masterpassAuthorizationCallback;
    private MasterpassPaymentCallback masterpassPaymentCallback;
    /**
     * Activity saved by initialize and initPaymentModel. launchAppropriateView and its helpers use
     * it later to start screens and the sync service, and the async callbacks use it to load error
     * strings, so it is always the Activity given on the most recent start.
     */
    private Activity context;
    private final String TAG = getClass().getName();
    /**
     * When set, initializeChannels passes the server's channel list through it before storing it.
     * getChannels(String, String, String) stores the list unfiltered.
     */
    private ChannelFilterCallback channelFilterCallback;

    /**
     * Subscribing here gives onEventMainThread every posted ResultEvent. Under greenrobot EventBus
     * naming, an onEventMainThread method is delivered on the main thread, which the screen
     * launches in the handlers need.
     */
    private PaymentManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the instance on the first call only. Each later call returns that same object, so the
     * constructor's EventBus registration runs once.
     */
    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }


    public void setPaymentManagerCallback(PaymentManagerCallback paymentManagerCallback) {
        this.paymentManagerCallback = paymentManagerCallback;
    }


    public MasterpassPaymentCallback getMasterpassPaymentCallback() {
        return masterpassPaymentCallback;
    }

    public void setMasterpassPaymentCallback(MasterpassPaymentCallback masterpassPaymentCallback) {
        this.masterpassPaymentCallback = masterpassPaymentCallback;
    }

    public MasterpassAuthorizationCallback getMasterpassAuthorizationCallback() {
        return masterpassAuthorizationCallback;
    }

    public void setMasterpassAuthorizationCallback(MasterpassAuthorizationCallback masterpassAuthorizationCallback) {
        this.masterpassAuthorizationCallback = masterpassAuthorizationCallback;
    }

    public ChannelFilterCallback getChannelFilterCallback() {
        return channelFilterCallback;
    }

    public void setChannelFilterCallback(ChannelFilterCallback channelFilterCallback) {
        this.channelFilterCallback = channelFilterCallback;
    }

    /**
     * Forwards to the Masterpass authorization callback, so setMasterpassAuthorizationCallback has
     * to be called before this.
     */
    public void authorizationCreateResult(boolean isAuthorizationCreated) {
        masterpassAuthorizationCallback.authorizationCreateResult(isAuthorizationCreated);
    }

    /**
     * Opens PaymentActivity with the authorization outcome and masterpassAuthorizationDone set to
     * true. Unlike initPaymentForm it does not finish the calling Activity, so that screen stays
     * on the back stack.
     */
    public void authorizeUserWithResult(boolean isUserAuthorize, Activity activity) {
        initPaymentFormWithArguments(activity, isUserAuthorize, true);
    }

    public void setOneClickEnabled(boolean enabled) {
        AppSDK.getInstance().getPreferencesManager().setOneClickEnabled(enabled);
    }

    public boolean isOneClickEnabled() {
        boolean enabled = AppSDK.getInstance().getPreferencesManager().getOneClickEnabled();
        return enabled;
    }

    /**
     * Only reports what the preferences store says. It does not check that any card row still
     * exists in the database.
     */
    public boolean isOneClickDataAvailable() {
        boolean available = AppSDK.getInstance().getPreferencesManager().isOneClickDataAvailable();
        return available;
    }

    /**
     * Saves the callback, then starts WebViewProxyActivity in registration mode. The outcome comes
     * back later as a CardRegistrationEvent on the bus and is passed to this callback as onSuccess
     * or onFailure.
     */
    public void registerPaymentCard(Activity ctx, String merchantId, String currency, String language,
                                    String email, PaymentCardData paymentCardData, CardRegisteredCallback cardRegisteredCallback) {
        // Stored before the proxy Activity starts, because the event handler reads the field as
        // soon as the registration result is posted.
        this.cardRegisteredCallback = cardRegisteredCallback;
        // initRegistrationCardData takes email before currency, unlike this method's own
        // parameters, so the arguments here are matched by position to that order.
        initRegistrationCardData(ctx,
                merchantId,
                email,
                currency,
                language,
                paymentCardData);
        initWebProxyActivity(ctx);
    }

    /**
     * Packs all registration inputs into one Bundle under the "paymentData" extra and starts the
     * proxy Activity from the given one. The same extra name carries only a process type in
     * payWithCard and payment.
     */
    private void initRegistrationCardData(Activity ctx, String merchantId, String email,
                                          String currency, String language, PaymentCardData paymentCardData) {
        Intent intent = new Intent(ctx, WebViewProxyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("paymentCardData",paymentCardData);
        bundle.putString("merchant_id", merchantId);
        bundle.putString("currency", currency);
        bundle.putString("language", language);
        bundle.putString("email", email);
        // process_type selects the flow inside WebViewProxyActivity. Here it is REGISTRATION_TYPE,
        // while payWithCard uses ONE_CLICK_TYPE and payment uses PAY_4_TYPE.
        bundle.putInt("process_type", WebViewProxyActivity.REGISTRATION_TYPE);
        intent.putExtra("paymentData", bundle);
        ctx.startActivity(intent);
    }

    /**
     * Runs the transition helper on the Activity that has just started the proxy, which is why
     * registerPaymentCard calls it after initRegistrationCardData.
     */
    private void initWebProxyActivity(Activity ctx) {
        AnimationHelper.startAnimatedActivity(ctx, AnimationHelper.AnimationDirection.LEFT_RIGHT);
    }


    /**
     * Deletes the card row first, then clears any preference that still points at it. The three
     * steps share one try block, so if the delete throws SQLException the preferences are left as
     * they were.
     */
    public void removeCreditCard(String creditCardId) {
        try {
            AppSDK.getInstance().getDBHelper().removeCreditCardInfo(creditCardId);
            removeLastSelectedPaymentMethodID(creditCardId);
            removeDefaultCard(creditCardId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the remembered selection is this card, compared without case, it is replaced by the
     * card channel as a CHANNEL selection. For example, removing card "abc" while "abc" is
     * remembered leaves type CHANNEL and id Settings.CREDIT_CARD_CHANNEL_ID as a string, so a
     * later start offers the card channel instead of the deleted card.
     */
    private void removeLastSelectedPaymentMethodID(String creditCardId) {
        String lastSelectedPaymentMethodId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
        if (lastSelectedPaymentMethodId.equalsIgnoreCase(creditCardId)) {
            AppSDK.getInstance().getPreferencesManager().removePaymentMethodId();
            AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
            AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId(Integer.toString(Settings.CREDIT_CARD_CHANNEL_ID));
        }
    }

    /**
     * Called after a successful unregister so the model's last selected channel no longer refers
     * to the removed card.
     */
    private void updatePaymentModel() {
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        initPaymentModelWithChannel(paymentModel);
    }

    /**
     * Picks the card channel out of the model's current channel list. The list has to contain it,
     * because get(0) on an empty result throws IndexOutOfBoundsException.
     */
    private void initPaymentModelWithChannel(PaymentModel paymentModel) {
            int[] array = {Settings.CREDIT_CARD_CHANNEL_ID};
            List<Channel> list = getChannels(array);
            Channel channel = list.get(0);
            paymentModel.setLast_selected_channel(channel);
    }


    /**
     * The card id is the receiver of equalsIgnoreCase, so a missing stored default compares as
     * false and nothing is removed.
     */
    private void removeDefaultCard(String cardId) {
        if (cardId.equalsIgnoreCase(AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard()))
            AppSDK.getInstance().getPreferencesManager().removeDefaultPaymentCard();
    }

    /**
     * Merges favourite channels and active cards, sorts them with the shared date comparator, and
     * returns whichever element the comparator places last. Returns null when there are no
     * channels or cards.
     */
    private PaymentMethod getPaymentMethodWithLatestDate() {
        PaymentMethod paymentMethod = null;
        List<PaymentMethod> paymentMethodList = loadFavoriteMethodsType();
        sortList(paymentMethodList);
        if (!paymentMethodList.isEmpty())
            paymentMethod = paymentMethodList.get(paymentMethodList.size() - 1);
        return paymentMethod;
    }

    private void sortList(List<PaymentMethod> paymentMethodList) {
        Collections.sort(paymentMethodList,DateHelper.METHOD_PAYMENTS_COMPARATOR);
    }

    /**
     * Channels come first, then cards, in a new ArrayList, so the sort in
     * getPaymentMethodWithLatestDate reorders this copy and not the lists the database helper
     * returned.
     */
    private List<PaymentMethod> loadFavoriteMethodsType() {
        List<PaymentMethod> paymentMethodList = new ArrayList<>(loadFavoriteChannels());
        paymentMethodList.addAll(loadCreditCards());
        return paymentMethodList;
    }


    /**
     * Goes through getInstance, which is this same singleton, so the result matches a direct call
     * to getPaymentCardList.
     */
    private List<PaymentCardInfo> loadCreditCards() {
        return getInstance().getPaymentCardList();
    }

    private List<Channel> loadFavoriteChannels() {
        return getInstance().getListOfFavoriteChannels();
    }

    /**
     * Builds the unregister payload, finds the card's own unregister URL in the database, checks
     * the network, then sends the request and gets back a finished Response. Only on success are
     * the local card row and preferences removed and the model's last channel reset. A failed
     * response that has no parseable error body returns normally with nothing removed.
     */
    public void unregisterPaymentCard(String paymentCardId) throws PaymentOperationException, NoConnectionException {
        // Stays empty when the database lookup in getUnregisterUrl throws, and the request is then
        // built with that empty URL.
        String unregisterUrl = "";
        UnregisterData unregisterData = initUnregisterData(paymentCardId);
        unregisterUrl = getUnregisterUrl(paymentCardId, unregisterUrl);
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        Response<Void> call = UnregisterInvoker.getInstance(unregisterUrl).unregisterCard(unregisterData);
        if (call.isSuccessful()) {
            call.body();
            PaymentManager.getInstance().removeCreditCard(paymentCardId);
            updatePaymentModel();
        } else {
            handleErrorCode(call);
        }
    }

    /**
     * Pairs the card id with the customer id and merchant id from preferences, so initPaymentModel
     * or initialize must have stored them earlier.
     */
    @NonNull
    private UnregisterData initUnregisterData(String creditCardId) {
        UnregisterData unregisterData = new UnregisterData();
        unregisterData.setCredit_card_id(creditCardId);
        unregisterData.setCredit_card_customer_id(AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id());
        unregisterData.setId(AppSDK.getInstance().getPreferencesManager().getMerchant_Id());
        unregisterData.setUnregister_type(UNREGISTER_TYPE);
        return unregisterData;
    }


    /**
     * Returns the passed-in default when the lookup throws SQLException, so the caller keeps the
     * value it supplied.
     */
    private String getUnregisterUrl(String creditCardId, String unregisterUrl) {
        try {
            unregisterUrl = AppSDK.getInstance().getDBHelper().getUnregisterUrl(creditCardId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return unregisterUrl;
    }

    /**
     * Only cards in state ACTIVE are listed, each mapped by CreditCardInfoDataMapper. The list
     * query is the only step that can throw, so a database error returns an empty list instead of
     * part of one.
     */
    public List<PaymentCardInfo> getPaymentCardList() {
        List<PaymentCardInfo> creditCardList = new ArrayList<>();
        try {
            getConvertedCreditCardList(creditCardList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return creditCardList;
    }

    private void getConvertedCreditCardList(List<PaymentCardInfo> creditCardList) throws SQLException {
        List<CreditCardInfo> creditCardInfo = AppSDK.getInstance().getDBHelper().getCreditCardInfoList(DBHelper.CardState.ACTIVE);
        for (CreditCardInfo credit_cardInfo : creditCardInfo) {
            creditCardList.add(convertToCreditCard(credit_cardInfo));
        }
    }


    /**
     * Returns the database list itself, or a new empty list if the query throws SQLException.
     */
    public List<Channel> getListOfFavoriteChannels() {
        List<Channel> channelList = new ArrayList<>();

        try {
            channelList = AppSDK.getInstance().getDBHelper().getFavoriteChannels();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return channelList;
    }


    private PaymentCardInfo convertToCreditCard(CreditCardInfo creditCardInfo) {
        return CreditCardInfoDataMapper.transform(creditCardInfo);
    }

    /**
     * Fetches every language the service offers and keeps only the supported codes. If the
     * response fails and its error body cannot be parsed, the empty filtered list is returned.
     */
    public List<Language> getLanguages() throws PaymentOperationException, NoConnectionException {
        List<Language> languageList;
        List<Language> languageFilteredList = new ArrayList<>();
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        Response<List<Language>> call = getLanguageListResponse();
        if (call.isSuccessful()) {
            languageList = call.body();
            initLanguageList(languageList, languageFilteredList);
        } else {
            handleErrorCode(call);
        }
        return languageFilteredList;
    }

    /**
     * Every currency except PLN is copied in server order, and PLN is then inserted at index 0. A
     * failed response whose error body cannot be parsed returns an empty list.
     */
    public List<Currency> getCurrencies() throws PaymentOperationException, NoConnectionException {
        List<Currency> currencyList;
        Currency currency = null;
        List<Currency> localCurrencyList = new ArrayList<>();
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        Response<List<Currency>> call = DotPayInvoker.getInstance().getCurrencies();
        if (call.isSuccessful()) {
            currencyList = call.body();
            // PLN is always moved to the front of the list
            for (Currency c : currencyList) {
                if (c.getCurrency().equalsIgnoreCase("PLN")) {
                    // The PLN entry is rebuilt as a new Currency holding only its code, so other
                    // fields of the server's entry are dropped. For example, a server list [EUR,
                    // pln, USD] comes back as [PLN, EUR, USD], with the code upper-cased.
                    currency = new Currency();
                    currency.setCurrency("PLN");
                } else {
                    localCurrencyList.add(c);
                }
            }
            localCurrencyList.add(0, currency);
        } else {
            handleErrorCode(call);
        }
        return localCurrencyList;
    }


    /**
     * Passes the arguments straight to the token check. Returns null when the response fails and
     * no error body can be parsed.
     */
    public OperationTokenResult checkOperationTokenResult(String id, String amount, String currency,
                                                          String control, String channel_id) throws PaymentOperationException, NoConnectionException {
        OperationTokenResult operationTokenResult = null;
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        Response<OperationTokenResult> call =
                DotPayInvoker.getInstance().checkOperationToken(id, amount, currency, control, channel_id);
        if (call.isSuccessful()) {
            operationTokenResult = call.body();
        } else {
            handleErrorCode(call);
        }
        return operationTokenResult;
    }

    /**
     * Same request as the four-string overload, with recipient id, token, number and language
     * taken from an earlier PaymentResult.
     */
    public PaymentResult getTransactionStatus(PaymentResult paymentResult) throws PaymentOperationException, NoConnectionException {
        PaymentResult result = null;
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        Response<PaymentResult> call = DotPayInvoker.getInstance().checkTransactionResult(
                paymentResult.getRecipientId(),paymentResult.getToken(),paymentResult.getNumber(),paymentResult.getPaymentLanguage());
        if (call.isSuccessful()) {
            result = call.body();

        } else {
            handleErrorCode(call);
        }
        return result;
    }

    public PaymentResult getTransactionStatus(String id, String token, String number, String language) throws PaymentOperationException, NoConnectionException {
        PaymentResult paymentResult = null;
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        Response<PaymentResult> call = DotPayInvoker.getInstance().checkTransactionResult(id, token, number, language);
        if (call.isSuccessful()) {
            paymentResult = call.body();
        } else {
            handleErrorCode(call);
        }
        return paymentResult;
    }

    /**
     * contains is case-sensitive, so a language reported as "PL" is dropped while "pl" is kept.
     * Server order is kept for the codes that pass.
     */
    private void initLanguageList(List<Language> languageList, List<Language> languageFilteredList) {
        List<String> supportedLanguages = Arrays.asList("pl", "en", "cs");
        for (Language l : languageList) {
            if (supportedLanguages.contains(l.getLang()))
                languageFilteredList.add(l);
        }
    }

    private Response<List<Language>> getLanguageListResponse() {
        Response<List<Language>> call = null;
        call = DotPayInvoker.getInstance().getLanguages();
        return call;
    }


    /**
     * Throws a PaymentOperationException carrying the error detail and the numeric code as a
     * string, for example "404". When the body cannot be parsed into an APIError, it returns
     * quietly and callers fall through to their default result of null or an empty list.
     */
    private void handleErrorCode(Response<?> response) throws PaymentOperationException {
        APIError error = ErrorUtils.parseError(response);
        if (error != null) {
            throw new PaymentOperationException(error.getDetail(), String.valueOf(error.getErrorCode()));
        }
    }

    /**
     * Every getChannels overload that takes no request arguments reads the model's channels stored
     * by the last successful channel fetch, so it reflects only what initialize or getChannels(id,
     * amount, currency) last loaded.
     */
    public List<Channel> getChannels() {
        List<Channel> channelList;
        channelList = AppSDK.getInstance().getDataManager().getPaymentModel().getChannels();
        return channelList;
    }

    /**
     * Output follows the model's channel order, not the order of ids, and a channel is added once
     * for each matching entry. For example, ids {5, 5} yields that channel twice.
     */
    public List<Channel> getChannels(int[] ids) {
        List<Channel> specifiedIdList = new ArrayList<>();
        for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
            for (int x = 0; x < ids.length; x++) {
                if (channel.getId() == ids[x]) {
                    specifiedIdList.add(channel);
                }
            }
        }
        return specifiedIdList;
    }

    /**
     * Keeps channels whose is_offline field equals the argument, so passing true returns the
     * channels marked offline.
     */
    public List<Channel> getChannels(boolean isOnline) {
        List<Channel> onlineOffList = new ArrayList<>();
        for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
            if (channel.is_offline == isOnline)
                onlineOffList.add(channel);
        }
        return onlineOffList;
    }

    /**
     * Like the id overload, a type listed twice adds each matching channel twice, in model order.
     */
    public List<Channel> getChannels(PaymentType[] types) {
        List<Channel> typesChannelList = new ArrayList<>();
        for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
            for (int x = 0; x < types.length; x++)
                if (channel.getPaymentType() == types[x])
                    typesChannelList.add(channel);
        }
        return typesChannelList;
    }

    /**
     * Throws when no default id is stored. Otherwise the stored card row is read from the database
     * and mapped into a PaymentCardInfo.
     */
    public PaymentCardInfo getDefaultPaymentCard() throws NotFoundDefaultPaymentCardException {
        String defaultPaymentCardId = AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard();
        if (StringHelper.isNullOrEmpty(defaultPaymentCardId))
            throw new NotFoundDefaultPaymentCardException();
        return CreditCardInfoDataMapper.transform(getCreditCardInfo(defaultPaymentCardId));
    }

    public void setDefaultPaymentCard(String paymentCardId) {
        AppSDK.getInstance().getPreferencesManager().setDefaultPaymentCard(paymentCardId);
    }


    /**
     * Saves the chosen method as the remembered selection, stamps its date in the database, points
     * the model at the matching channel in the current language, reapplies the remembered
     * selection, and then opens either the Masterpass screen or the payment form. Both screens
     * finish the calling Activity.
     */
    public void initialPaymentForm(Activity packageContext, PaymentMethod paymentMethod) {
        storeLastSelectedMethodIdAndType(paymentMethod);
        // Besides returning the application language, this stores it as the last selected channel
        // language, which setInitialStep compares on the next start.
        String channelLanguage = getAplicationLanguage();
        switch (paymentMethod.getPaymentMethodType()) {
            // The CARD branch casts the method to PaymentCardInfo and the CHANNEL branch casts it
            // to Channel. Only SQLException is caught there, so a method whose type does not match
            // its class fails with ClassCastException.
            case CARD: {
                updateLastSelectedCreditCardInfo(paymentMethod);
                // card payments go through channel 248
                AppSDK.getInstance().getDataManager().getPaymentModel().setChannel(channelLanguage, Settings.CREDIT_CARD_CHANNEL_ID);
                break;
            }
            case CHANNEL: {
                updateLastSelectedChannel(paymentMethod);
                AppSDK.getInstance().getDataManager().getPaymentModel().setChannel(channelLanguage, paymentMethod.getId());
                break;
            }
        }
        // Runs only when Configuration remembers the last channel, and it then reapplies the
        // selection just stored by storeLastSelectedMethodIdAndType.
        setLastSelectedChannel(AppSDK.getInstance().getDataManager().getPaymentModel());
        // A method whose id is 250 goes to MasterpassActivity. Every other id, cards included,
        // goes to PaymentActivity.
        if(paymentMethod.getId()==250){
            initMasterpassForm(packageContext);
        }
        else{
            initPaymentForm(packageContext);
        }
    }



    /**
     * The caller is finished after PaymentActivity starts, so going back from the form does not
     * return to the method picker. The LEFT_RIGHT transition is then applied.
     */
    private void initPaymentForm(Activity packageContext) {
        Intent intent = new Intent(packageContext, PaymentActivity.class);
        packageContext.startActivity(intent);
        packageContext.finish();
        AnimationHelper.startAnimatedActivity(packageContext, AnimationHelper.AnimationDirection.LEFT_RIGHT);
    }

    private void initPaymentFormWithArguments(Activity packageContext, boolean isAuthorize, boolean masterpassAuthorizationDone) {
        Intent intent = new Intent(packageContext, PaymentActivity.class);
        intent.putExtra("isAuthorize", isAuthorize);
        intent.putExtra("masterpassAuthorizationDone", masterpassAuthorizationDone);
        packageContext.startActivity(intent);
        AnimationHelper.startAnimatedActivity(packageContext, AnimationHelper.AnimationDirection.LEFT_RIGHT);
    }

    /**
     * Starts MasterpassActivity and finishes the caller without the transition helper the other
     * screen launches use.
     */
    private void initMasterpassForm(Activity packageContext) {
        Intent intent = new Intent(packageContext, MasterpassActivity.class);
        packageContext.startActivity(intent);
        packageContext.finish();
    }

    /**
     * The new date is set on the object and also written to the database row, so the in-memory
     * channel and its stored favourite agree.
     */
    private void updateLastSelectedChannel(PaymentMethod paymentMethod) {
        try {
            paymentMethod.setRegistrationDate(DateHelper.generateDate());
            AppSDK.getInstance().getDBHelper().updateChannel((Channel) paymentMethod);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The object and the database row each get their own generateDate call, so the two values come
     * from separate calls.
     */
    private void updateLastSelectedCreditCardInfo(PaymentMethod paymentMethod) {
        try {
            PaymentCardInfo paymentCardInfo = (PaymentCardInfo) paymentMethod;
            paymentMethod.setRegistrationDate(DateHelper.generateDate());
            AppSDK.getInstance().getDBHelper().updateCreditCardInfo(paymentCardInfo.getPaymentCardId(), DateHelper.generateDate());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the language, saves it as the last channel language, and reads it again. The value
     * returned is the one just saved.
     */
    private String getAplicationLanguage() {
        String currentSelectedLanguage = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        AppSDK.getInstance().getPreferencesManager().setLastSelectedChannelLanguage(currentSelectedLanguage);
        return AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
    }

    /**
     * Both cards and channels are saved through getMethodId as a string.
     * setLastSelectedPaymentMethod later parses that string as an int when the type is CHANNEL.
     */
    private void storeLastSelectedMethodIdAndType(PaymentMethod paymentMethod) {
        AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(paymentMethod.getPaymentMethodType());
        AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId(paymentMethod.getMethodId());
    }

    /**
     * A database error is logged and swallowed, so the caller cannot tell whether the row was
     * deleted.
     */
    public void deleteRelatedOperation(PaymentResult paymentResult) {
        try {
            AppSDK.getInstance().getDBHelper().deletePaymentResult(paymentResult);
        } catch (SQLException e) {
            L.d("Sql error - >: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list unless Configuration enables loading stored transaction results, and
     * also when the query throws.
     */
    public List<PaymentResult> loadTransactionList() {
        List<PaymentResult> paymentList = new ArrayList<>();
        if (Configuration.isLoadTransactionResultsMethod()) {
            try {
                paymentList = AppSDK.getInstance().getDBHelper().getPaymentResult();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return paymentList;
    }

    public void setApplicationLanguage(String language) {
        AppSDK.getInstance().getPreferencesManager().setApplicationLanguage(language);
    }

    public String getApplicationLanguage() {
        return AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
    }

    public void setApplicationVersion(String sdkVersion) {
        AppSDK.getInstance().getPreferencesManager().setApplicationVersion(sdkVersion);
    }

    public String getApplicationVersion() {
        return AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
    }

    /**
     * Refuses when one-click is disabled, then fills the model, requires a stored default card,
     * adds the card and customer ids to the request data, selects the card channel, and checks the
     * card with the service before paying. If isConnected returns false the method ends without
     * posting anything. The connection-error event is posted only when
     * ConnectionAnAvailableException is thrown inside the try.
     */
    public void oneClickPayment(Activity context, PaymentInformation paymentInformation)
            throws NotFoundPaymentCardException, NotFoundDefaultPaymentCardException, OneClickUnableException {
        try {
            if (!PaymentManager.getInstance().isOneClickEnabled()) {
                throw new OneClickUnableException(context.getString(R.string.dpsdk_one_click_unable_message));
            }
            if (ConnectivityHelper.isConnected(context)) {
                initPaymentModel(context, paymentInformation);
                // Read after initPaymentModel, which also creates the customer id when none is
                // stored yet.
                String defaultCardId = AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard();
                if (StringHelper.isNullOrEmpty(defaultCardId)) {
                    // Tells two cases apart. With no active cards at all the caller gets
                    // NotFoundPaymentCardException. With cards but no default chosen, it gets
                    // NotFoundDefaultPaymentCardException.
                    if (getPaymentCardList().isEmpty())
                        throw new NotFoundPaymentCardException(context.getString(R.string.dpsdk_lack_of_payment_cards_message));
                    else {
                        throw new NotFoundDefaultPaymentCardException(context.getString(R.string.dpsdk_lack_of_default_payment_card));
                    }
                }
                PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
                // Writes into the model's additional-information map, which validateAndPay sends
                // as its last argument, so the card id and customer id travel with the channel
                // request.
                addCreditCardId(paymentModel, defaultCardId);
                addCreditCardCustomerId(paymentModel, paymentModel.getCredit_card_customer_id());
                paymentModel.setSelected_channel_id(Settings.CREDIT_CARD_CHANNEL_ID); // a stored card pays on the card channel
                validateAndPay(context,
                        AppSDK.getInstance().getPreferencesManager().getMerchant_Id(),
                        paymentModel.getStringAmount(),
                        paymentModel.getCurrency(),
                        paymentModel.getLanguage(),
                        paymentModel.getCredit_card_customer_id(),
                        defaultCardId,
                        paymentModel.getAdditionalInformation());
            }
        } catch (ConnectionAnAvailableException e) {
            EventBus.getDefault().post(new PaymentEndedEventArgs(null,
                    new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(R.string.dpsdk_error_connection_message))));
        }
    }

    private void addCreditCardId(PaymentModel paymentModel, String cardId) {
        paymentModel.getAdditionalInformation().put("credit_card_id", cardId);
    }

    /**
     * Enqueues the channel request for the merchant and amount and continues in the callback.
     * Retrofit on Android delivers enqueue callbacks on the main thread by default, which lets
     * handleValidationResult open a dialog or start an Activity.
     */
    private void validateAndPay(Activity context, String merchantId, String amount, String currency, String language,
                                String credit_card_customer_id, String creditCardId, Map<String, String> senderInformation) {
        Call<MerchantInformation> call;
        call = DotPayInvoker.getInstance().getInternalChannels(
                merchantId,
                amount,
                currency,
                language,
                credit_card_customer_id,
                senderInformation);
        call.enqueue(new Callback<MerchantInformation>() {
            @Override
            public void onResponse(Call<MerchantInformation> call, Response<MerchantInformation> response) {
                // Any non-2xx response and any transport failure both end the one-click attempt
                // with the same connection-error event.
                if (response.isSuccessful()) {
                    handleValidationResult(response.body(), creditCardId, context);
                } else {
                    EventBus.getDefault().post(new PaymentEndedEventArgs(null,
                            new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(R.string.dpsdk_error_connection_message))));
                }
            }

            @Override
            public void onFailure(Call<MerchantInformation> call, Throwable t) {
                EventBus.getDefault().post(new PaymentEndedEventArgs(null,
                        new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(R.string.dpsdk_error_connection_message))));
            }
        });
    }

    /**
     * A registered card either asks for a CVV or pays at once, depending on what the server
     * reports. An unregistered card is deleted locally, along with the preferences that point at
     * it, and the payment ends with UNREGISTERED_PAYMENT_CARD.
     */
    private void handleValidationResult(MerchantInformation merchantInformation, String creditCardId, Activity context) {
        if (PaymentCardValidator.isCardRegistered(merchantInformation)) {
            if (PaymentCardValidator.isCVVRequired(merchantInformation)) {
                showCvvDialog(context);
            } else {
                payWithCard(context);
            }
        } else {
            removeCreditCard(creditCardId);
            EventBus.getDefault().post(new PaymentEndedEventArgs(null,
                    new ProcessResult(ProcessResult.UNREGISTERED_PAYMENT_CARD, context.getString(R.string.dpsdk_lack_of_payment_card_message))));
        }
    }

    /**
     * The dialog shows the default card's masked number, and its input is handed to
     * mOnReadCvvValue.
     */
    private void showCvvDialog(Activity context) {
        String defaultCardId = AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard();
        DialogFactory.createCustomCVVDialog(context, getCreditCardInfo(defaultCardId).getMaskedNumber(), mOnReadCvvValue);
    }

    /**
     * Returns null when the query throws SQLException, and the caller receives that null.
     */
    private CreditCardInfo getCreditCardInfo(String defaultCardId) {
        CreditCardInfo credit_cardInfo = null;
        try {
            credit_cardInfo = AppSDK.getInstance().getDBHelper().getCreditCardInfo(defaultCardId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return credit_cardInfo;
    }

    /**
     * Accepts only 3 or 4 digits: "123" and "1234" pass, while "12" and "12a" fail. On a pass the
     * CVV is added to the request data, the keyboard hidden, payment started and the dialog
     * dismissed. On a fail the dialog stays open for another try.
     */
    OnReadCvvValue mOnReadCvvValue = new OnReadCvvValue() {
        @Override
        public void getCvv(Activity context, EditText editText, Dialog dialog) {
            if (ValidatorHelper.isInputValidate(context, editText, "^\\d{3,4}$")) {
                addCVV(AppSDK.getInstance().getDataManager().getPaymentModel(), editText.getText().toString());
                KeyboardHelper.hideSoftKeyboard(context, editText);
                payWithCard(context);
                dialog.dismiss();
            }
        }
    };

    /**
     * Stored in the same additional-information map as the card id, so the proxy Activity can read
     * it from the shared model.
     */
    private void addCVV(PaymentModel paymentModel, String cvv) {
        paymentModel.getAdditionalInformation().put("credit_card_security_code", cvv);
    }

    private void addCreditCardCustomerId(PaymentModel paymentModel, String creditCardCustomerId) {
        paymentModel.getAdditionalInformation().put("credit_card_customer_id", creditCardCustomerId);
    }

    /**
     * Sets the one-click flag in preferences before starting the proxy Activity. The bundle
     * carries only the process type, so the payment data has to already be in the shared model.
     */
    private void payWithCard(Activity ctx) {
        AppSDK.getInstance().getPreferencesManager().setOneClickProcess(true);
        Intent intent = new Intent(ctx, WebViewProxyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("process_type", WebViewProxyActivity.ONE_CLICK_TYPE);
        intent.putExtra("paymentData", bundle);
        ctx.startActivity(intent);
    }

    /**
     * Fills the shared model for one-click and direct payments. Unlike initialize it leaves phone
     * fields unset, sets the control value before the customer id, and starts no channel fetch.
     */
    private void initPaymentModel(Activity context, PaymentInformation paymentInformation) {
        this.context = context;
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentModel.setLanguage(AppSDK.getInstance().getPreferencesManager().getApplicationLanguage());
        paymentModel.setRecipientId(paymentInformation.getMerchantId());
        AppSDK.getInstance().getPreferencesManager().setMerchant_Id(paymentInformation.getMerchantId());
        paymentModel.setAmount(paymentInformation.getAmount());
        paymentModel.setCurrency(paymentInformation.getCurrency());
        paymentModel.setDescription(paymentInformation.getDescription());
        Map<String, String> senderInformation = paymentInformation.getSenderInformation();
        paymentModel.setSenderInformation(senderInformation);
        // senderInformation must not be null, since size() is called on it. An empty map leaves
        // the recipient name and email unset.
        if (senderInformation.size() != 0) {
            paymentModel.setRecipientName(senderInformation.get("firstname"));
            paymentModel.setRecipientLatName(senderInformation.get("lastname"));
            paymentModel.setRecipientEmail(senderInformation.get("email"));
        }
        paymentModel.setAdditionalInformation(paymentInformation.getAdditionalInformation());
        paymentModel.setUrlc(paymentInformation.getUrlc());
        // Decides the start step from the values saved by the previous payment, then overwrites
        // those values with this payment's values.
        setInitialStep(paymentInformation.getCurrency());
        String credit_card_customer_id = AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id();
        // A customer id is generated only when none is stored, so the same id is reused for every
        // later payment and card request.
        if (credit_card_customer_id.isEmpty())
            AppSDK.getInstance().getPreferencesManager().add_credit_card_customer_id(UUIDHelper.generateCreditCardCustomerId());
        setControl(paymentInformation.getControl(), paymentModel);
        paymentModel.setCredit_card_customer_id(AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id());
        AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
    }



    /**
     * Full payment start: fills the model, picks the start step, fixes the control value, and then
     * fetches channels asynchronously. That fetch ends by launching the channel list or the
     * payment form.
     */
    public void initialize(Activity context, PaymentInformation paymentInformation) {
        this.context = context;
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentModel.setLanguage(AppSDK.getInstance().getPreferencesManager().getApplicationLanguage());
        paymentModel.setRecipientId(paymentInformation.getMerchantId());
        AppSDK.getInstance().getPreferencesManager().setMerchant_Id(paymentInformation.getMerchantId());
        paymentModel.setAmount(paymentInformation.getAmount());
        paymentModel.setCurrency(paymentInformation.getCurrency());
        paymentModel.setDescription(paymentInformation.getDescription());
        Map<String, String> senderInformation = paymentInformation.getSenderInformation();
        paymentModel.setSenderInformation(senderInformation);
        if (senderInformation.size() != 0) {
            paymentModel.setRecipientName(senderInformation.get("firstname"));
            paymentModel.setRecipientLatName(senderInformation.get("lastname"));
            paymentModel.setRecipientEmail(senderInformation.get("email"));
            // phone_verified is read with Boolean.valueOf, so only "true", in any case, gives
            // true, and a missing key gives false.
            paymentModel.setPhone(senderInformation.get("phone"));
            paymentModel.setPhone_verified(Boolean.valueOf(senderInformation.get("phone_verified")));
        }
        paymentModel.setAdditionalInformation(paymentInformation.getAdditionalInformation());
        paymentModel.setUrlc(paymentInformation.getUrlc());
        setInitialStep(paymentInformation.getCurrency());
        String credit_card_customer_id = AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id();
        if (credit_card_customer_id.isEmpty())
            AppSDK.getInstance().getPreferencesManager().add_credit_card_customer_id(UUIDHelper.generateCreditCardCustomerId());
        paymentModel.setCredit_card_customer_id(AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id());
        AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
        // setControl stores the model again, so the control value is saved even though
        // setPaymentModel already ran above.
        setControl(paymentInformation.getControl(), paymentModel);
        // Has to run last, because it reads the recipient, currency and customer id that the steps
        // above stored in the model.
        initializeChannels();
    }

    /**
     * Only null is replaced with a generated control number. An empty string is kept as it is.
     */
    private void setControl(String control, PaymentModel paymentModel) {
        paymentModel.setControl(control == null ? UUIDHelper.generateControlNumber() : control);
        AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
    }

    /**
     * Sends the model's amount through Double.toString, so an amount of 100 goes out as "100.0",
     * while oneClickPayment sends getStringAmount instead. Without a network, a connection-error
     * event is posted and no request is made.
     */
    private void initializeChannels() {
        String language = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        final PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        String amount = Double.toString(paymentModel.getAmount());
        if (NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            Call<MerchantInformation> call;
            call = DotPayInvoker.getInstance().getInternalChannels(
                    paymentModel.getRecipientId(),
                    amount,
                    paymentModel.getCurrency(),
                    language,
                    paymentModel.getCredit_card_customer_id(),
                    paymentModel.getAdditionalInformation());
            call.enqueue(new Callback<MerchantInformation>() {
                @Override
                public void onResponse(Call<MerchantInformation> call, Response<MerchantInformation> response) {
                    if (response.isSuccessful()) {
                        MerchantInformation merchantInformation = response.body();
                        // A successful response with no body posts nothing and launches no view.
                        if (merchantInformation != null) {
                            List<Channel> channels = merchantInformation.getChannels();
                            paymentModel.setChannels(channelFilterCallback != null ? channelFilterCallback.filter(channels) : channels);
                            paymentModel.setPaymentDetails(merchantInformation.getPaymentDetails());
                            paymentModel.setForms(merchantInformation.getForms());
                            // Reapplies the remembered selection, when Configuration allows it,
                            // after the new channels are on the model, because
                            // setLastSelectedPaymentMethod checks ids against the channel list.
                            setLastSelectedChannel(paymentModel);
                            AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
                            // Countries are appended to the model's existing list rather than
                            // replacing it.
                            for (Country c : merchantInformation.getCountries()) {
                                paymentModel.getCountries().add(c);
                            }
                            // Called only after channels, details and forms are stored, since the
                            // view chosen reads the model's payment method.
                            launchAppropriateView();
                        }
                    } else {
                        // Only an error body that parses is reported. Otherwise the failed
                        // response posts nothing.
                        APIError error = ErrorUtils.parseError(response);
                        if (error != null) {
                            EventBus.getDefault().post(new PaymentEndedEventArgs(null,
                                    new ProcessResult(String.valueOf(error.getErrorCode()), error.getDetail())));
                        }
                    }
                }

                // A transport failure ends the payment with a connection error, as no network does.
                @Override
                public void onFailure(Call<MerchantInformation> call, Throwable t) {
                    EventBus.getDefault().post(new PaymentEndedEventArgs(null,
                            new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(R.string.dpsdk_error_connection_message))));
                }
            });
        } else {
            EventBus.getDefault().post(new PaymentEndedEventArgs(null,
                    new ProcessResult(ProcessResult.CONNECTION_ERROR, context.getString(R.string.dpsdk_error_connection_message))));
        }
    }

    private void setLastSelectedChannel(PaymentModel paymentModel) {
        if (Configuration.isRememberLastSelectedChannel())
            setLastSelectedPaymentMethod(paymentModel);
    }

    /**
     * A remembered CARD is restored only when the card channel is still offered. A remembered
     * CHANNEL is restored only when its id is still in the list, and its stored id must be
     * numeric, or parseInt throws NumberFormatException.
     */
    private void setLastSelectedPaymentMethod(PaymentModel paymentModel) {
        if (AppSDK.getInstance().getPreferencesManager().getLastSelectedMethodType() != null) {
            switch (AppSDK.getInstance().getPreferencesManager().getLastSelectedMethodType()) {
                case CARD: {
                    if (checkIfChannelIdInChannels(Settings.CREDIT_CARD_CHANNEL_ID)) {
                        String cardId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
                        setLastSelectedCreditCardInfo(cardId, paymentModel);
                    }
                    break;
                }
                case CHANNEL: {
                    int channelId = Integer.parseInt(AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId());
                    if (checkIfChannelIdInChannels(channelId)) {
                        paymentModel.setChannel(channelId);
                    }
                }
            }
        }
    }

    /**
     * Checks the channel list of the model held by the data manager, not one passed by the caller.
     */
    private boolean checkIfChannelIdInChannels(int id) {
        List<Channel> channels = AppSDK.getInstance().getDataManager().getPaymentModel().getChannels();
        for (Channel channel : channels) {
            if (channel.id == id)
                return true;
        }
        return false;
    }

    /**
     * Marks the mapped card as CARD so launchAppropriateView takes the card-check path. On
     * SQLException the model's payment method is left unchanged.
     */
    private void setLastSelectedCreditCardInfo(String cardId, PaymentModel paymentModel) {
        try {
            CreditCardInfo creditCardInfo = AppSDK.getInstance().getDBHelper().getCreditCardInfo(cardId);
            PaymentMethod paymentCardInfo = CreditCardInfoDataMapper.transform(creditCardInfo);
            paymentCardInfo.setPaymentMethodType(PaymentMethod.PaymentMethodType.CARD);
            paymentModel.setPaymentMethod(paymentCardInfo);
        } catch (SQLException e) {
            Log.d(TAG, "setLastSelectedCreditCardInfo: " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Blocking version of the channel fetch. It stores the unfiltered list with details and forms,
     * and applies getLastSelectedChannel whatever the Configuration says. A successful response
     * with no body returns null and leaves the model alone.
     */
    public MerchantInformation getChannels(String id, String amount, String currency) throws PaymentOperationException, NoConnectionException {
        String language = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        Response<MerchantInformation> merchantInformationResponse;
        MerchantInformation merchantInformation = null;
        final PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        merchantInformationResponse = DotPayInvoker.getInstance().getChannels(
                id,
                amount,
                currency,
                language,
                paymentModel.getCredit_card_customer_id(),
                paymentModel.getAdditionalInformation());
        if (merchantInformationResponse.isSuccessful()) {
            merchantInformation = merchantInformationResponse.body();
            if (merchantInformation != null) {
                paymentModel.setChannels(merchantInformation.getChannels());
                paymentModel.setPaymentDetails(merchantInformation.getPaymentDetails());
                paymentModel.setForms(merchantInformation.getForms());
                getLastSelectedChannel(paymentModel);
                AppSDK.getInstance().getDataManager().setPaymentModel(paymentModel);
            }
        } else {
            handleErrorCode(merchantInformationResponse);
        }
        return merchantInformation;
    }

    /**
     * Pure query: it returns the merchant information without storing anything on the shared
     * model.
     */
    public MerchantInformation getChannels(String id, String amount, String currency,
                                           String language, String credit_card_customer_id,
                                           Map<String, String> additionalInformation) throws PaymentOperationException, NoConnectionException {
        MerchantInformation merchantInformation = null;
        Response<MerchantInformation> call;
        if (!NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext()))
            throw new NoConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_connection_message));
        call = DotPayInvoker.getInstance().getChannels(
                id,
                amount,
                currency,
                language,
                credit_card_customer_id,
                additionalInformation);
        if (call.isSuccessful()) {
            merchantInformation = call.body();
        } else {
            call.errorBody();
            handleErrorCode(call);
        }
        return merchantInformation;
    }


    /**
     * Passes each event to the handler for its subclass. A ResultEvent of any other type is
     * ignored.
     */
    public void onEventMainThread(ResultEvent resultEvent) {
        if (resultEvent instanceof PaymentEndedEventArgs) {
            onPaymentResultEvent((PaymentEndedEventArgs) resultEvent);
        } else if (resultEvent instanceof CardRegistrationEvent) {
            onCardRegistrationEvent((CardRegistrationEvent) resultEvent);
        } else if (resultEvent instanceof PaymentCardAvailabilityEvent) {
            onPaymentCardValidationEvent((PaymentCardAvailabilityEvent) resultEvent);
        }
    }

    /**
     * An available card goes straight to the payment form. Otherwise the channel picker is shown
     * so another method can be chosen.
     */
    private void onPaymentCardValidationEvent(PaymentCardAvailabilityEvent paymentCardAvailabilityEvent) {
        if (paymentCardAvailabilityEvent.isCreditCardAvailable())
            setPaymentProcessView();
        else
            setChannelView();
    }

    /**
     * Reports the result to the callback saved by registerPaymentCard, so a registration event
     * that arrives before any registration call has no listener to receive it.
     */
    private void onCardRegistrationEvent(CardRegistrationEvent cardRegistrationEvent) {
        switch (cardRegistrationEvent.getCardRegistrationResultType()) {
            case OK: {
                Log.d(TAG, "onCardRegistrationEvent: ok");
                cardRegisteredCallback.onSuccess(cardRegistrationEvent.getPaymentCardInfo());
                break;
            }
            case ERROR: {
                Log.d(TAG, "onCardRegistrationEvent: ERROR");
                cardRegisteredCallback.onFailure(cardRegistrationEvent.getErrorCode());
                break;
            }
        }
    }

    /**
     * OK goes to onPaymentSuccess and every other listed type goes to onPaymentFailure with the
     * same event. A result type not listed in the switch gets no callback.
     */
    private void onPaymentResultEvent(PaymentEndedEventArgs paymentEndedEventArgs) {
            Log.d(TAG, "onPaymentResultEvent: ");
            switch (paymentEndedEventArgs.getErrorResult().getProcessResultType()) {
                case OK: {
                    L.i(" OK");
                    paymentManagerCallback.onPaymentSuccess(paymentEndedEventArgs);
                    break;
                }
                case CONNECTION_ERROR: {

                    L.i("CONNECTION_ERROR");
                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);

                    break;
                }

                case APPLICATION_ERROR: {

                    L.i("APPLICATION_ERROR");
                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);

                    break;
                }

                case CANCELED: {

                    L.i("CANCELED");
                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);

                    break;
                }

                case AUTHENTICATION_ERROR: {

                    L.i("AUTHENTICATION_ERROR");

                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);
                    break;
                }

                case OPERATION_NOT_FOUND: {

                    L.i("OPERATION_NOT_FOUND");

                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);
                    break;
                }

                case REQUIRED_PARAMETERS_NOT_PRESENT: {

                    L.i("REQUIRED_PARAMETERS_NOT_PRESENT");
                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);
                    break;
                }
                case UNKNOWN_ACCOUNT: {

                    L.i("UNKNOWN_ACCOUNT");
                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);
                    break;
                }
                case UNKNOWN_CURRENCY: {

                    L.i("UNKNOWN_CURRENCY");
                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);

                    break;
                }
                case UNKNOWN_ERROR: {

                    L.i("UNKNOWN_ERROR payment manager");
                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);

                    break;
                }
                case PAYMENT_API_EXPIRED: {

                    L.i("PAYMENT_API_EXPIRED");
                    paymentManagerCallback.onPaymentFailure(paymentEndedEventArgs);

                    break;
                }
            }
        }

    /**
     * Only a remembered channel is set: a remembered card or a cleared selection has no channel id.
     * With duplicate ids, the last matching channel is set.
     */
    private void getLastSelectedChannel(PaymentModel paymentModel) {
        if (AppSDK.getInstance().getPreferencesManager().getLastSelectedMethodType() != PaymentMethod.PaymentMethodType.CHANNEL)
            return;
        // The early return above ensures the stored id belongs to a channel, which is expected to
        // be numeric.
        int channel_id = Integer.parseInt(AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId());
        List<Channel> channelList = paymentModel.getChannels();
        for (Channel channel : channelList) {
            if (channel.getId() == channel_id) {
                paymentModel.setChannel(channel);
            }
        }
    }

    /**
     * Chooses the first screen from the state saved by the last payment. For example, if the last
     * id is "5", language "pl" then and now, the same version, not a new merchant and currency
     * "PLN" against stored "pln", the form opens directly. If the currency is now "EUR", the
     * selection is cleared and the channel list opens.
     */
    private void setInitialStep(String currency) {
        String channel_id = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
        String channelLanguage = AppSDK.getInstance().getPreferencesManager().getLastSelectedChannelLanguage();
        String applicationLanguage = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        String lastSelectedCurrency =  AppSDK.getInstance().getPreferencesManager().getCurrency();
        boolean isNewMerchant = AppSDK.getInstance().getPreferencesManager().isNewMerchant();
        String applicationVersion = AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
        String lastVersion = AppSDK.getInstance().getPreferencesManager().getVersion();
        // the payment form is shown directly only if nothing relevant changed since the last payment
        if (channel_id.equalsIgnoreCase(""))  {
            AppSDK.getInstance().setCurrentDotPayStep(AppSDK.DotPayStep.CHANNEL_VIEW);
            AppSDK.getInstance().getPreferencesManager().setNewMerchant(false);
        } else if(channelLanguage.equalsIgnoreCase(applicationLanguage) &&
                applicationVersion.equalsIgnoreCase(lastVersion)
                && !(isNewMerchant) & currency.equalsIgnoreCase(lastSelectedCurrency)) {
            AppSDK.getInstance().setCurrentDotPayStep(AppSDK.DotPayStep.PAYMENT_FORM_VIEW);
        } else {
            AppSDK.getInstance().getPreferencesManager().removeMethodType();
            AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId("");
            AppSDK.getInstance().setCurrentDotPayStep(AppSDK.DotPayStep.CHANNEL_VIEW);
            AppSDK.getInstance().getPreferencesManager().setNewMerchant(false);
        }
        // Saved whatever branch ran, so the next call compares against this payment's version,
        // language and currency.
        AppSDK.getInstance().getPreferencesManager().setVersion(applicationVersion);
        AppSDK.getInstance().getPreferencesManager().setLastSelectedChannelLanguage(applicationLanguage);
        AppSDK.getInstance().getPreferencesManager().setCurrency(currency);
    }

    /**
     * With the Configuration off, the channel list always opens. With it on, a remembered card is
     * checked through the sync service, a remembered channel opens the payment form, and a missing
     * method or type falls back to the channel list. Any other step value launches nothing.
     */
    private void launchAppropriateView() {
        if (Configuration.isRememberLastSelectedChannel()) {
            switch (AppSDK.getInstance().getCurrentDotPayStep()) {
                case CHANNEL_VIEW: {
                    setChannelView();
                    break;
                }
                case PAYMENT_FORM_VIEW: {
                    PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
                    if (paymentModel.getPaymentMethod() != null) {
                        if (paymentModel.getPaymentMethod().getPaymentMethodType() != null) {
                            if (paymentModel.getPaymentMethod().getPaymentMethodType() == PaymentMethod.PaymentMethodType.CARD) {
                                validateAndPay();
                            } else if (paymentModel.getPaymentMethod().getPaymentMethodType() == PaymentMethod.PaymentMethodType.CHANNEL) {
                                setPaymentProcessView();
                            }
                            break;
                        } else {
                            setChannelView();
                            break;
                        }
                    } else {
                        setChannelView();
                        break;
                    }
                }
            }
        } else {
            setChannelView();
        }
    }

    /**
     * Asks SyncService to check the remembered card's availability for this amount, identifying
     * the check by the sync-type extra. No screen is opened here.
     */
    private void validateAndPay() {
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        Intent i = new Intent(context, SyncService.class);
        i.putExtra("credit_card_id", paymentModel.getPaymentMethod().getMethodId());
        i.putExtra("amount", paymentModel.getStringAmount());
        i.putExtra("pl.syvelia.dotpay.SYNC_TYPE", SyncService.CHECK_CREDIT_CARD_AVAILABILITY);
        context.startService(i);
    }

    /**
     * Uses the RIGHT_LEFT transition, while the other launches here use LEFT_RIGHT.
     */
    private void setPaymentProcessView() {
        Intent intent = new Intent(context, PaymentActivity.class);
        context.startActivity(intent);
        AnimationHelper.startAnimatedActivity(context, AnimationHelper.AnimationDirection.RIGHT_LEFT);
    }

    /**
     * Opens the host's registered channel screen when one is set on the model, and the SDK's
     * PaymentMethodsActivity otherwise.
     */
    private void setChannelView() {
        Class<?> cls = AppSDK.getInstance().getDataManager().getPaymentModel().getChannelClass();
        if (cls == null) {
            Intent sdkIntent = new Intent(context, PaymentMethodsActivity.class);
            context.startActivity(sdkIntent);
        } else {
            Intent customChannelIntent = new Intent(context, cls);
            context.startActivity(customChannelIntent);
        }
    }

    /**
     * Stores the class on the current model and switches Configuration to the custom channel view,
     * so the class has to be registered before setChannelView runs.
     */
    public void registerCustomChannelComponent(Context packageContext, Class<?> cls) {
        AppSDK.getInstance().getDataManager().getPaymentModel().setChannelClass(cls);
        Configuration.setCustomChannelViewMethod(true);
    }

    public void registerCustomHistoryComponent(Context packageContext, Class<?> cls) {

    }

    /**
     * Pays directly on a known channel: sets the type-4 flag, fills the model, selects the
     * channel, and opens the proxy Activity in PAY_4 mode. No channel list is fetched and no
     * screen is chosen.
     */
    public void payment(Activity context, int channelId, PaymentInformation paymentInformation) {
        AppSDK.getInstance().getPreferencesManager().setType4Process(true);
        initPaymentModel(context, paymentInformation);
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentModel.setSelected_channel_id(channelId);
        Intent intent = new Intent(context, WebViewProxyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("process_type", WebViewProxyActivity.PAY_4_TYPE);
        intent.putExtra("paymentData", bundle);
        context.startActivity(intent);
    }




    private class PaymentProcessState {
    }
}
