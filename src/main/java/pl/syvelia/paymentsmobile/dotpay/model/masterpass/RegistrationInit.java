package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Body of the registration start: the phone the SMS code goes to.
 */
public class RegistrationInit {
    private String phone;

    public RegistrationInit(String phone) {
        this.phone = phone;
    }
}
