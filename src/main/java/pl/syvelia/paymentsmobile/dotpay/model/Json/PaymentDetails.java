/*
 * Read-only header values for the payment form.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * Header of the payment form: receiver, amount and, for another currency, the exchange.
 */
public class PaymentDetails {

    private String receiver;
    private String amount;
    private String currency;
    /**
     * A string, not a boolean, so callers must compare its text.
     */
    private String is_exchanged;
    /**
     * Amount, original money and rate all stay unparsed strings.
     */
    private String original_money;
    private String exchange_rate;

    public String getReceiver() {
        return receiver;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIs_exchanged() {
        return is_exchanged;
    }

    public String getOriginal_money() {
        return original_money;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }
}
