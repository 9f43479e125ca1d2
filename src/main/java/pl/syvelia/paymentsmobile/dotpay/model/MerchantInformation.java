/*
 * Gson target for the channels answer. Each list starts empty, so a key missing from the JSON
 * leaves an empty list rather than null.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentDetails;

/**
 * The gateway's channels answer: channels, payment details, payer forms and countries.
 */
public class MerchantInformation {

    private List<Channel> channels = new ArrayList<>();
    /**
     * Maps the snake_case key; the other fields match their JSON keys by name.
     */
    @SerializedName("payment_details")
    private PaymentDetails paymentDetails;
    private List<Form> forms = new ArrayList<>();
    private List<Country> countries = new ArrayList<>();

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public List<Form> getForms() {
        return forms;
    }

    public List<Country> getCountries() {
        return countries;
    }
}
