package pl.syvelia.paymentsmobile.dotpay.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * A table that is created but never written or read.
 */
public class SavingValues {

    @DatabaseField(generatedId = true)
    private long id;
}
