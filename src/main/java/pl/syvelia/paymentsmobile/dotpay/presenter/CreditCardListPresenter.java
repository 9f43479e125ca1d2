/*
 * Presents the user's saved payment cards and applies changes to them. loadCreditCards fetches the
 * list from PaymentManager into a field and hands it to the view. removeFavoriteCreditCard sets a
 * card's deleted flag in the database and also edits the held list in place;
 * changeCreditCardRemoveStatus clears that flag. checkDeletedCards reads the cards already flagged
 * as deleted and passes them to the view's service. For each of them it then clears the stored
 * default card, and resets the last selected channel, when either points at that card.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;
import pl.syvelia.paymentsmobile.dotpay.utils.Settings;

public class CreditCardListPresenter extends BasePresenter<CreditCardListPresenter.View> {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getName();

    /**
     * Last list handed to the view. removeFavoriteCreditCard removes from it in place, so the list
     * PaymentManager returns must allow removal.
     */
    List<PaymentCardInfo> creditCardsInfoList = new ArrayList<PaymentCardInfo>();

    /**
     * Every call here returns void, so the presenter only pushes updates to the screen and reads
     * nothing back.
     */
    public interface View {
        void showCreditCard(List<PaymentCardInfo> cardInfo);

        void setProgressIndicator(boolean active);

        void startService(List<CreditCardInfo> list);

        void startServiceForChannelList();

        void refreshList();

        void showCardRegistrationButton(boolean visible);

        void showMessageForEmptyList();

        void showAddCreditCard();

        void showRemoveCreditCartCancellationMessage(PaymentCardInfo paymentCardInfo);
    }

    @Override
    public void takeView(View view) {
        super.takeView(view);
    }

    @Override
    protected boolean hasView() {
        return super.hasView();
    }

    @Override
    public void dropView() {
        super.dropView();
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    public void getChannelList() {
        view.startServiceForChannelList();
    }

    public void loadCreditCards() {
        // The progress indicator is switched on and off around a synchronous fetch, so both calls
        // happen within this one method.
        view.setProgressIndicator(true);
        creditCardsInfoList = PaymentManager.getInstance().getPaymentCardList();
        view.showCreditCard(creditCardsInfoList);
        view.setProgressIndicator(false);
    }

    public void checkDeletedCards() {
        List<CreditCardInfo> list = new ArrayList<>();
        // On a database error the empty list passed in comes back unchanged, so nothing below
        // runs.
        list = getListOfDeletedCards(list);

        if (!list.isEmpty()) {
            // The view gets the deleted cards before the local cleanup of the default card and the
            // last selected method.
            view.startService(list);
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
        for (CreditCardInfo credit_cardInfo :
                list) {
            // equalsIgnoreCase returns false for a null argument, so the default is cleared only
            // on a real match; a deleted id "ab" matches a stored "AB".
            if (credit_cardInfo.getCreditCardId().equalsIgnoreCase(AppSDK.getInstance().getPreferencesManager().getDefaultPaymentCard())) {
                AppSDK.getInstance().getPreferencesManager().removeDefaultPaymentCard();
            }
            // Each deleted card, default or not, is mapped and checked against the last selected
            // payment method.
            PaymentCardInfo paymentCardInfo = CreditCardInfoDataMapper.transform(credit_cardInfo);
            initPaymentModelWithDefaultChannel(paymentCardInfo);
        }
    }

    public void setDefaultPaymentMethod(PaymentMethod paymentMethod) {
        // The method id is stored as the default card, and then the view reloads to show the new
        // default.
        PaymentManager.getInstance().setDefaultPaymentCard(paymentMethod.getMethodId());
        view.refreshList();
    }

    public void changeCreditCardRemoveStatus(PaymentCardInfo paymentCardInfo) {
        try {
            // Clearing the deleted flag reverses removeFavoriteCreditCard. The list is then
            // refetched rather than patched, so the card reappears wherever PaymentManager's order
            // puts it.
            AppSDK.getInstance().getDBHelper().updateCardInfoWithDeleteValue(false, paymentCardInfo.getPaymentCardId());
            creditCardsInfoList = PaymentManager.getInstance().getPaymentCardList();
            view.showCreditCard(creditCardsInfoList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void removeFavoriteCreditCard(PaymentCardInfo paymentCardInfo) {
        // List.remove(Object) drops the first element equal to the argument and leaves the list
        // unchanged if none matches. The screen updates before the database write, and the
        // cancellation message is shown even if that write throws.
        creditCardsInfoList.remove(paymentCardInfo);
        view.showCreditCard(creditCardsInfoList);
        if (creditCardsInfoList.isEmpty()) {
            view.showMessageForEmptyList();
        }
        try {
            AppSDK.getInstance().getDBHelper().updateCardInfoWithDeleteValue(true, paymentCardInfo.getPaymentCardId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        view.showRemoveCreditCartCancellationMessage(paymentCardInfo);
    }


    public void initPaymentModelWithDefaultChannel(PaymentMethod paymentMethod) {
        String lastSelectedPaymentMethodId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
        // Acts only when this method is the last selected one; equalsIgnoreCase is false for a
        // null stored id, so nothing changes then.
        if (paymentMethod.getMethodId().equalsIgnoreCase(lastSelectedPaymentMethodId)) {
            Log.d(TAG, "initPaymentModelWithDefaultChannel:  ");
            initWithChannel();
            AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
        }
    }

    private void initWithChannel() {
        // Asks PaymentManager for the single credit card channel. get(0) needs at least one match,
        // or it throws IndexOutOfBoundsException.
        int[] array = {Settings.CREDIT_CARD_CHANNEL_ID};
        List<Channel> list = PaymentManager.getInstance().getChannels(array);
        Channel channel = list.get(0);
        AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(channel);
    }

    public void addNewCard() {
        view.showAddCreditCard();
    }
}
