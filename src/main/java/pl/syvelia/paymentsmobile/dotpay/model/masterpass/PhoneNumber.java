package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Body of the wallet token request: the user's phone number.
 */
public class PhoneNumber {
    private String phoneNumber;

    public PhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
