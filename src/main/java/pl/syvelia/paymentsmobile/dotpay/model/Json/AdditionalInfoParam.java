package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

/**
 * A labelled value of a payment result, stored as a child row of its PaymentResult.
 */
public class AdditionalInfoParam {

    @DatabaseField(generatedId = true)
    private long dbId;
    @DatabaseField
    private String label;
    @DatabaseField
    private String value;
    @DatabaseField(foreign = true)
    private PaymentResult paymentResult;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setPaymentResult(PaymentResult paymentResult) {
        this.paymentResult = paymentResult;
    }
}
