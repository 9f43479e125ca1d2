/*
 * Carries two flags from a card check, whether a card number is present and whether the card is
 * stored; both start false until a setter changes them.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

public class PaymentCardValidationResponse {

    private boolean hasCreditCardNumber = false;
    private boolean hasCreditCardStore = false;

    public boolean hasCreditCardNumber() {
        return hasCreditCardNumber;
    }

    public void setHasCreditCardNumber(boolean hasCreditCardNumber) {
        this.hasCreditCardNumber = hasCreditCardNumber;
    }

    public boolean hasCreditCardStore() {
        return hasCreditCardStore;
    }

    public void setHasCreditCardStore(boolean hasCreditCardStore) {
        this.hasCreditCardStore = hasCreditCardStore;
    }

    /**
     * Two responses are equal exactly when both flags match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentCardValidationResponse that = (PaymentCardValidationResponse) o;

        if (hasCreditCardNumber != that.hasCreditCardNumber) return false;
        return hasCreditCardStore == that.hasCreditCardStore;

    }

    /**
     * Computes 31 * number + store, with each flag counted as 1 or 0, so the four combinations
     * give distinct hashes: both true gives 32, only number gives 31, only store gives 1, neither
     * gives 0.
     */
    @Override
    public int hashCode() {
        int result = (hasCreditCardNumber ? 1 : 0);
        result = 31 * result + (hasCreditCardStore ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PaymentCardValidationResponse{" +
                "hasCreditCardNumber=" + hasCreditCardNumber +
                ", hasCreditCardStore=" + hasCreditCardStore +
                '}';
    }
}
