/*
 * Shows a form for a phone number and a postal address with a country spinner, and checks each
 * entry against its own required flag and regular expression. Callers set it up through the
 * setters (hints, length caps, regexes, required flags, default country) and then call setSpinner.
 * The spinner's selection listener switches the postal-code rules between the Polish choice and
 * every other country. setViewData fills the text fields from the payment model's sender
 * information, and isAllRequiredData checks every field in one pass, putting an error on each one
 * that fails. The getters read the live text of the fields, so they return whatever the user has
 * typed at the moment of the call.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.OnSelectedCountryListener;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Choice;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

/**
 * The required flags, the regex strings and currentCountryPostCode are shared state: the setters
 * and the spinner listener write them, and validation reads them.
 */
public class PhoneAddressFormView extends RelativeLayout {

    /**
     * These caps are applied to the postal code field by the spinner listener: 6 characters for
     * the Polish choice, 20 for any other country.
     */
    private static int MAX_POLISH_POSTAL_CODE_LENGTH = 6;
    private static int MAX_FOREIGN_POSTAL_CODE_LENGTH = 20;
    /**
     * FOREIGN_POSTAL_CODE and POLISH_POSTAL_CODE are the only values stored in
     * currentCountryPostCode; only the Polish value turns on the regex check of the postal code.
     */
    private static int FOREIGN_POSTAL_CODE = 0;
    private static int POLISH_POSTAL_CODE = 1;
    /**
     * Choice values are compared with this ignoring case, so "pol" also picks the Polish rules.
     */
    private static String POLAND = "POL";
    // View
    EditText phoneEv;
    EditText streetEv;
    EditText bdgNumEv;
    EditText apartmentNumEv;
    EditText cityEv;
    EditText postalCodeEv;
    TextView countryTv;
    Spinner spinner;
    TextInputLayout mPhoneTil, mStreetTil, mBdgTil, mApartmentNumTil, mCityTil, mPostalCodeTil;

    // Set up rules
    boolean isPhoneRequired;
    boolean isStreetRequired;
    boolean isBuildingNumRequired;
    boolean isFlatRequired;
    boolean isCityRequired;
    boolean isPostalCodeRequired;
    boolean isCountryRequired;

    // Input views Value
    String phone = "";
    /**
     * phone, street and city are written only by their setters; getPhone, getStreet and getCity
     * read the EditTexts instead.
     */
    String street = "";
    String buildingNum = "";
    String flatNum = "";
    String city = "";
    String postalCode = "";
    /**
     * Set by the spinner listener on each selection or by setCountry, and returned by getCountry;
     * it stays null until one of these runs.
     */
    String country;

    // Regex
    String phoneRegex = "";
    /**
     * An empty regex under String.matches matches only an empty string, so a required field whose
     * regex was never set rejects any non-empty input.
     */
    String streetRegex = "";
    String buildingNumRegex = "";
    String flatNumRegex = "";
    String cityRegex = "";
    String postalCodeRegex = "";
    String countryRegex = "";
    /**
     * Must equal "select", ignoring case, for setSpinner to fill the spinner at all.
     */
    private String countrySelected;
    /**
     * Value of the choice that setSpinner moves to the top; the listener clears it when a
     * non-Polish country is picked, which affects only later setSpinner calls.
     */
    private String countryDefault;
    private Choice selectedCountry;
    /**
     * Keeps the list as passed to setSpinner, in its original order, not the reordered list the
     * spinner shows.
     */
    private List<Choice> choices;
    /**
     * Starts as FOREIGN_POSTAL_CODE, so until a Polish selection the postal code is only checked
     * for being non-empty.
     */
    private int currentCountryPostCode = 0;

