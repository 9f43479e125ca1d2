/*
 * Turns a result string into a Result object through a new JsonMapperHelper on every call.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Result;

public class ResultFactory {


    public static Result createResult(String stringResult) {
        JsonMapperHelper jsonMapper = new JsonMapperHelper();
        Result result =  jsonMapper.transformToResult(stringResult);
        return result;
    }

}
