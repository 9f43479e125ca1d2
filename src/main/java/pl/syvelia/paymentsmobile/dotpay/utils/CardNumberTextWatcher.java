/*
 * Reformats the watched field after every edit by removing non-digits and putting a space after
 * each fourth digit.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a card number in groups of four digits.
 */
public class CardNumberTextWatcher implements TextWatcher {

    private final EditText editText;

    public CardNumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Old spaces are dropped too, so the grouping is always rebuilt; "12345" becomes "1234 5".
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Adds a space before digits 5, 9, 13 and so on; the length is not capped.
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Replacing only when the text differs stops a correctly grouped text from being rewritten
        // again.
        if (!grouped.toString().equals(s.toString())) {
            // Detaching first keeps replace from calling afterTextChanged again on this watcher.
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), grouped);
            editText.addTextChangedListener(this);
        }
    }
}
