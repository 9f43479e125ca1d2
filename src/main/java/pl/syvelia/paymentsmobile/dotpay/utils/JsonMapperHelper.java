/*
 * Decides which kind of result a payment JSON response holds by parsing the same string twice with
 * one Gson instance, once as PaymentResult and once as PaymentInstructionResult. It then chooses
 * by which fields came out non-null.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Result;

public class JsonMapperHelper {

    private final Gson gson = new Gson();

    public Result transformToResult(String paymentJsonResponse){
        Result result = null;
        PaymentResult paymentResult = getPaymentResult(paymentJsonResponse);
        PaymentInstructionResult paymentInstruction = getPaymentInstructionResult(paymentJsonResponse);

        // A PaymentResult wins when both money and currency are present. Otherwise the instruction
        // result is used if it has a payment instruction, and a response with neither gives null.
        // Malformed JSON throws JsonSyntaxException before this check.
        if(paymentResult.getMoney() != null && paymentResult.getCurrency() != null){
            result = paymentResult;
        }else if(paymentInstruction.getPaymentInstruction() != null){
            result = paymentInstruction;
        }
        return result;
    }

    private PaymentInstructionResult getPaymentInstructionResult(String paymentJsonResponse) throws JsonSyntaxException{
      return gson.fromJson(paymentJsonResponse, PaymentInstructionResult.class);
    }

    private PaymentResult getPaymentResult(String paymentJsonResponse) throws JsonSyntaxException{
         return gson.fromJson(paymentJsonResponse, PaymentResult.class);
    }
}
