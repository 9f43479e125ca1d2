/*
 * Inspects the merchant's forms to answer two questions about card payment: whether a card is
 * already registered and whether the CVV must be entered. Both public methods first pick the form
 * named credit_card and then scan its fields by name, ignoring case. Both expect such a form to
 * exist, because findForm returns null when none matches.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.util.Log;

import java.util.Collection;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardValidationResponse;

public class PaymentCardValidator {

    public static boolean isCardRegistered(MerchantInformation merchantInformation) {
        boolean isCardRegistered = true;
        Form form = findForm(merchantInformation.getForms());
        PaymentCardValidationResponse validationResponse = validateCard(form.getFields());
        // A form that asks for both a card number and a store flag is taken as a request for a new
        // card. Example: fields {credit_card_number, credit_card_store} give false, while
        // {credit_card_number} alone gives true.
        if(validationResponse.hasCreditCardNumber() && validationResponse.hasCreditCardStore()){
            Log.d("PaymentCardValidator" , "karta wyrejestrowana: ");
            isCardRegistered = false;
        }else Log.d("PaymentCardValidator" , "karta zarejestrowana: ");

        return isCardRegistered;
    }


    public static boolean isCVVRequired(MerchantInformation merchantInformation) {
        Form form = findForm(merchantInformation.getForms());
            return isCvvRequired(form.getFields());
    }

    /**
     * If several forms share the name, the last one in list order is returned.
     */
    private static Form findForm(List<Form> merchantInformation) {
        Form form = null;
        for(Form f: merchantInformation) {
            if (f.getForm_name().equalsIgnoreCase(Settings.CREDIT_CARD)) {
                form = f;
            }
        }
        return form;
    }

    /**
     * Each flag can only be switched on, so duplicate fields or field order do not change the
     * response.
     */
    private static PaymentCardValidationResponse validateCard(Collection<Field> fields) {

        PaymentCardValidationResponse paymentCardValidationResponse = new PaymentCardValidationResponse();

        for (Field field: fields) {
            if (field.getName().equalsIgnoreCase(Settings.CREDIT_CARD_NUMBER)) {
                paymentCardValidationResponse.setHasCreditCardNumber(true);
            }

            if (field.getName().equalsIgnoreCase(Settings.CREDIT_CARD_STORE)) {
                paymentCardValidationResponse.setHasCreditCardStore(true);
            }
        }
        return paymentCardValidationResponse;
    }


    /**
     * The required attribute is compared as text, so only "true" (any case) counts. A value such
     * as "1" leaves the result false.
     */
    private static boolean isCvvRequired(Collection<Field> fields) {

        boolean isCvvRequired = false;

        for (Field field: fields) {
            if (field.getName().equalsIgnoreCase(Settings.CREDIT_CARD_SECURITY_CODE) && field.getRequired().equalsIgnoreCase("true")) {
                isCvvRequired = true;
            }
        }
        return isCvvRequired;
    }



}
