/*
 * Pairs an operation token with its number; neither has a setter.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public class Operation {

    private String token;
    private String number;

    public String getToken() {
        return token;
    }

    public String getNumber() {
        return number;
    }
}
