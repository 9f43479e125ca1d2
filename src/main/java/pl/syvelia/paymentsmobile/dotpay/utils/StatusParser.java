package pl.syvelia.paymentsmobile.dotpay.utils;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;
import pl.syvelia.paymentsmobile.dotpay.enums.TransactionType;

/**
 * Helper for Payment states. This class helps to prevent the common, non typical bugs caused by typing.
 * This class provides the methods that can be used for different state statuses recognition.
 *
 * The workflow usually looks like below.
 *
 * 1. Transfer creating.(namely) <br>
 * 2. Transfer in realisation. <br>
 * 3. Transfer is done - the status is changed depending on its successfulness. <br>
 *
 * @see StatusConstants <br>
 *
 */
public class StatusParser {

    /**
     * Parses Strings and returns corresponding states of transfer from the list \& gives the possibility to avoid
     * speling mistakes as its enumerations.
     *
     * @param value Type of the transfer.
     * @return type Returns type of Transfers as enum element.
     */
    public static TransactionType parseTransactionType(String value) {
        // Matching is case-insensitive, so "Refund" and "REFUND" both give REFUND. Unknown strings
        // throw IllegalArgumentException instead of returning null, and a null value throws
        // NullPointerException.
        TransactionType type;
        if (value.equalsIgnoreCase(StatusConstants.REFUND)) {
            type = TransactionType.REFUND;
        } else if (value.equalsIgnoreCase(StatusConstants.INTERNAL_PAYMENT)) {
            type = TransactionType.INTERNAL_PAYMENT;
        } else if (value.equalsIgnoreCase(StatusConstants.COMPLAINT)) {
            type = TransactionType.COMPLAINT;
        } else if (value.equalsIgnoreCase(StatusConstants.WARRANTY)) {
            type = TransactionType.WARRANTY;
        } else if (value.equalsIgnoreCase(StatusConstants.PAYMENT)) {
            type = TransactionType.PAYMENT;
        } else if (value.equalsIgnoreCase(StatusConstants.PAYMENT_MULTIMERCHANT_PARENT)) {
            type = TransactionType.PAYMENT_MULTIMERCHANT_PARENT;
        } else {
            throw new IllegalArgumentException("Type string has invalid value");
        }

        return type;
    }

    /**
     * Parses Strings and returns currently transfer from the list of available status.
     *
     * @param value String representation of transfers status.
     * @return state Status of the transfer
     */
    public static StateType parseStateType(String value) {
        StateType state;

        // Every comparison is against the whole string, so checking "processing" first never
        // catches the longer processing_* values.
        if (value.equalsIgnoreCase("completed")) {
            state = StateType.COMPLETED;
        } else if (value.equalsIgnoreCase("new")) {
            state = StateType.NEW;
        } else if (value.equalsIgnoreCase("processing")) {
            state = StateType.PROCESSING;
        } else if (value.equalsIgnoreCase("rejected")) {
            state = StateType.REJECTED;
        } else if (value.equalsIgnoreCase("processing_realization")) {
            // The input must use the "realization" spelling with a z; "processing_realisation"
            // throws even though the enum uses the s spelling.
            state = StateType.PROCESSING_REALISATION;
        } else if (value.equalsIgnoreCase("processing_realization_waiting")) {
            state = StateType.PROCESSING_REALISATION_WAITING;
        } else {
            throw new IllegalArgumentException("State string has invalid value");
        }

        return state;
    }
}