    public PhoneAddressFormView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML; it inflates the child layout and binds the child
     * views.
     */
    public PhoneAddressFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepareView(context, attrs);
    }

    public PhoneAddressFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        prepareView(context, attrs);
    }

    /**
     * attachToRoot is true, so the layout's views become children of this RelativeLayout;
     * setUpView must run after the inflate for findViewById to find them.
     */
    private void prepareView(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.dpsdk_phone_address_view, this, true);
        setUpView();
    }

    private void setUpView() {
        phoneEv = (EditText) findViewById(R.id.phoneEv);
        streetEv = (EditText) findViewById(R.id.streetEv);
        bdgNumEv = (EditText) findViewById(R.id.bdgEv);
        apartmentNumEv = (EditText) findViewById(R.id.localEv);
        cityEv = (EditText) findViewById(R.id.cityEv);
        postalCodeEv = (EditText) findViewById(R.id.postCodeLEv);

        spinner = (Spinner) findViewById(R.id.country_spinner);

        mPhoneTil = (TextInputLayout) findViewById(R.id.phoneTil);
        mStreetTil = (TextInputLayout) findViewById(R.id.streetTil);
        mBdgTil = (TextInputLayout) findViewById(R.id.bdgTil);
        mApartmentNumTil = (TextInputLayout) findViewById(R.id.localTil);
        mCityTil = (TextInputLayout) findViewById(R.id.cityTil);
        mPostalCodeTil = (TextInputLayout) findViewById(R.id.postCodeTil);
        countryTv = (TextView) findViewById(R.id.countryTv);
    }

    /**
     * Copies sender-information entries into the matching fields by key, compared ignoring case:
     * phone, street, street_n1 (building), street_n2 (flat), city and postcode. Entries with a
     * null value are skipped, and the cursor goes after the inserted text. A null map, or a field
     * with no matching key, leaves the current text as it is.
     */
    public void setViewData(PaymentModel model) {
        final Map<String, String> senderInfo = model.getSenderInformation();
        if (senderInfo != null) {
            for (Map.Entry<String, String> entry : senderInfo.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (entry.getValue() != null && entry.getKey().equalsIgnoreCase("phone")) {
                    phoneEv.setText(entry.getValue());
                    phoneEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("street")) {
                    streetEv.setText(entry.getValue());
                    streetEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("street_n1")) {
                    bdgNumEv.setText(entry.getValue());
                    bdgNumEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("street_n2")) {
                    apartmentNumEv.setText(entry.getValue());
                    apartmentNumEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("city")) {
                    cityEv.setText(entry.getValue());
                    cityEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("postcode")) {
                    postalCodeEv.setText(entry.getValue());
                    postalCodeEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("country")) {
                }
            }
        }
    }

    /**
     * The same watcher instance is attached to the street, building, flat, city and postal code
     * fields, so it receives changes from all five.
     */
    public void setUpTextListener(UserDataFragment.DotPayTextWatcher watcher) {
        streetEv.addTextChangedListener(watcher);
        bdgNumEv.addTextChangedListener(watcher);
        apartmentNumEv.addTextChangedListener(watcher);
        cityEv.addTextChangedListener(watcher);
        postalCodeEv.addTextChangedListener(watcher);
    }

    /**
     * Every check runs even after an earlier one fails, so each invalid field gets its error in
     * one pass. Each failure also requests focus, so focus ends on the last failing field in this
     * order. For example, with both city and postal code wrong, the postal code keeps focus.
     */
    public boolean isAllRequiredData() {
        boolean requiredControls = true;

        if (!isInputValidate(phoneEv, phoneRegex, isPhoneRequired)) {
            requiredControls = false;
        }
        if (!isInputValidate(streetEv, streetRegex, isStreetRequired)) {
            requiredControls = false;
        }
        if (!isInputValidate(bdgNumEv, buildingNumRegex, isBuildingNumRequired)) {
            requiredControls = false;
        }
        if (!isInputValidate(apartmentNumEv, flatNumRegex, isFlatRequired)) {
            requiredControls = false;
        }
        if (!isInputValidate(cityEv, cityRegex, isCityRequired)) {
            requiredControls = false;
        }
        if (!isPostCodeValidate(postalCodeEv, postalCodeRegex, isPostalCodeRequired)) {
            requiredControls = false;
        }
        return requiredControls;
    }

    /**
     * Clears any old error first. A field that is not required always passes, even if its text
     * does not match the regex. A required field fails with the missing-value message when empty.
     * It fails with the general message when its text does not match the regex in full, since
     * String.matches needs a full match. In both failure cases, focus and the keyboard move to the
     * field.
     */
    private boolean isInputValidate(EditText editText, String regex, boolean isRequired) {
        boolean result = true;
        editText.setError(null);
        String userInput = editText.getText().toString();
        if (isRequired) {
            if (!userInput.equalsIgnoreCase("")) {
                if (!userInput.matches(regex)) {
                    editText.setError(getContext().getString(R.string.dpsdk_validation_general));
                    showSoftKeyboard(editText);
                    result = false;
                }
            } else {
                editText.setError(getContext().getString(R.string.dpsdk_error_text));
                showSoftKeyboard(editText);
                result = false;
            }
        }
        return result;
    }

    /**
     * requestFocus comes first so the keyboard targets this field; SHOW_IMPLICIT makes this a
     * non-explicit request, so the system may decline to show it.
     */
    private void showSoftKeyboard(final EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Works like isInputValidate, except the regex is applied only when currentCountryPostCode is
     * POLISH_POSTAL_CODE. For example, with a non-Polish country selected and the field required,
     * "AB-12" passes because it is non-empty. With Poland selected, the same text must match
     * postalCodeRegex.
     */
    private boolean isPostCodeValidate(EditText editText, String regex, boolean isRequired) {
        boolean result = true;
        editText.setError(null);
        String userInput = editText.getText().toString();

        if (isRequired) {
            if (!userInput.equalsIgnoreCase("")) {
                // Only Polish postal codes are checked against the regex
                if (currentCountryPostCode == POLISH_POSTAL_CODE) {
                    if (!userInput.matches(regex)) {
                        editText.setError(getContext().getString(R.string.dpsdk_validation_general));
                        showSoftKeyboard(editText);
                        result = false;
                    }
                }
            } else {
                editText.setError(getContext().getString(R.string.dpsdk_error_text));
                showSoftKeyboard(editText);
                result = false;
            }
        }
        return result;
    }

    /**
     * Builds the spinner list only when countrySelected is "select"; otherwise nothing is shown or
     * stored. Choices keep their given order, except the one whose value equals countryDefault,
     * which goes to index 0. For example, choices A, POL, B with countryDefault "POL" give POL, A,
     * B and also make the postal code required. If several choices match countryDefault, only the
     * last one is kept and the others are left out of the list.
     */
    public void setSpinner(final List<Choice> listOfChoices) {
        Choice countryToBeFirst = null;
        List<Choice> countryChoiceList = new ArrayList<>();
        if (countrySelected != null && countrySelected.equalsIgnoreCase("select")) {
            for (Choice c : listOfChoices) {
                if (!c.getValue().equalsIgnoreCase(countryDefault)) {
                    countryChoiceList.add(c);
                } else {
                    countryToBeFirst = c;
                }
            }

            // The default country goes to the top of the list
            if (countryToBeFirst != null) {
                if (countryToBeFirst.getValue().equalsIgnoreCase(POLAND)) {
                    isPostalCodeRequired = true;
                }
                countryChoiceList.add(0, countryToBeFirst);
            }
            this.choices = listOfChoices;


            // ArrayAdapter shows each Choice through its toString. The spinner and
            // setSpinnerListener share the same list object, so a spinner position indexes the
            // matching Choice.
            ArrayAdapter<Choice> dataAdapter = new ArrayAdapter<Choice>(this.getContext(), android.R.layout.simple_spinner_dropdown_item, countryChoiceList);
            spinner.setAdapter(dataAdapter);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
            setSpinnerListener(countryChoiceList);
        }
    }

    /**
     * Applies the Polish postal-code rules: stores the regex as postalCodeRegex and caps input at
     * MAX_POLISH_POSTAL_CODE_LENGTH characters.
     */
    OnSelectedCountryListener onSelectCountryListener = new OnSelectedCountryListener() {
        @Override
        public void onSelectCountry(String regex) {
            setRegex(regex);
            setPostCodeMaxLen(MAX_POLISH_POSTAL_CODE_LENGTH);
        }
    };

    /**
     * Android also reports the spinner's initial selection here, so the rules of the first entry
     * (the default country, if found) apply before the user touches the spinner.
     */
    private void setSpinnerListener(final List<Choice> listOfChoices) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCountry = listOfChoices.get(position);
                country = selectedCountry.getValue();
                // For the Polish choice, each Field is applied in turn, and each one overwrites
                // the regex, the length cap and the required flag, so the last field wins.
                // Boolean.parseBoolean gives true only for "true" in any case; null or any other
                // text makes the postal code optional. If the choice has no fields, none of these
                // values change, including currentCountryPostCode.
                if (country.equalsIgnoreCase(POLAND)) {
                    Collection<Field> fields = selectedCountry.getFields();
                    for (Field f : fields) {
                        f.getRegex();
                        onSelectCountryListener.onSelectCountry(f.getRegex());
                        setPostalCodeRequired(Boolean.parseBoolean(f.getRequired()));
                        currentCountryPostCode = POLISH_POSTAL_CODE;
                    }
                } else {
                    // Any other country makes the postal code optional, turns off the regex check
                    // and allows up to MAX_FOREIGN_POSTAL_CODE_LENGTH characters.
                    setPostalCodeRequired(false);
                    countryDefault = "";
                    currentCountryPostCode = FOREIGN_POSTAL_CODE;
                    setPostCodeMaxLen(MAX_FOREIGN_POSTAL_CODE_LENGTH);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }

    /**
     * Returns true only when street, building, flat, city and postal code all hold text. It
     * ignores the required flags and regexes, and the phone text does not affect the result.
     */
    public boolean checkFieldsForEmptyValues() {
        String phone = phoneEv.getText().toString();
        String street = streetEv.getText().toString();
        String bdgNum = bdgNumEv.getText().toString();
        String apartment = apartmentNumEv.getText().toString();
        String city = cityEv.getText().toString();
        String postalCode = postalCodeEv.getText().toString();

        return !street.isEmpty() && !bdgNum.isEmpty() && !apartment.isEmpty() && !city.isEmpty() && !postalCode.isEmpty();
    }

    /**
     * Replaces every filter on the field with a single LengthFilter, so typed or pasted input
     * beyond len characters is cut off; each MaxLen setter below works the same way.
     */
    public void setPhoneMaxLen(int len) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        phoneEv.setFilters(FilterArray);
    }


    public void setStreetMaxLen(int len) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        streetEv.setFilters(FilterArray);
    }

    public void setBuildingMaxLen(int len) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        bdgNumEv.setFilters(FilterArray);
    }

    public void setFlatMaxLen(int len) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        apartmentNumEv.setFilters(FilterArray);
    }

    /**
     * The spinner listener also calls this with 6 or 20, which overrides any value set here
     * whenever the country changes.
     */
    public void setPostCodeMaxLen(int len) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        postalCodeEv.setFilters(FilterArray);
    }

    public void setCityMaxLen(int len) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(len);
        cityEv.setFilters(FilterArray);
    }

    public void setCountryDefault(String countryDefault) {
        this.countryDefault = countryDefault;
    }

    /**
     * Called only through onSelectCountryListener; it overwrites whatever setPostalCodeRegex
     * stored.
     */
    private void setRegex(String regex) {
        postalCodeRegex = regex;
    }

    public void setCountrySelected(String countrySelected) {
        this.countrySelected = countrySelected;
    }

    public String getPhone() {
        return phoneEv.getText().toString();
    }

    public String getStreet() {
        return streetEv.getText().toString();
    }

    public String getBuildingNum() {
        return bdgNumEv.getText().toString();
    }

    public String getFlatNum() {
        return apartmentNumEv.getText().toString();
    }

    public String getCity() {
        return cityEv.getText().toString();
    }

    public String getPostalCode() {
        return postalCodeEv.getText().toString();
    }

    public String getCountry() {
        return country;
    }

    public void setPhoneRequired(boolean phoneRequired) {
        isPhoneRequired = phoneRequired;
    }

    public void setStreetRequired(boolean streetRequired) {
        isStreetRequired = streetRequired;
    }

    public void setBuildingNumRequired(boolean buildingNumRequired) {
        isBuildingNumRequired = buildingNumRequired;
    }

    public void setFlatRequired(boolean flatRequired) {
        isFlatRequired = flatRequired;
    }

    public void setCityRequired(boolean cityRequired) {
        isCityRequired = cityRequired;
    }

    /**
     * setSpinner and the spinner listener also write this flag, so a value set here lasts only
     * until the next country selection.
     */
    public void setPostalCodeRequired(boolean postalCodeRequired) {
        isPostalCodeRequired = postalCodeRequired;
    }

    /**
     * Makes the keyboard's action key on the postal code field show Done.
     */
    public void setPostalCodeKeyboardDone() {
        postalCodeEv.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public void setCountryRequired(boolean countryRequired) {
        isCountryRequired = countryRequired;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Sets the floating hint of the wrapping TextInputLayout, not the text inside the field.
     */
    public void setPhoneTv(String phoneTv) {
        this.mPhoneTil.setHint(phoneTv);
    }

    public void setStreetTv(String streetTv) {
        this.mStreetTil.setHint(streetTv);
    }

    public void setBuildingNoTv(String buildingNo) {
        this.mBdgTil.setHint(buildingNo);
    }

    public void setFlatTv(String flatTv) {
        this.mApartmentNumTil.setHint(flatTv);
    }

    public void setPostCodeTv(String postCodeTv) {
        this.mPostalCodeTil.setHint(postCodeTv);
    }

    public void setCityTv(String cityTv) {
        this.mCityTil.setHint(cityTv);
    }

    public void setStreetRegex(String streetRegex) {
        this.streetRegex = streetRegex;
    }

    public void setBuildingNumRegex(String buildingNumRegex) {
        this.buildingNumRegex = buildingNumRegex;
    }

    public void setCountryTv(String countryTv) {
        this.countryTv.setText(countryTv);
    }

    public void setFlatNumRegex(String flatNumRegex) {
        this.flatNumRegex = flatNumRegex;
    }

    public void setCityRegex(String cityRegex) {
        this.cityRegex = cityRegex;
    }

    /**
     * Overwritten by the Polish field regex whenever the Polish country is selected.
     */
    public void setPostalCodeRegex(String postalCodeRegex) {
        this.postalCodeRegex = postalCodeRegex;
    }

    public void setPhoneRegex(String phoneRegex) {
        this.phoneRegex = phoneRegex;
    }
}
