/*
 * Converts a CreditCardInfo parsed from JSON into a PaymentCardInfo, copying the masked number,
 * card id and date along with the brand's name, codename and logo.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

public class CreditCardInfoDataMapper {

    public static PaymentCardInfo transform(CreditCardInfo creditCardInfo) {
        PaymentCardInfo paymentCardInfo = null;
        // Null input gives null output. A non-null input must have a non-null brand, because
        // getBrand() is dereferenced three times.
        if(creditCardInfo != null){
            paymentCardInfo = new PaymentCardInfo(creditCardInfo.getMaskedNumber(),
                    creditCardInfo.getCreditCardId(),
                    creditCardInfo.getBrand().getName(),
                    creditCardInfo.getBrand().getCodename(),
                    creditCardInfo.getBrand().getLogo(),
                    creditCardInfo.getDate());
        }
        return paymentCardInfo;
    }

}
