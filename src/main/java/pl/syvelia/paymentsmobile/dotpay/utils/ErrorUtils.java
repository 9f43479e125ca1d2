/*
 * Turns a failed Retrofit response's error body into an APIError, using the converter registered
 * on the shared DotPayInvoker Retrofit instance.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.model.APIError;

import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {

    public static APIError parseError(Response<?> response) {
        Converter<ResponseBody, APIError> converter =
                DotPayInvoker.getInstance().getRetrofit()
                        .responseBodyConverter(APIError.class, new Annotation[0]);

        APIError error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            // A body that can't be read or converted yields an empty APIError instead of an
            // exception reaching the caller.
            return new APIError();
        }

        return error;
    }
}
