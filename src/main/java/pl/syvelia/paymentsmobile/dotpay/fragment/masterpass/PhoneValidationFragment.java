/*
 * Asks for a phone number, formats it while it is typed and forces an international prefix, then
 * saves it and starts token retrieval in the hosting MasterpassActivity. A formatting watcher and
 * a second watcher share the input. The second keeps phoneNumber in sync, toggles the next button
 * and prepends "+48" when the text does not begin with "+". On click the keyboard is hidden,
 * spaces are stripped, the number is stored in the SDK payment model, and the digits without "+"
 * go to getTokenWithNumber.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class PhoneValidationFragment extends BaseFragment {

  private EditText phoneNumberEditText;
  private Button nextButton;
  /**
   * The field starts empty so it is never null before the first edit.
   */
  private String phoneNumber = "";

  public static PhoneValidationFragment newInstance() {
    return new PhoneValidationFragment();
  }

  public PhoneValidationFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_phone_validation, null);
    setUpView(root);
    setStyle();
    return root;
  }

  private void setUpView(ViewGroup root) {
    nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
    nextButton.setEnabled(false);
    phoneNumberEditText = (EditText) root.findViewById(R.id.masterpassPhoneNumber);

    // This watcher is added before the custom one, so it is notified first on each change.
    phoneNumberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
    phoneNumberEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence != null) {
          phoneNumber = charSequence.toString();
          if (phoneNumber.length() > 0) {
            nextButton.setEnabled(true);
          } else {
            nextButton.setEnabled(false);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // This check relies on onTextChanged having just updated phoneNumber for the same edit.
        if (phoneNumber != null && phoneNumber.length() > 0) {
          if (!phoneNumber.substring(0, 1).equals("+")) {
            // The setText call re-enters these watchers: typing "5" gives "+485", onTextChanged
            // then stores "+485", and this check sees the leading "+" and stops, so the prefix is
            // added only once.
            phoneNumberEditText.setText("+48" + phoneNumberEditText.getText());
            // After the text is replaced, the cursor is put after the last character so typing
            // continues at the end.
            phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
          }
        }
      }
    });

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
        // The formatting watcher inserts spaces, so a field showing "+48 123 456 789" is stored as
        // "+48123456789" and sent as "48123456789".
        phoneNumber = phoneNumber.replace(" ", "");
        AppSDK.getInstance().getDataManager().getPaymentModel().setPhone(phoneNumber);
        String tokenNumber = phoneNumber.replace("+", "");
        ((MasterpassActivity) getActivity()).getTokenWithNumber(false, tokenNumber);
      }
    });
  }

  private void setStyle() {
    nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
  }

}
