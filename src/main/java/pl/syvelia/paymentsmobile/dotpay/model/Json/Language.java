/*
 * Holds one language code string, readable through getLang only.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

public class Language {

    private String lang;

    public String getLang() {
        return lang;
    }
}
