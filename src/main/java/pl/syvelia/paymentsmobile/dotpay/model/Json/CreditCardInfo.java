/*
 * Describes one saved payment card. Gson fills the masked number, card id and unregister URL from
 * their snake_case JSON keys, and ORMLite stores the annotated fields, linking a Brand row through
 * a foreign column. cvv has no @DatabaseField, so it stays only in memory and is null after a read
 * from the table. equals and hashCode cover the same fields, which keeps cards consistent in sets
 * and maps, and both leave isCvvRequired out.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * Stores credit card information.
 */
public class CreditCardInfo {

    /**
     * Names the brand column, so queries can refer to it through the same constant the annotation
     * uses.
     */
    public static final String FIELD_NAME_BRAND = "brand";
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    private long id;

    @SerializedName("masked_number")
    @DatabaseField
    private String maskedNumber;

    @SerializedName("credit_card_id")
    @DatabaseField
    private String creditCardId;

    @SerializedName("unregister_url")
    @DatabaseField
    private String unregisterUrl;

    private String cvv;
    @DatabaseField
    private String date;

    @DatabaseField
    private int channelId;

    /**
     * Stores only the Brand's id in this column. foreignAutoCreate inserts a Brand that is not yet
     * saved when the card is created, and foreignAutoRefresh loads the full Brand when the card is
     * read.
     */
    @DatabaseField(columnName = FIELD_NAME_BRAND, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Brand brand;
    /**
     * Defaults to false and takes part in equals and hashCode, so changing it changes the card's
     * position in hashed collections.
     */
    @DatabaseField
    private boolean isRemoved = false;

    /**
     * Defaults to true and is excluded from equals and hashCode.
     */
    @DatabaseField
    private boolean isCvvRequired = true;

    public boolean isCvvRequired() {
        return isCvvRequired;
    }

    public void setCvvRequired(boolean cvvRequired) {
        isCvvRequired = cvvRequired;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public String getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

    public Brand getBrand() {
        // Never returns null. When no brand is set it returns a new Brand on each call, and that
        // object is not kept, so changes to it are lost unless it is passed to setBrand.
        return brand == null ? new Brand() : brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getUnregisterUrl() {
        return unregisterUrl;
    }

    public void setUnregisterUrl(String unregisterUrl) {
        this.unregisterUrl = unregisterUrl;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    @Override
    public String toString() {
        return "CreditCardInfo{" +
                "id=" + id +
                ", maskedNumber='" + maskedNumber + '\'' +
                ", creditCardId='" + creditCardId + '\'' +
                ", unregisterUrl='" + unregisterUrl + '\'' +
                ", cvv='" + cvv + '\'' +
                ", date='" + date + '\'' +
                ", channelId=" + channelId +
                ", brand=" + brand +
                ", isRemoved=" + isRemoved +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CreditCardInfo that = (CreditCardInfo) o;

        if (id != that.id) return false;
        if (channelId != that.channelId) return false;
        if (isRemoved != that.isRemoved) return false;
        if (maskedNumber != null ? !maskedNumber.equals(that.maskedNumber) : that.maskedNumber != null)
            return false;
        if (creditCardId != null ? !creditCardId.equals(that.creditCardId) : that.creditCardId != null)
            return false;
        if (unregisterUrl != null ? !unregisterUrl.equals(that.unregisterUrl) : that.unregisterUrl != null)
            return false;
        if (cvv != null ? !cvv.equals(that.cvv) : that.cvv != null) return false;
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        // Brand equality is left to Brand.equals.
        return brand != null ? brand.equals(that.brand) : that.brand == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int, so an id of 7 gives 7 and an id of 2^32 gives 1.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (maskedNumber != null ? maskedNumber.hashCode() : 0);
        result = 31 * result + (creditCardId != null ? creditCardId.hashCode() : 0);
        result = 31 * result + (unregisterUrl != null ? unregisterUrl.hashCode() : 0);
        result = 31 * result + (cvv != null ? cvv.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        result = 31 * result + channelId;
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (isRemoved ? 1 : 0);
        return result;
    }
}
