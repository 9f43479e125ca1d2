/*
 * Holds payment state shared across screens: a PaymentModel created lazily on first read, the last
 * PaymentResult, two reload flags and the device language. initFakePaymentData builds a separate
 * card-registration PaymentModel from entered card data. It first makes sure a customer id exists
 * in the preferences held by AppSDK, then copies that id into the additional-information map. The
 * registration model is returned, not stored, so getPaymentModel keeps returning whatever was set
 * or lazily created.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import java.util.HashMap;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

/**
 * Manages data which is set from the Merchant and stores data which needs to survive on configuration changes
 *
 */
public class DataManager {

    /**
     * Shows if PaymentsHistory already loaded once
     */
    private boolean initHistoryReload = false;

    /**
     * Shows if PaymentHistory data for showing PaymentFragment needs to be again loaded or can be reused
     */
    private boolean initPaymentReload = false;

    private String merchantId;

    private String credit_card_customer_id;

    /**
     * PaymentModel received from Merchant
     */
    private PaymentModel paymentModel;

    /**
     * PaymentResult received after successful payment
     */
    private PaymentResult paymentResult;

    /**
     * Stores default language of the device
     */
    private String localLanguage;

    /**
     * Starts via clear(), which leaves paymentModel null so that the first getPaymentModel call
     * creates an empty one.
     */
    public DataManager() {
        clear();
    }

    public boolean isInitHistoryReload() {
        return initHistoryReload;
    }

    public void setInitHistoryReload(boolean initHistoryReload) {
        this.initHistoryReload = initHistoryReload;
    }

    public boolean isInitPaymentReload() {
        return initPaymentReload;
    }

    /**
     * Never returns null: after clear() or setPaymentModel(null), the next call creates and keeps
     * a fresh empty PaymentModel.
     */
    public PaymentModel getPaymentModel() {
        if (paymentModel == null) {
            paymentModel = new PaymentModel();
        }
        return paymentModel;
    }

    public void setPaymentModel(PaymentModel paymentModel) {
        this.paymentModel = paymentModel;
    }

    public PaymentResult getPaymentResult() {
        return paymentResult;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }

    public void setInitPaymentReload(boolean initPaymentReload) {
        this.initPaymentReload = initPaymentReload;
    }

    public String getLocalLanguage() {
        return localLanguage;
    }

    public void setLocalLanguage(String localLanguage) {
        this.localLanguage = localLanguage;
    }

    /**
     * Resets only the payment model; the reload flags, payment result and language are kept.
     */
    public void clear() {
        paymentModel = null;
    }

    public PaymentModel initFakePaymentData(PaymentCardData paymentCardData, String recipientID, String currency, String forcedLanguage, String email) {
        PaymentModel paymentModel = new PaymentModel();
        paymentModel.setRecipientId(recipientID);
        // Registration uses a fixed amount of 1.0 in the given currency.
        paymentModel.setAmount(1.0);
        paymentModel.setCurrency(currency);
        paymentModel.setLanguage(forcedLanguage);

        // Generates and saves a customer id only when none is stored yet, so later registrations
        // reuse the same id. This must run before initUserInputData, which reads the id back from
        // preferences.
        if (StringHelper.isNullOrEmpty(AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id())) {
            AppSDK.getInstance().getPreferencesManager().add_credit_card_customer_id(UUIDHelper.generateCreditCardCustomerId());
        }

        // Each call asks UUIDHelper for a new control number.
        paymentModel.setControl(UUIDHelper.generateControlNumber());
        paymentModel.setDescription("Card Registration Payment");
        Channel channel = new Channel();
        // Presets the last selected channel to the credit card channel id from Settings.
        channel.setId(Settings.CREDIT_CARD_CHANNEL_ID);
        paymentModel.setLast_selected_channel(channel);
        paymentModel.setAdditionalInformation(initUserInputData(paymentCardData,email));

        return paymentModel;
    }

    /**
     * Builds the form fields sent as additional information. Name, card number, CVV and expiry
     * come from paymentCardData, and email is passed through. The customer id is read from
     * preferences, and the store, registration, bylaw and personal-data fields get fixed "1" or
     * "true" values. paymentCardData must be non-null.
     */
    private Map<String, String> initUserInputData(PaymentCardData paymentCardData,String email) {
        Map<String, String> senderInformation = new HashMap<>();

        senderInformation.put("firstname", paymentCardData.getFirstName());

        senderInformation.put("lastname", paymentCardData.getLastName());

        senderInformation.put("email", email );

        senderInformation.put("credit_card_number", paymentCardData.getCardNumber());

        senderInformation.put("credit_card_security_code", paymentCardData.getCvv());

        senderInformation.put("credit_card_expiration_date_month", paymentCardData.getExpirationMonth());

        senderInformation.put("credit_card_expiration_date_year", paymentCardData.getExpirationYear());

        senderInformation.put("credit_card_customer_id", AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id());

        senderInformation.put("credit_card_store", "1");

        senderInformation.put("credit_card_registration", "true");

        senderInformation.put("bylaw", "1");

        senderInformation.put("personal_data", "1");

        return senderInformation;
    }

}
