package pl.syvelia.paymentsmobile.dotpay.enums;

/**
 * Payment form sections named by a channel's form_names.
 */
public enum PaymentForm {
    personal_data, agreement, address, phone, ukash, credit_card;

    /**
     * "ukash_voucher_number" is the ukash form; "warranty" is shown and checked with the agreements.
     */
    public static PaymentForm getStatusByName(String name) {
        if ("ukash_voucher_number".equalsIgnoreCase(name)) {
            return ukash;
        }
        if ("warranty".equalsIgnoreCase(name)) {
            return agreement;
        }
        return valueOf(name);
    }
}
