/*
 * Merchant, amount, description and currency are fixed at construction. The control value and the
 * sender map can be replaced later. The additional map keeps one instance, so entries are added
 * through its getter.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What the host app pays for: merchant, amount, description, currency, payer data and extras.
 */
public class PaymentInformation {

    private final String merchantId;
    /**
     * Kept as a double; no rounding or formatting is done here.
     */
    private final double amount;
    private final String description;
    private final String currency;
    /**
     * Not final: setSenderInformation swaps the whole map, and the new map is stored without
     * checks.
     */
    private Map<String, String> senderInformation = new HashMap<>();
    /**
     * Final reference, but the map is still mutable through getAdditionalInformation.
     */
    private final Map<String, String> additionalInformation = new HashMap<>();
    private String urlc;
    private String control;

    public PaymentInformation(String merchantId, double amount, String description, String currency) {
        this.merchantId = merchantId;
        this.amount = amount;
        this.description = description;
        this.currency = currency;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the live map, so entries put by a caller change this payment.
     */
    public Map<String, String> getSenderInformation() {
        return senderInformation;
    }

    public void setSenderInformation(Map<String, String> senderInformation) {
        this.senderInformation = senderInformation;
    }

    public Map<String, String> getAdditionalInformation() {
        return additionalInformation;
    }

    public String getUrlc() {
        return urlc;
    }

    public String getControl() {
        return control;
    }

    public void setControl(String control) {
        this.control = control;
    }
}
