/*
 * Carries either a registered card or an error code, chosen by which constructor is used, so the
 * other field stays null. Neither constructor sets the result type; it stays null until
 * setCardRegistrationResultType is called. Readers should pair OK with getPaymentCardInfo and
 * ERROR with getErrorCode only after a caller has set it.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

/**
 * Outcome of a card registration: the registered card or the error.
 */
public class CardRegistrationEvent extends ResultEvent {

    public enum CardRegistrationResultType {
        OK, ERROR
    }

    private CardRegistrationResultType cardRegistrationResultType;
    private PaymentCardInfo paymentCardInfo;
    private ErrorCode errorCode;

    public CardRegistrationEvent(PaymentCardInfo paymentCardInfo) {
        this.paymentCardInfo = paymentCardInfo;
    }

    public CardRegistrationEvent(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public CardRegistrationResultType getCardRegistrationResultType() {
        return cardRegistrationResultType;
    }

    public void setCardRegistrationResultType(CardRegistrationResultType cardRegistrationResultType) {
        this.cardRegistrationResultType = cardRegistrationResultType;
    }

    public PaymentCardInfo getPaymentCardInfo() {
        return paymentCardInfo;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
