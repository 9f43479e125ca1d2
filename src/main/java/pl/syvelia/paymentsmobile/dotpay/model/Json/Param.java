/*
 * A label and value pair with getters only.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public class Param {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
