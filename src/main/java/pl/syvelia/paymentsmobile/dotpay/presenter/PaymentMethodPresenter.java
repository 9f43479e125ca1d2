/*
 * Backs a payment-method picker: it filters candidate methods against the channel list held by
 * PaymentManager, checks remotely whether a stored card can be paid with, and adds or removes
 * favorite channels and cards in the local database. Card checking is asynchronous:
 * checkPaymentCardAvailability reads merchant settings, checkChannel puts the card id into the
 * shared payment model and enqueues a Retrofit call, and handleSuccessResult inspects the returned
 * "credit_card" form. Results and errors never come back as return values; each path ends in one
 * or more calls on the View. The payment model, PaymentManager and the AppSDK preferences and
 * database are state shared with other screens.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import android.text.TextUtils;
import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.APIError;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;
import pl.syvelia.paymentsmobile.dotpay.utils.ErrorUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethodPresenter extends BasePresenter<PaymentMethodPresenter.View> {

    /**
     * Channel id whose presence in PaymentManager's channel list lets stored cards count as
     * favorites; initWithChannel also looks it up to pick a default channel.
     */
    private static final int ONE_CLICK_CHANNEL_ID = 248;
    /**
     * Resolved once, when the presenter is constructed; checkChannel writes the credit_card_id
     * entry into this model before each request.
     */
    PaymentModel mPaymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();

    /**
     * Builds a new list in input order: a Channel is kept when any known channel has the same name
     * ignoring case, and a PaymentCardInfo is kept when the known channels include id 248; any
     * other PaymentMethod type is dropped. Example: inputs [channel "Bank", card A] with known
     * channels [{name "BANK"}, {id 248}] give [channel "Bank", card A]. The view gets the list
     * even when it is empty.
     */
    public void filterFavoritePaymentMethods(List<PaymentMethod> paymentMethods) {
        List<Channel> channels = PaymentManager.getInstance().getChannels();
        List<PaymentMethod> paymentMethodList = new ArrayList<>();
        for (PaymentMethod paymentMethod : paymentMethods) {
            if (paymentMethod instanceof Channel) {
                filterFavoritesChannels(channels, paymentMethodList, (Channel) paymentMethod);
            } else if (paymentMethod instanceof PaymentCardInfo) {
                filterFavoriteCard(channels, paymentMethodList, paymentMethod);
            }
        }
        view.showFavoritePaymentMethods(paymentMethodList);
    }

    private void filterFavoritesChannels(List<Channel> channelList, List<PaymentMethod> paymentMethodList, Channel channel) {
        for (Channel ch : channelList) {
            // The contains check stops the same channel being added once per matching entry when
            // several known channels share its name; it relies on Channel's equals.
            if (ch.getName().equalsIgnoreCase(channel.getName()) && !paymentMethodList.contains(channel)) {
                paymentMethodList.add(channel);
            }
        }
    }

    private void filterFavoriteCard(List<Channel> channels, List<PaymentMethod> paymentMethodList, PaymentMethod paymentMethod) {
        for (Channel channel : channels) {
            // Only the presence of the id matters, not which card is passed; the contains check
            // stops a second add if the id appears more than once.
            if ((channel.getId() == ONE_CLICK_CHANNEL_ID) && !paymentMethodList.contains(paymentMethod)) {
                paymentMethodList.add(paymentMethod);
            }
        }
    }

    /**
     * Merchant id, currency and language come from preferences and the amount from the payment
     * model; the outcome arrives later through the View, not as a return value.
     */
    public void checkPaymentCardAvailability(PaymentMethod paymentMethod) {
        String merchantId = AppSDK.getInstance().getPreferencesManager().getMerchant_Id();
        String amount = mPaymentModel.getStringAmount();
        String currency = AppSDK.getInstance().getPreferencesManager().getCurrency();
        String language = AppSDK.getInstance().getPreferencesManager().getApplicationLanguage();
        checkPaymentCardAvailability(paymentMethod, merchantId, amount, currency, language);
    }

    private void checkPaymentCardAvailability(final PaymentMethod paymentMethod, String merchantId, String amount, String currency, String language) {
        checkChannel(merchantId, amount, currency, language, paymentMethod);
    }

    private void addCreditCardId(PaymentModel paymentModel, String cardId) {
        paymentModel.getAdditionalInformation().put("credit_card_id", cardId);
    }

    private void checkChannel(String merchantId, String amount, String currency, String language, final PaymentMethod paymentMethod) {
        // Runs before the connectivity check, so the card id is written into the model even when
        // no request is sent.
        addCreditCardId(mPaymentModel, paymentMethod.getMethodId());
        // Offline, no request is made and the view gets a generic error with a null message.
        if (NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            // The request sends the customer id and the model's additional information, which now
            // includes credit_card_id.
            Call<MerchantInformation> call = DotPayInvoker.getInstance().getInternalChannels(merchantId, amount, currency, language, mPaymentModel.getCredit_card_customer_id(), mPaymentModel.getAdditionalInformation());
            call.enqueue(new Callback<MerchantInformation>() {
                @Override
                public void onResponse(Call<MerchantInformation> call, Response<MerchantInformation> response) {
                    // Only a successful HTTP status reaches handleSuccessResult; otherwise the
                    // parsed error detail is shown, or null when the error body cannot be parsed.
                    if (response.isSuccessful()) {
                        handleSuccessResult(response.body(), paymentMethod);
                    } else {
                        APIError error = ErrorUtils.parseError(response);
                        if (error != null) {
                            view.showNetworkError(error.getDetail());
                        } else {
                            view.showNetworkError(null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<MerchantInformation> call, Throwable t) {
                    // A transport failure with no response gives the same generic error as being
                    // offline.
                    view.showNetworkError(null);
                }
            });
        } else {
            view.showNetworkError(null);
        }
    }

    /**
     * Expects a "credit_card" form in the response; without one a generic error is shown.
     */
    private void handleSuccessResult(final MerchantInformation merchantInformation, PaymentMethod paymentMethod) {
        // A response without a credit_card form is treated like a failed request.
        Form form = findForm(merchantInformation.getForms());
        if (form == null) {
            view.showNetworkError(null);
            return;
        }
        PaymentCardValidationResponse paymentCardValidationResponse = validateCard(form.getFields());
        // A form still asking for the card number and storing it means the card is not registered
        if (paymentCardValidationResponse.hasCreditCardNumber && paymentCardValidationResponse.hasCreditCardStore) {
            view.showUnregisteredCardMessage(paymentMethod);
        } else {
            // An accepted card becomes the default payment card and the model's payment method
            // before the payment form is shown.
            initPaymentMethodData(paymentMethod);
            view.showPaymentForm(paymentMethod);
        }
    }

    private void initPaymentMethodData(PaymentMethod paymentMethod) {
        setDefaultPaymentCard(paymentMethod.getMethodId());
        AppSDK.getInstance().getDataManager().getPaymentModel().setPaymentMethod(paymentMethod);
    }

    /**
     * Scans every form and keeps the last one named credit_card ignoring case; returns null when
     * the list is empty or nothing matches.
     */
    private Form findForm(List<Form> forms) {
        Form form = null;
        for (Form f : forms) {
            if (f.getForm_name().equalsIgnoreCase("credit_card")) {
                form = f;
            }
        }
        return form;
    }

    /**
     * The two flags are set independently and both stay false for an empty collection. Example:
     * fields [credit_card_number, credit_card_cvv] give number true and store false, so
     * handleSuccessResult treats the card as usable.
     */
    private PaymentCardValidationResponse validateCard(Collection<Field> fields) {
        PaymentCardValidationResponse paymentCardValidationResponse = new PaymentCardValidationResponse();
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase("credit_card_number")) {
                paymentCardValidationResponse.hasCreditCardNumber = true;
            }
            if (field.getName().equalsIgnoreCase("credit_card_store")) {
                paymentCardValidationResponse.hasCreditCardStore = true;
            }
        }
        return paymentCardValidationResponse;
    }

    public void setDefaultPaymentCard(String defaultPaymentCard) {
        PaymentManager.getInstance().setDefaultPaymentCard(defaultPaymentCard);
    }

    /**
     * When the database has cards in the DELETED state, the view is asked to start the removal
     * service and each card then clears matching default and last-selected settings. If the query
     * fails, the list stays empty and nothing happens.
     */
    public void checkDeletedCards() {
        List<CreditCardInfo> list = new ArrayList<>();
        // The empty list passed in is what comes back when the query throws.
        list = getListOfDeletedCards(list);
        if (!list.isEmpty()) {
            view.startServiceForCardRemove(list);
            checkIfDefaultCardHasToBeRemoved(list);
        }
    }

    private List<CreditCardInfo> getListOfDeletedCards(List<CreditCardInfo> list) {
        try {
            list = AppSDK.getInstance().getDBHelper().getCreditCardInfoList(DBHelper.CardState.DELETED);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void checkIfDefaultCardHasToBeRemoved(List<CreditCardInfo> list) {
        for (CreditCardInfo credit_cardInfo : list) {
            // TextUtils.equals treats two nulls as equal, so a card with no id also clears the
            // preference when no default card is stored.
            if (TextUtils.equals(credit_cardInfo.getCreditCardId(), AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard())) {
                AppSDK.getInstance().getPreferencesManager().removeDefaultPaymentCard();
            }
            // Runs for every deleted card, not only the default one;
            // initPaymentModelWithDefaultChannel acts only if the mapped method is the last
            // selected one.
            initPaymentModelWithDefaultChannel(CreditCardInfoDataMapper.transform(credit_cardInfo));
        }
    }

    /**
     * If the insert throws, neither view refresh runs.
     */
    public void addFavoriteChannel(Channel channel) {
        try {
            AppSDK.getInstance().getDBHelper().addChannel(channel);
            view.showFavoritePaymentMethods();
            view.showChannels();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addNewCard() {
        view.showAddCreditCard();
    }

    /**
     * The card list is read synchronously, so the indicator is switched off right after the list
     * is shown; it is switched on only when forceUpdate is true.
     */
    public void loadCreditCards(boolean forceUpdate) {
        view.setProgressIndicator(forceUpdate);
        List<PaymentCardInfo> creditCardsInfo = PaymentManager.getInstance().getPaymentCardList();
        view.showCreditCard(creditCardsInfo);
        view.setProgressIndicator(false);
    }

    /**
     * Sets the card's delete value to true instead of removing the row; the cancellation message
     * is shown even if the update throws.
     */
    public void removeFavoriteCreditCard(PaymentCardInfo paymentCardInfo){
        try {
            AppSDK.getInstance().getDBHelper().updateCardInfoWithDeleteValue(true, paymentCardInfo.getPaymentCardId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        view.showRemoveCreditCardCancellationMessage(paymentCardInfo);
    }

    public void removePaymentCard(String cardId) {
        PaymentManager.getInstance().removeCreditCard(cardId);
    }

    /**
     * Reverses removeFavoriteCreditCard by setting the delete value back to false, then reloads
     * and shows the card list; on SQLException the view is not refreshed.
     */
    public void changeCreditCardRemoveStatus(PaymentCardInfo paymentCardInfo) {
        try {
            AppSDK.getInstance().getDBHelper().updateCardInfoWithDeleteValue(false, paymentCardInfo.getPaymentCardId());
            List<PaymentCardInfo> creditCardsInfo = PaymentManager.getInstance().getPaymentCardList();
            Log.d("PaymentMethods ", "initPaymentCardInfoRemoveAction: " + creditCardsInfo.size());
            view.showCreditCard(creditCardsInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The view is refreshed and offered a cancellation even if the database removal failed,
     * because removeChannel swallows SQLException.
     */
    public void removeFavoriteChannel(Channel channel) {
        removeChannel(channel);
        view.showChannels();
        view.showFavoritePaymentMethods();
        view.showRemoveChannelCancellationMessage(channel);
    }

    private void removeChannel(Channel channel) {
        try {
            AppSDK.getInstance().getDBHelper().removeFavoriteChannel(channel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the given method is the last selected one, the model's last selected channel becomes
     * channel 248 and CHANNEL is stored as the last selected type; a stored id that is null never
     * matches.
     */
    public void initPaymentModelWithDefaultChannel(PaymentMethod paymentMethod){
        String lastSelectedPaymentMethodId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
        if (paymentMethod.getMethodId().equalsIgnoreCase(lastSelectedPaymentMethodId)) {
            initWithChannel();
            AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
        }
    }

    private void initWithChannel() {
        int[] array = {ONE_CLICK_CHANNEL_ID};
        List<Channel> list = PaymentManager.getInstance().getChannels(array);
        // get(0) throws IndexOutOfBoundsException if PaymentManager returns no channel with that
        // id.
        Channel channel = list.get(0);
        AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(channel);
    }

    /**
     * Carries the two results of validateCard; as an inner class its private fields are still
     * readable by the presenter.
     */
    public class PaymentCardValidationResponse {
        private boolean hasCreditCardNumber = false;
        private boolean hasCreditCardStore = false;
    }

    public interface View {

        void showNetworkError(String error);

        void showPaymentForm(PaymentMethod paymentMethod);

        void showUnregisteredCardMessage(PaymentMethod methodId);

        void showFavoritePaymentMethods(List<PaymentMethod> paymentMethodList);

        void showFavoritePaymentMethods();

        void showAddCreditCard();

        void showCreditCard(List<PaymentCardInfo> paymentCards);

        void showChannels();

        void showRemoveCreditCardCancellationMessage(PaymentCardInfo paymentCardInfo);

        void showRemoveChannelCancellationMessage(Channel channel);

        void setProgressIndicator(boolean active);

        void startServiceForCardRemove(List<CreditCardInfo> creditCards);

        void startServiceForCardValidation();
    }
}
