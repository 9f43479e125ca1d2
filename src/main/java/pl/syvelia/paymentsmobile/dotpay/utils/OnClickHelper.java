/*
 * When a payment result arrives, handleOneClick reads the current payment model, stores the result
 * in the data manager, and then picks one of two branches. The branch depends on whether one-click
 * data is already available. On a first payment, any card info in the result is registered. On
 * later payments, the card is registered only if the sender information has a credit_card_store
 * entry equal to "1". Registering a card writes its id to preferences as the last selected method
 * and default card, stamps a date on it and inserts it into the database.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import java.sql.SQLException;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

public class OnClickHelper {


    public static void handleOneClick(PaymentResult mPaymentResult) {

        // The model is read here only because the later-payment branch needs its sender
        // information.
        final PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        // The result is stored before branching, so it is recorded even when no card ends up
        // registered.
        AppSDK.getInstance().getDataManager().setPaymentResult(mPaymentResult);

        // With no one-click data recorded yet, the result counts as a first payment and any card
        // it carries is registered without further checks.
        if (!PaymentManager.getInstance().isOneClickDataAvailable()) {
            firstTimePayment(mPaymentResult);
        } else {
            secondTimePayment(mPaymentResult, paymentModel);
        }


    }

    private static void secondTimePayment(PaymentResult mPaymentResult, PaymentModel paymentModel) {

        // Example: sender information {credit_card_store="1"} stores the card, while "0" or a
        // missing key skips registration.
        if(isStoreCardInfo(paymentModel)) {

            L.d("OnClickHelper kolejna \u00feroba płatnosci  onclikiem Nastapil wybór innej karty");
            if (mPaymentResult.getCreditCardInfo() != null) {
                L.d("OnClickHelper  isStoreCVV: kolejna \u00feroba płatnosci  zapis nowej karty w bazie danycj: "
                        + mPaymentResult.getCreditCardInfo().toString());
                registerPaymentCard(mPaymentResult.getCreditCardInfo());
            }
        }
    }

    private static void firstTimePayment(PaymentResult mPaymentResult) {

        L.d("OnClickHelper  : pierwsza próba płatności  onclikiem");
        if (mPaymentResult.getCreditCardInfo() != null) {
            registerPaymentCard(mPaymentResult.getCreditCardInfo());
        }
    }


    /**
     * Preferences are written before the database insert, so when addCreditCardInfo throws
     * SQLException the preference changes stay in place and the method returns false. A null
     * cardInfo throws NullPointerException, which is not caught here.
     */
    public static boolean registerPaymentCard(CreditCardInfo cardInfo) {



        try {

            AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId(cardInfo.getCreditCardId());
            AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(PaymentMethod.PaymentMethodType.CARD);
            AppSDK.getInstance().getPreferencesManager().setDefaultPaymentCard(cardInfo.getCreditCardId());
            // The date is set just before the insert so the stored record carries it.
            cardInfo.setDate(DateHelper.generateDate());

            AppSDK.getInstance().getDBHelper().addCreditCardInfo(cardInfo);

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true only for a value equal to "1", ignoring case. An empty string or any other
     * value, such as "0", gives false.
     */
    private static boolean isStoreCardInfo(PaymentModel paymentModel) {

        boolean retval = false;
        String isCredit_card_store_data_checked = isCreditCardDataChecked(paymentModel);

        if (!isCredit_card_store_data_checked.isEmpty() && isCredit_card_store_data_checked.equalsIgnoreCase("1")) {
            retval = true;
        }

        L.d("isStoreCardInfo() returned "+retval);

        return retval;
    }


    /**
     * Keys are matched ignoring case over every entry. If several keys differ only by case, the
     * last one iterated wins. The method returns "" when the map is null or has no such key.
     */
    private static String isCreditCardDataChecked(PaymentModel paymentModel) {


        String isCredit_card_store_checked = "";

        Map<String, String> senderInfo = paymentModel.getSenderInformation();

        if (senderInfo != null) {

            for (Map.Entry<String, String> entry : senderInfo.entrySet()) {

                if ((entry.getKey()).equalsIgnoreCase("credit_card_store")) {
                    isCredit_card_store_checked = entry.getValue();
                }
            }

        }

        L.d("isCreditCardDataChecked() returned "+isCredit_card_store_checked);


        return isCredit_card_store_checked;
    }
}
