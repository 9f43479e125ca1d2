package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

/**
 * The host app's answers to the Masterpass authorization questions.
 */
public interface MasterpassAuthorizationCallback {

    void authorizationCreateResult(boolean isAuthorizationCreated);

    void authorizeUserResult(boolean isUserAuthorize);
}
