package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Id of a card added to a wallet.
 */
public class CreditCardResponse {
    private String cardId;

    public String getCardId() {
        return cardId;
    }
}
