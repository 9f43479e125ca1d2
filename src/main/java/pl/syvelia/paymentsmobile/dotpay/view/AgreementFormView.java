/*
 * Holds three consent checkboxes inflated from one layout and checks them against required flags
 * taken from each consent's form field. Callers pass labels and Field objects through the setters,
 * then call isAllRequiredData before submitting, which sets or clears an error on each checkbox.
 * isBylaw and isPersonalData return the checked states as "1"/"0" strings, and isWarranty returns
 * a boolean.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;

/**
 * The payment form's consents: the terms (bylaw), personal data processing and, where the channel
 * offers it, the warranty. A consent whose field is required must be checked.
 */
public class AgreementFormView extends LinearLayout {

    private final CheckBox regulationCb;
    private final TextView regulationDescripTv;
    private final CheckBox personalDataCb;
    private final TextView acceptPersonalDescripTv;
    private final RelativeLayout warrantyRl;
    private final TextView warrantyHeaderTv;
    private final TextView warrantyDescriptTv;
    private final CheckBox warrantyCb;
    /**
     * Each flag starts false, so a consent whose set...Check method was never called stays
     * optional.
     */
    private boolean regulationRequired;
    private boolean personalDataRequired;
    private boolean warrantyRequired;

    public AgreementFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this LinearLayout the parent, so findViewById
        // finds the layout's children directly.
        LayoutInflater.from(context).inflate(R.layout.dpsdk_agreement_view, this, true);
        regulationCb = (CheckBox) findViewById(R.id.agreementRegulationCb);
        regulationDescripTv = (TextView) findViewById(R.id.agreementRegulationDescripTv);
        personalDataCb = (CheckBox) findViewById(R.id.agreementPersonalDataCb);
        acceptPersonalDescripTv = (TextView) findViewById(R.id.agreementPersonalDataDescripTv);
        warrantyRl = (RelativeLayout) findViewById(R.id.agreementWarrantyRl);
        warrantyHeaderTv = (TextView) findViewById(R.id.agreementWarrantyHeaderTv);
        warrantyDescriptTv = (TextView) findViewById(R.id.agreementWarrantyDescriptTv);
        warrantyCb = (CheckBox) findViewById(R.id.agreementWarrantyCb);
    }

    public void setRegulationTv(String label) {
        regulationCb.setText(label);
    }

    public TextView getRegulationDescripTv() {
        return regulationDescripTv;
    }

    public void setRegulationCheck(Field field) {
        // Boolean.parseBoolean is true only for "true", in any case; null, "1" or "yes" leave the
        // consent optional.
        regulationRequired = Boolean.parseBoolean(field.getRequired());
    }

    public void setPersonalDataTv(String label) {
        personalDataCb.setText(label);
    }

    public void setAcceptPersonalDescripTv(String description) {
        acceptPersonalDescripTv.setText(description);
    }

    public void setPersonalDataCheck(Field field) {
        personalDataRequired = Boolean.parseBoolean(field.getRequired());
    }

    public RelativeLayout getWarrantyRelativeLayout() {
        return warrantyRl;
    }

    public TextView getWarrantyHeaderTv() {
        return warrantyHeaderTv;
    }

    public TextView getWarrantyDescriptTv() {
        return warrantyDescriptTv;
    }

    public void setWarrantyCheck(Field field) {
        warrantyRequired = Boolean.parseBoolean(field.getRequired());
    }

    /**
     * Marks each required consent that is not checked.
     */
    public boolean isAllRequiredData() {
        // The non-short-circuit &= runs every check, so all missing consents show their error at
        // once, not just the first.
        boolean result = isChecked(regulationCb, regulationRequired);
        result &= isChecked(personalDataCb, personalDataRequired);
        // The warranty counts only while its row is visible; a hidden row is neither checked nor
        // has its error cleared.
        if (warrantyRl.getVisibility() == VISIBLE) {
            result &= isChecked(warrantyCb, warrantyRequired);
        }
        return result;
    }

    private boolean isChecked(CheckBox checkBox, boolean required) {
        // For example, a required and unchecked box gets the error and the method returns false.
        // An optional or checked box has any earlier error cleared and the method returns true.
        if (required && !checkBox.isChecked()) {
            checkBox.setError(getContext().getString(R.string.dpsdk_error_text));
            return false;
        }
        checkBox.setError(null);
        return true;
    }

    /**
     * "1" when the terms are accepted, else "0".
     */
    public String isBylaw() {
        return regulationCb.isChecked() ? "1" : "0";
    }

    public String isPersonalData() {
        return personalDataCb.isChecked() ? "1" : "0";
    }

    public boolean isWarranty() {
        return warrantyCb.isChecked();
    }
}
