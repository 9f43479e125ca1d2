/*
 * Static helpers that deserialize a JSON string into a PaymentResult or an ErrorCode, creating a
 * new Gson on each call.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import com.google.gson.Gson;

import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

public class JsonSerializer {

    /**
     * Gson returns null for empty input and throws JsonSyntaxException on malformed JSON.
     */
    public static PaymentResult deserializePaymentResult(String jsonString) {
        PaymentResult paymentResult = new Gson().fromJson(jsonString, PaymentResult.class);
        return paymentResult;
    }

    public static ErrorCode deserializeErrorCode(String jsonString) {

        ErrorCode errorCode = new Gson().fromJson(jsonString, ErrorCode.class);
        return errorCode;
    }
}
