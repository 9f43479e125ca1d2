package pl.syvelia.paymentsmobile.dotpay.model.Json;

/**
 * Result of a transfer or cash channel: how to pay ({"payment_instruction": {...}}).
 */
public class PaymentInstructionResult extends Result {

    private Payment_instruction payment_instruction;

    public Payment_instruction getPaymentInstruction() {
        return payment_instruction;
    }
}
