package pl.syvelia.paymentsmobile.dotpay.model.Json;

import com.j256.ormlite.field.DatabaseField;

/**
 * A table that is created but never written or read.
 */
public class FormName {

    @DatabaseField(generatedId = true)
    private long dbId;
    @DatabaseField
    private String name;
}
