/*
 * Four strings that are filled through setters and have no getters, so they can only be read by
 * reflection, as a serializer does.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * Body of a card unregistration.
 */
public class UnregisterData {

    private String credit_card_id;
    private String credit_card_customer_id;
    private String id;
    /**
     * Free text; no allowed values are checked here.
     */
    private String unregister_type;

    public void setCredit_card_id(String credit_card_id) {
        this.credit_card_id = credit_card_id;
    }

    public void setCredit_card_customer_id(String credit_card_customer_id) {
        this.credit_card_customer_id = credit_card_customer_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUnregister_type(String unregister_type) {
        this.unregister_type = unregister_type;
    }
}
