/*
 * A compound Android form view that inflates a layout with first-name, last-name and email fields
 * and fills them from the payment model's sender information. Callers set hints, length limits,
 * required flags and name regexes through setters, then call isAllRequiredData, which checks each
 * required field with String.matches and marks failures with an error and keyboard focus. The
 * getters return the current text, and checkFieldsForEmptyValues tests only for blanks.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

public class PersonalDataFormView extends RelativeLayout {
    private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    TextInputLayout mNameTil, mLastNameTil, mEmailTil;
    RelativeLayout main_user_data;
    AppCompatEditText nameEv, surnameEv, emailEv;
    TextView nameErrorTv, surnameErrorTv, emailErrorTv;

    /**
     * These default to false, so every field passes validation until the matching setter turns it
     * on.
     */
    boolean isNameRequired, isEmailRequired, isSurnameRequired;


    String name = "";
    String nameRegex = "";
    String surnameRegex = "";

    public PersonalDataFormView(Context context) {
        super(context);
    }

    public PersonalDataFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public PersonalDataFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated children to this layout, which setUpView needs next
        // because its findViewById lookups search these children.
        inflater.inflate(pl.syvelia.paymentsmobile.dotpay.R.layout.dpsdk_personal_data_view, this, true);
        setUpView();

    }

    private void setUpView() {
        nameEv = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.nameEv);
        surnameEv = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.lastNameEv);
        emailEv = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.emailEv);

        nameErrorTv = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.nameError);
        surnameErrorTv = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.surnameError);
        emailErrorTv = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.emailError);

        main_user_data = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.main_user_data);

        mNameTil = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.nameTil);
        mLastNameTil = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.lastNameTil);
        mEmailTil = findViewById(pl.syvelia.paymentsmobile.dotpay.R.id.emailTil);

    }

    /**
     * Keys are matched case-insensitively against firstname, lastname and email, and other keys
     * are ignored. Entries with null values are skipped. The cursor is placed at the end of each
     * filled text. If two keys differ only in case, the one iterated later overwrites the field.
     */
    public void setViewData(PaymentModel paymentModel){
        Map<String, String> senderInfo = paymentModel.getSenderInformation();

        if (senderInfo != null) {
            for (Map.Entry<String, String> entry : senderInfo.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (entry.getKey().equalsIgnoreCase("firstname")){
                    String name =entry.getValue();
                    nameEv.setText(name);
                    nameEv.setSelection(name.length());
                }
                if (entry.getKey().equalsIgnoreCase("lastname")){
                    String lastName =entry.getValue();
                    surnameEv.setText(lastName);
                    surnameEv.setSelection(lastName.length());
                }
                if (entry.getKey().equalsIgnoreCase("email")){
                    String email =entry.getValue();
                    emailEv.setText(email);
                    emailEv.setSelection(email.length());
                }
            }
        }
    }

    public EditText getNameEv() {
        return  nameEv;
    }

    public void setNameTv(String name){
        mNameTil.setHint(name);
    }

    public void setSurnameTv(String surname){
        mLastNameTil.setHint(surname);
    }

    public void setEmailTv(String email){
        mEmailTil.setHint(email);
    }


    /**
     * setFilters replaces any filters already on the field with this single one. LengthFilter then
     * drops typed or pasted characters beyond max.
     */
    public void setEmailMaxLength(int max) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(max);
        emailEv.setFilters(FilterArray);
    }


    public void setNameMaxLength(int max) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(max);
        nameEv.setFilters(FilterArray);
    }

    public void setLastNameMaxLength(int max) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(max);
        surnameEv.setFilters(FilterArray);
    }

    /**
     * One watcher instance is registered on all three fields, so its callbacks fire for edits in
     * any of them.
     */
    public void setUpTextListener(UserDataFragment.DotPayTextWatcher dotPayTextWatcher) {
        nameEv.addTextChangedListener(dotPayTextWatcher);
        surnameEv.addTextChangedListener(dotPayTextWatcher);
        emailEv.addTextChangedListener(dotPayTextWatcher);
    }
    public void onScrollEvent(){
        isAllRequiredData();
    }

    /**
     * All three checks run even after one fails, so each invalid field shows its error. Each
     * failure requests focus, so focus ends on the last invalid field. If name and email both
     * fail, the email field keeps focus.
     */
    public boolean isAllRequiredData(){
        boolean requiredControls = true;

        if (!isInputValidate(nameEv, nameRegex, isNameRequired))
            requiredControls = false;
        if (!isInputValidate(surnameEv, surnameRegex, isSurnameRequired))
            requiredControls = false;
        if (!isInputValidate(emailEv, EMAIL_PATTERN, isEmailRequired))
            requiredControls = false;
        return requiredControls;
    }

    /**
     * Clearing the previous error first means a field that now passes loses its old message. A
     * field that is not required returns true whatever its content. A required empty field gets
     * the missing-value message. A required non-empty field whose whole text does not match the
     * regex gets the general message.
     */
    private boolean isInputValidate(EditText editText, String regex, boolean isRequired){
        editText.setError(null);
        boolean result = true;
        String userInput = editText.getText().toString();
        if (isRequired) {
            if (!userInput.equalsIgnoreCase("")) {
                if (!userInput.matches(regex)) {
                    editText.setError(getContext().getString(R.string.dpsdk_validation_general));
                    showSoftKeyboard(editText);
                    result = false;
                }
            } else {
                editText.setError(getContext().getString(R.string.dpsdk_validation_missing_value));
                showSoftKeyboard(editText);
                result = false;
            }
        }
        return result;
    }

    private void showSoftKeyboard(EditText editText){
        editText.requestFocus();
        InputMethodManager keyboard = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flag of 1 is InputMethodManager.SHOW_IMPLICIT, which asks for the keyboard as an
        // implicit request rather than a forced one.
        keyboard.showSoftInput(editText, 1);
    }


    public String getEmail(){
        return emailEv.getText().toString();
    }

    public String getSurname(){
        return surnameEv.getText().toString();
    }

    public String getName(){
        return nameEv.getText().toString();
    }

    public void setNameRequired(boolean isNameRequired){
        this.isNameRequired = isNameRequired;
    }

    public void setSurnameRequired(boolean isSurnameRequired){
        this.isSurnameRequired = isSurnameRequired;
    }

    public void setEmailRequired(boolean isEmailRequired){
        this.isEmailRequired = isEmailRequired;
    }

    /**
     * Done closes input on the email field, while Next moves focus onward, for layouts where more
     * inputs follow this form.
     */
    public void setEmailKeyboardDone(boolean set){
        if (set) {
            emailEv.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            emailEv.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
    }

    public void setName(String name){
        this.name = name;
    }

    public void setFirstNameRegex(String firstNameRegex) {
        this.nameRegex = firstNameRegex;
    }

    public void setLastNameRegex(String lastNameRegex) {
        this.surnameRegex = lastNameRegex;
    }

    /**
     * Only tests that all three fields are non-empty, ignoring the required flags and regexes, so
     * "x" in each field returns true even when isAllRequiredData would fail.
     */
    public boolean checkFieldsForEmptyValues() {
        String email = emailEv.getText().toString();
        String name = nameEv.getText().toString();
        String lastName = surnameEv.getText().toString();


        return !email.isEmpty() && !name.isEmpty() && !lastName.isEmpty();
    }

    public interface OnPaymentMethodClickListener {
        void onChannelClick();
    }
}
