/*
 * Holds a card state and reports only CardState.ACTIVE as registered. Any other state, including
 * null, gives false.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.db.DBHelper.CardState;

/**
 * Whether the gateway has registered the new card.
 */
public class PaymentCardRegisteredEvent extends ResultEvent {

    private final CardState cardState;

    public PaymentCardRegisteredEvent(CardState cardState) {
        this.cardState = cardState;
    }

    /**
     * An identity check, so a null state gives false rather than throwing.
     */
    public boolean isPaymentCardRegistered() {
        return cardState == CardState.ACTIVE;
    }
}
