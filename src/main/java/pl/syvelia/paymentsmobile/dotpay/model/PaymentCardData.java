/*
 * Holds the raw details of one payment card in an immutable object that Android can pass through a
 * Parcel: the number, CVV, holder's first and last name, and expiry month and year, all as
 * strings. The public constructor and the Parcel constructor each set every field once.
 * writeToParcel and the Parcel constructor must handle the six strings in the same order, because
 * a Parcel is read back by position. equals and hashCode compare and combine all six fields,
 * treating null as a value of its own.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are final and have no setters, so changing any detail needs a new instance.
 */
public class PaymentCardData implements Parcelable {
    private final String cardNumber;
    private final String cvv;
    private final String firstName;
    private final String lastName;
    private final String expirationMonth;
    private final String expirationYear;

    /**
     * Stores the arguments as given without checking them, so any field may be null or empty.
     */
    public PaymentCardData(String cardNumber, String cvv, String firstName, String lastName, String expirationMonth, String expirationYear) {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.firstName = firstName;
        this.lastName = lastName;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }


    @Override
    public String toString() {
        return "PaymentCardData{" +
                "cardNumber='" + cardNumber + '\'' +
                ", cvv='" + cvv + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", expirationMonth='" + expirationMonth + '\'' +
                ", expirationYear='" + expirationYear + '\'' +
                '}';
    }

    /**
     * Two instances are equal only when all six strings match pairwise, and a null field matches
     * only another null field. getClass is compared rather than instanceof, so an instance of a
     * subclass never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaymentCardData that = (PaymentCardData) o;

        if (cardNumber != null ? !cardNumber.equals(that.cardNumber) : that.cardNumber != null)
            return false;
        if (cvv != null ? !cvv.equals(that.cvv) : that.cvv != null) return false;
        if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null)
            return false;
        if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null)
            return false;
        if (expirationMonth != null ? !expirationMonth.equals(that.expirationMonth) : that.expirationMonth != null)
            return false;
        return expirationYear != null ? expirationYear.equals(that.expirationYear) : that.expirationYear == null;

    }

    /**
     * Folds the six field hashes in declaration order as result = 31 * result + h, using 0 for a
     * null field; for example, an instance with every field null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = cardNumber != null ? cardNumber.hashCode() : 0;
        result = 31 * result + (cvv != null ? cvv.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (expirationMonth != null ? expirationMonth.hashCode() : 0);
        result = 31 * result + (expirationYear != null ? expirationYear.hashCode() : 0);
        return result;
    }

    /**
     * Reads the six strings in exactly the order writeToParcel wrote them; reordering either
     * method without the other would shift values into the wrong fields.
     */
    protected PaymentCardData(Parcel in) {
        cardNumber = in.readString();
        cvv = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        expirationMonth = in.readString();
        expirationYear = in.readString();
    }

    /**
     * Lets the platform rebuild single instances and arrays of this class from a Parcel.
     */
    public static final Creator<PaymentCardData> CREATOR = new Creator<PaymentCardData>() {
        @Override
        public PaymentCardData createFromParcel(Parcel in) {
            return new PaymentCardData(in);
        }

        @Override
        public PaymentCardData[] newArray(int size) {
            return new PaymentCardData[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order; a null string is written as null and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(cvv);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(expirationMonth);
        dest.writeString(expirationYear);
    }
}
