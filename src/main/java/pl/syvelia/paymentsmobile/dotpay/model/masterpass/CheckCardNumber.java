package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Whether a card is in a wallet, and the token to log in to that wallet.
 */
public class CheckCardNumber {
    private boolean cardExist;
    private String requestToken;

    public boolean isCardExist() {
        return cardExist;
    }

    public String getRequestToken() {
        return requestToken;
    }
}
