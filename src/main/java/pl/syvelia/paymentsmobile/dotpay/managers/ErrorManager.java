package pl.syvelia.paymentsmobile.dotpay.managers;

import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.ResponseError;
import pl.syvelia.paymentsmobile.dotpay.utils.JsonSerializer;

/**
 * Class implements method to generate error code
 */
public class ErrorManager {
    private ResponseError responseError;

    /**
     * generate {@link pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode} from string
     *
     * @param errorMessage - error message
     * @return deserialized {@link ErrorCode}
     */
    public static ErrorCode GetErrorCode(String errorMessage) {
        // The message is expected to hold an ErrorCode in JSON form. All parsing, and what happens
        // on bad input, is left to JsonSerializer.
        return JsonSerializer.deserializeErrorCode(errorMessage);
    }

}
