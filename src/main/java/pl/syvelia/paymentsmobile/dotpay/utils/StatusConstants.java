package pl.syvelia.paymentsmobile.dotpay.utils;

/**
 * Transfer types constants class. Contains static String values of the transfer types commonly used in dotpay.
 */
public class StatusConstants {

    /**
     * Refund
     */
	public static String REFUND = "refund";
    /**
     * Internal payment.
     */
	public static String INTERNAL_PAYMENT = "internal_payment";
    /**
     * Complaint.
     */
	public static String COMPLAINT = "complaint";
    /**
     * Warranty.
     */
	public static String WARRANTY = "warranty";
    /**
     * Standard payment.
     */
	public static String PAYMENT = "payment";
    /**
     * Multi-merchant parent payment.
     */
	public static String PAYMENT_MULTIMERCHANT_PARENT = "PAYMENT_MULTIMERCHANT_PARENT";

}
