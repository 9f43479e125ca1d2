package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * New wallet account: the client's data and, for a phone the merchant has not verified, the SMS code.
 */
public class RegistrationFinalize {
    private String phone;
    private String firstName;
    private String lastName;
    private String email;
    private String smsCode;

    public RegistrationFinalize(String phone, String firstName, String lastName, String email, String smsCode) {
        this.phone = phone;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.smsCode = smsCode;
    }

    public String getPhone() {
        return phone;
    }
}
