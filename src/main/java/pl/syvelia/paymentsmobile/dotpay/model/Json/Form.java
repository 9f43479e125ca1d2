/*
 * Payer form stored by ORMLite; its fields are a foreign collection joined back through
 * Field.form.
 */
package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A payer form of the channels answer ("personal_data", "credit_card"...) with its fields.
 */
public class Form {

    @DatabaseField(generatedId = true)
    private long dbId;
    @DatabaseField
    private String form_name;
    /**
     * Eager, so the fields are loaded together with the form instead of on first access.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Field> fields = new ArrayList<>();

    public String getForm_name() {
        return form_name;
    }

    public Collection<Field> getFields() {
        return fields;
    }
}
