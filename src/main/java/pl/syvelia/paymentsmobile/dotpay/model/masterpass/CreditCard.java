/*
 * Wallet card whose parcel carries only id and maskedNumber. Card number, expiry and session token
 * are never written, so a card read back from a Parcel has them null.
 */
package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallet card: sent with the number (and expiry and session to add it), received with id and
 * masked number.
 */
public class CreditCard implements Parcelable {
    private String id;
    private String maskedNumber;
    private String cardNumber;
    private String expDate;
    private String sessionToken;

    /**
     * For a lookup by number; expiry and session token stay null.
     */
    public CreditCard(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public CreditCard(String cardNumber, String expDate, String sessionToken) {
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.sessionToken = sessionToken;
    }

    /**
     * Must read in the same order writeToParcel writes: id first, then maskedNumber.
     */
    protected CreditCard(Parcel in) {
        id = in.readString();
        maskedNumber = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order has to match the parcel constructor; swapping it would mix up id and masked
        // number.
        dest.writeString(id);
        dest.writeString(maskedNumber);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild cards and arrays of cards.
     */
    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in);
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
