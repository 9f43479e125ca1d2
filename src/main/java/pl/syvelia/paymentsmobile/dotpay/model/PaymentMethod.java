/*
 * Defines the common view offered by a payment option, whether a channel or a stored card,
 * together with an enum that tells the two kinds apart by a numeric code.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import java.util.HashMap;
import java.util.Map;

public interface PaymentMethod {
    enum PaymentMethodType {
        CHANNEL(1),
        CARD(2);

        private int value;
        /**
         * Filled once, by the static block, from each constant's value when the class loads.
         * setValue does not update it, so after CHANNEL.setValue(5), lookupById(1) still returns
         * CHANNEL and lookupById(5) returns null.
         */
        private static final Map<Integer, PaymentMethodType> codes = new HashMap<Integer, PaymentMethodType>();

        static  {
            for (PaymentMethodType s : values()) {
                codes.put(s.value, s);
            }
        }

        PaymentMethodType(int value) {
            this.value = value;
        }

        /**
         * Returns the constant registered under the given code; for example, 2 gives CARD, and any
         * code not in the map gives null.
         */
        public static PaymentMethodType lookupById(int id) {
            return codes.get(id);
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "PaymentMethodType{" +
                    "value=" + value +
                    '}';
        }
    }

    String getMethodId();

    void setMethodId(String methodId);

    void setPaymentMethodType(PaymentMethodType paymentMethodType);

    int getId();

    String getUrl();

    String getRegistrationDate();

    void setRegistrationDate(String registrationDate);

    String getMethodTypeName();

    PaymentMethodType getPaymentMethodType();
}
