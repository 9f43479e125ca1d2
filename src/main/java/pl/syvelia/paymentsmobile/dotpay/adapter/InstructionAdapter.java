/*
 * Specializes GenericListAdapter for Instruction items; the constructor hands the caller's item
 * inflater, context and list unchanged to the base class.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Instruction;

public class InstructionAdapter extends GenericListAdapter<Instruction> {

    public InstructionAdapter(ListItemInflater<Instruction> listItemInflater, Context contex, List<Instruction> data) {
        super(listItemInflater, contex, data);
    }
}
