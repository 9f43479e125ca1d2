package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.db.DBHelper.CardState;

/**
 * Whether the remembered card can still be paid with.
 */
public class PaymentCardAvailabilityEvent extends ResultEvent {

    private final CardState cardState;

    public PaymentCardAvailabilityEvent(CardState cardState) {
        this.cardState = cardState;
    }

    public boolean isCreditCardAvailable() {
        return cardState == CardState.ACTIVE;
    }
}
