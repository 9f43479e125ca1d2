/*
 * Passes card registration data and pay requests straight to its view, which does the actual
 * posting; the presenter keeps no state of its own and adds no checks.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardData;

public class WebViewProxyPresenter extends BasePresenter<WebViewProxyPresenter.View> {

    public void registerCreditCard(String merchantId, String currency, String language, String email, PaymentCardData paymentCardData) {
        view.postOnRegistrationData(merchantId, currency, language, email, paymentCardData);
    }

    public void payWithPaymentMethodData() {
        view.postPaymentMethodData();
    }

    public interface View{

        void postOnRegistrationData(String merchantId, String currency, String language, String email, PaymentCardData paymentCardData);

        void postPaymentMethodData();

    }
}
