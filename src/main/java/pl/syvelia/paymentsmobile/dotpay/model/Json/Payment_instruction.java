package pl.syvelia.paymentsmobile.dotpay.model.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * Instruction texts, their resources (PDF, page or phone number) and the operation paid for.
 */
public class Payment_instruction {

    private List<Instruction> instruction = new ArrayList<>();
    private List<InstructionResource> instruction_resources = new ArrayList<>();
    private Operation operation;

    public List<Instruction> getInstruction() {
        return instruction;
    }

    public List<InstructionResource> getInstructionResources() {
        return instruction_resources;
    }

    public Operation getOperation() {
        return operation;
    }
}
