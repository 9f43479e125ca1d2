package pl.syvelia.paymentsmobile.dotpay.model.Json;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An option of a select field; its fields carry the rules that apply when it is chosen.
 */
public class Choice {

    private String value;
    private String label;
    private Collection<Field> fields = new ArrayList<>();

    public String getValue() {
        return value;
    }

    public Collection<Field> getFields() {
        return fields;
    }

    /**
     * Shown in the spinner.
     */
    @Override
    public String toString() {
        return label != null ? label : value;
    }
}
