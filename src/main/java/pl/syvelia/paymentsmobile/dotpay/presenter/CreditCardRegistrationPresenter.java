/*
 * Drives the card registration screen. A card.io scan arrives through showCreditCardData, which
 * keeps the card and fills the form; the date picker result goes through setDate into the same
 * card. saveCreditCard registers the form data through PaymentManager. saveAndUseCard instead puts
 * the data into the shared payment model and posts it through a WebViewProxy, and both pass this
 * presenter as the callback. Results return through onSuccess and onFailure, and onSuccess picks
 * the next screen from the registration type and use of card, which must be set beforehand;
 * onPaymentSuccess stores a payment result and shows it.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import io.card.payment.CreditCard;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.events.CardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentResultCallback;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardRegistrationFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.view.WebViewProxy;

public class CreditCardRegistrationPresenter extends BasePresenter<CreditCardRegistrationPresenter.View> implements CardRegisteredCallback, PaymentResultCallback {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = this.getClass().getName();
    /**
     * Kept by showCreditCardData even when no view is attached, so a later setDate has a card to
     * update.
     */
    private CreditCard creditCard;
    /**
     * Read by onSuccess to choose the next screen. A switch on a null enum throws
     * NullPointerException, so this must be set before a registration completes.
     */
    private PaymentCardRegistrationFragment.CardRegistrationType cardRegistrationType;
    /**
     * Passed unchanged to showPaymentForm in the IN_PAYMENT case.
     */
    private PaymentCardRegistrationFragment.UseOfCardType useOfCard;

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

    @Override
    public void onSuccess(PaymentCardInfo paymentCardInfo) {
        Log.d(TAG, "onSuccess: ");
        // Progress is hidden and success info shown for every type; only the follow-up screen
        // differs. A type outside the two cases leaves the view on the success info.
        view.showProgressIndicator(false);
        view.showSuccessInfo(paymentCardInfo);
        switch (cardRegistrationType) {
            case IN_PAYMENT:
                Log.d(TAG, "onSuccess: IN_PAYMENT");
                view.showPaymentForm(useOfCard, paymentCardInfo);
                break;
            case PRIOR_PAYMENT:
                Log.d(TAG, "onSuccess: PRIOR_PAYMENT");
                view.showCreditCardList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(ErrorCode errorCode) {
        Log.d(TAG, "onFailure: " + errorCode.toString());
        // Failure hides progress and shows the error code; no navigation follows.
        view.showProgressIndicator(false);
        view.showFailureInfo(errorCode);
    }

    @Override
    public void onPaymentSuccess(PaymentResult paymentResult) {
        handleResult(paymentResult);
    }

    private void handleResult(PaymentResult paymentResult) {
        // The result is stored in the data manager before the result view is shown.
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
        view.showPaymentResultView();
    }

    public void saveAndUseCard(Context context) {
        // The email is read even when card data is missing. Both blocks below require card data,
        // though, so a null from loadRequiredData stores nothing and posts nothing.
        PaymentCardData paymentCardData = view.loadRequiredData();
        String email = view.loadRequiredEmail();
        if (paymentCardData != null) {
            Map<String, String> userInputData = initUserInputData(paymentCardData);
            // Map.put replaces the fixed placeholder email from initUserInputData with the address
            // from the view.
            userInputData.put("email", email);
            AppSDK.getInstance().getDataManager().getPaymentModel().setAdditionalInformation(userInputData);
        }
        if (paymentCardData != null) {
            view.showProgressIndicator(true);
            // This presenter is passed as the CardRegisteredCallback, so the proxy can report
            // through onSuccess or onFailure.
            initProxy(context, this);
        }
    }

    private Map<String, String> initUserInputData(PaymentCardData paymentCardData) {
        // Holder names, card number, security code and expiry come from the view's data, and the
        // customer id comes from stored preferences. The remaining entries are fixed strings, and
        // the email entry is a placeholder that saveAndUseCard overwrites.
        Map<String, String> senderInformation = new HashMap<>();
        senderInformation.put("firstname", paymentCardData.getFirstName());
        senderInformation.put("lastname", paymentCardData.getLastName());
        senderInformation.put("email", "customer@mail.example");
        senderInformation.put("credit_card_number", paymentCardData.getCardNumber());
        senderInformation.put("credit_card_security_code", paymentCardData.getCvv());
        senderInformation.put("credit_card_expiration_date_month", paymentCardData.getExpirationMonth());
        senderInformation.put("credit_card_expiration_date_year", paymentCardData.getExpirationYear());
        senderInformation.put("credit_card_customer_id", AppSDK.getInstance().getPreferencesManager().get_credit_card_customer_id());
        senderInformation.put("credit_card_store", "1");
        senderInformation.put("credit_card_registration", "false");
        senderInformation.put("bylaw", "true");
        senderInformation.put("personal_data", "true");
        return senderInformation;
    }

    private void initProxy(Context context, CardRegisteredCallback callback) {
        Log.d(TAG, "initProxy: ");
        // A new proxy is created on each call, holding the context and callback, and postData
        // starts the request.
        WebViewProxy webViewProxy = new WebViewProxy(context, callback);
        webViewProxy.postData();
    }

    public void saveCreditCard(Activity context, String merchantId, String currency, String language) {
        // Logs the merchant, currency and language exactly as the caller passed them.
        Log.d(TAG, "saveCreditCard:  " + merchantId + " " + currency + "  " + language + " ");
        PaymentCardData paymentCardData = view.loadRequiredData();
        String email = view.loadRequiredEmail();
        // A null from loadRequiredData skips the request and leaves the progress indicator off.
        if (paymentCardData != null) {
            view.showProgressIndicator(true);
            // Registration runs inside PaymentManager, and this presenter receives the outcome as
            // the CardRegisteredCallback.
            PaymentManager.getInstance().registerPaymentCard(context, merchantId, currency, language, email, paymentCardData, this);
        }
    }

    public void scanCreditCard() {
        view.openCreditCardScanner();
    }

    /**
     * creditCard must already be set, by a scan or by setCreditCard, or this throws
     * NullPointerException. Date.getYear() is the year minus 1900, and getMonth() is zero-based,
     * so both are adjusted. For March 2025 that stores year 2025 and month 3.
     */
    public void setDate(Date date) {
        creditCard.expiryYear = date.getYear() + 1900;
        creditCard.expiryMonth = date.getMonth() + 1;
    }

    /**
     * Only validateUserInputs, loadRequiredData and loadRequiredEmail return form state; this
     * class reads the last two, and every other call pushes something to the screen.
     */
    public interface View {
        void openCreditCardScanner();

        void showEmail(String email);

        void showScannedCardNumber(String cardNumber);

        void showScannedName(String name);

        void showScannedLastName(String lastName);

        void showScannedExpirationDate(int expiryMonth, int expiryYear);

        void showScannedSecurityCode(String cvv);

        void showProgressIndicator(boolean active);

        void showSuccessInfo(PaymentCardInfo paymentCard);

        void showFailureInfo(ErrorCode errorCode);

        void showDatePicker();

        void showCreditCardList();

        void showPaymentForm(PaymentCardRegistrationFragment.UseOfCardType useOfCard, PaymentCardInfo paymentCardInfo);

        boolean validateUserInputs();

        PaymentCardData loadRequiredData();

        String loadRequiredEmail();

        void showCreditCards();

        void showPaymentResultView();
    }

    public void showCreditCardData(CreditCard creditCard) {
        this.creditCard = creditCard;
        // The card is stored first, so setDate and getCreditCard work even without a view. The
        // form fields are filled only when a view is attached.
        if (hasView()) {
            initCardNumber(creditCard);
            initSecurityCode(creditCard);
            initExpireCardDate(creditCard);
            initHolderName(creditCard);
        }
    }

    private void initExpireCardDate(CreditCard creditCard) {
        // When isExpiryValid is false the view's date field is not touched.
        if (creditCard.isExpiryValid()) {
            view.showScannedExpirationDate(creditCard.expiryMonth, creditCard.expiryYear);
        }
    }

    private void initHolderName(CreditCard creditCard) {
        // A scan without a holder name leaves the name fields untouched. A non-null name goes
        // through the same splitting as any other input.
        if (creditCard.cardholderName != null) {
            initCardHolderName(creditCard.cardholderName);
        }
    }

    /**
     * Splits on runs of whitespace characters. The first chunk becomes the first name and the
     * second the last name; any further chunks are dropped. "A B C" gives A and B. "A  B" has a
     * double space, and it also gives A and B. "" gives an empty first name.
     */
    public void initCardHolderName(String value) {
        String[] chunks = value.split("\\s+");
        // Leading whitespace yields an empty first chunk, so " A B" sets the first name to "" and
        // the last name to A. All-whitespace input splits into zero chunks and sets neither name.
        if (chunks.length == 1) {
            initName(chunks[0]);
        } else if (chunks.length >= 2) {
            initName(chunks[0]);
            initLastName(chunks[1]);
        }
    }

    private void initName(String name) {
        view.showScannedName(name);
    }

    private void initLastName(String lastName) {
        view.showScannedLastName(lastName);
    }

    private void initCardNumber(CreditCard creditCard) {
        // The card number is shown in card.io's formatted form rather than as raw digits.
        view.showScannedCardNumber(creditCard.getFormattedCardNumber());
    }

    private void initSecurityCode(CreditCard creditCard) {
        // The security code is shown only when the scan supplied one.
        if (creditCard.cvv != null) {
            view.showScannedSecurityCode(creditCard.cvv);
        }
    }

    public void selectCreditCardDate() {
        view.showDatePicker();
    }

    public PaymentCardRegistrationFragment.CardRegistrationType getCardRegistrationType() {
        return cardRegistrationType;
    }

    public void setCardRegistrationType(PaymentCardRegistrationFragment.CardRegistrationType cardRegistrationType) {
        this.cardRegistrationType = cardRegistrationType;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public PaymentCardRegistrationFragment.UseOfCardType getUseOfCardType() {
        return useOfCard;
    }

    /**
     * Within this class the value is used only by the IN_PAYMENT branch of onSuccess.
     */
    public void setUseOfCardType(PaymentCardRegistrationFragment.UseOfCardType useOfCard) {
        this.useOfCard = useOfCard;
    }
}
