/*
 * Describes a card already stored for the user: a masked number, an identifier, a display name, a
 * code name, a logo and a registration date. It exposes these through its own getters and also
 * through the PaymentMethod interface, so it can stand where a channel would. After construction
 * the display name, code name and logo are non-null, while the other three fields keep whatever
 * was passed. The method type starts as null and changes only through setPaymentMethodType.
 * Because equals and hashCode include that type, setting it changes the object's equality and
 * hash.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import java.io.Serializable;

import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

public class PaymentCardInfo implements Serializable, PaymentMethod {
    private final String maskedNumber;
    private final String paymentCardId;
    private final String name;
    private final String codeName;
    private final String logo;
    private final String registrationDate;
    private PaymentMethodType paymentMethodType;

    /**
     * The creditCardId argument becomes paymentCardId. The name, code name and logo fall back to
     * an empty string whenever StringHelper.isNullOrEmpty reports them as null or empty; for
     * example, passing null for logo makes both getLogo and getUrl return "".
     */
    public PaymentCardInfo(String maskedNumber, String creditCardId, String name, String codeName, String logo, String registrationDate) {
        this.maskedNumber = maskedNumber;
        this.paymentCardId = creditCardId;
        if (!StringHelper.isNullOrEmpty(name)) {
            this.name = name;
        } else {
            this.name = "";
        }
        if (!StringHelper.isNullOrEmpty(codeName)) {
            this.codeName = codeName;
        } else {
            this.codeName = "";
        }
        if (!StringHelper.isNullOrEmpty(logo)) {
            this.logo = logo;
        } else {
            this.logo = "";
        }
        this.registrationDate = registrationDate;
    }

    /**
     * Uses the card identifier as the method identifier, so it returns the same value as
     * getPaymentCardId.
     */
    @Override
    public String getMethodId() {
        return paymentCardId;
    }

    @Override
    public void setMethodId(String methodId) {

    }

    @Override
    public void setPaymentMethodType(PaymentMethodType paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    /**
     * Always returns 0 for a card, whatever its identifier.
     */
    @Override
    public int getId() {
        return 0;
    }

    /**
     * Returns the logo as the method's URL, so the result is "" when no logo was given.
     */
    @Override
    public String getUrl() {
        return logo;
    }

    @Override
    public String getRegistrationDate() {
        return registrationDate;
    }

    @Override
    public void setRegistrationDate(String registrationDate) {

    }

    /**
     * Returns the display name, so a card built without a name yields "" here and from getName.
     */
    @Override
    public String getMethodTypeName() {
        return name;
    }

    @Override
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public String getPaymentCardId() {
        return paymentCardId;
    }

    public String getName() {
        return name;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getLogo() {
        return logo;
    }

    @Override
    public String toString() {
        return "PaymentCardInfo{" +
                "maskedNumber='" + maskedNumber + '\'' +
                ", paymentCardId='" + paymentCardId + '\'' +
                ", name='" + name + '\'' +
                ", codeName='" + codeName + '\'' +
                ", logo='" + logo + '\'' +
                ", registrationDate='" + registrationDate + '\'' +
                ", paymentMethodType=" + paymentMethodType +
                '}';
    }

    /**
     * Compares the six strings pairwise, then the method type by identity, which works because
     * enum constants are singletons. Two cards with the same data are not equal if only one of
     * them has had its type set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentCardInfo that = (PaymentCardInfo) o;

        if (maskedNumber != null ? !maskedNumber.equals(that.maskedNumber) : that.maskedNumber != null) {
            return false;
        }
        if (paymentCardId != null ? !paymentCardId.equals(that.paymentCardId) : that.paymentCardId != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (codeName != null ? !codeName.equals(that.codeName) : that.codeName != null) {
            return false;
        }
        if (logo != null ? !logo.equals(that.logo) : that.logo != null) {
            return false;
        }
        if (registrationDate != null ? !registrationDate.equals(that.registrationDate) : that.registrationDate != null) {
            return false;
        }

        return paymentMethodType == that.paymentMethodType;

    }

    /**
     * Uses the same 31-multiplier fold as the field comparison order, adding the method type's
     * hash last, or 0 while the type is still null.
     */
    @Override
    public int hashCode() {
        int result = maskedNumber != null ? maskedNumber.hashCode() : 0;
        result = 31 * result + (paymentCardId != null ? paymentCardId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (codeName != null ? codeName.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        result = 31 * result + (registrationDate != null ? registrationDate.hashCode() : 0);
        result = 31 * result + (paymentMethodType != null ? paymentMethodType.hashCode() : 0);
        return result;
    }
}
