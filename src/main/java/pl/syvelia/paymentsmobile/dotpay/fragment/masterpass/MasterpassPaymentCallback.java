package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.content.Context;

/**
 * Implemented by the host app: it authorizes the user (PaymentManager.authorizeUserWithResult) and
 * the creation of a wallet authorization (PaymentManager.authorizationCreateResult).
 */
public interface MasterpassPaymentCallback {

    void onPaymentShouldAuthorizeUser();

    void onPaymentShouldCreateAuthorization(Context context);
}
