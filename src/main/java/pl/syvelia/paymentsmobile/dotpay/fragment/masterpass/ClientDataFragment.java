/*
 * Collects the client's name and e-mail, plus the SMS code when the phone was not verified by the
 * merchant. It builds a RegistrationFinalize from those values and the payment model's phone. It
 * then hands that object to the hosting MasterpassActivity to move on to the card step. The
 * verified flag decides both whether the SMS field is shown and whether it is checked.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.RegistrationFinalize;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

/**
 * New wallet: the client's name and e-mail, and the SMS code unless the merchant verified the phone
 * (argument "isPhoneNumberVerrifiedByMerchant").
 */
public class ClientDataFragment extends BaseFragment {

  private EditText firstNameEditText;
  private EditText lastNameEditText;
  private EditText emailEditText;
  private EditText smsCodeEditText;
  private Button nextButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_client_data, null);
    // The key must match the caller's spelling exactly; a missing key reads as false, which shows
    // and requires the SMS field.
    final boolean isPhoneNumberVerified = getArguments().getBoolean("isPhoneNumberVerrifiedByMerchant");
    firstNameEditText = (EditText) root.findViewById(R.id.masterpassFirstName);
    lastNameEditText = (EditText) root.findViewById(R.id.masterpassLastName);
    emailEditText = (EditText) root.findViewById(R.id.masterpassEmail);
    smsCodeEditText = (EditText) root.findViewById(R.id.masterpassSmsCode);
    // The SMS field is hidden when the phone is verified, and it is then left out of both
    // validation and the request.
    ViewHelper.setVisible(smsCodeEditText, !isPhoneNumberVerified);
    nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The non-short-circuit & calls isFilled on every field, so every empty field gets its
        // error mark in one tap, not only the first.
        boolean filled = isFilled(firstNameEditText) & isFilled(lastNameEditText) & isFilled(emailEditText);
        if (!isPhoneNumberVerified) {
          filled &= isFilled(smsCodeEditText);
        }
        if (filled) {
          // All '+' signs are removed from the phone before it is sent; the payment model must
          // hold a phone here, or this line fails.
          String phone = AppSDK.getInstance().getDataManager().getPaymentModel().getPhone().replace("+", "");
          // The values are passed as typed, untrimmed; trimming is used only for the emptiness
          // check. The SMS code is null when the phone is verified.
          RegistrationFinalize registrationFinalize = new RegistrationFinalize(phone,
              firstNameEditText.getText().toString(), lastNameEditText.getText().toString(),
              emailEditText.getText().toString(), isPhoneNumberVerified ? null : smsCodeEditText.getText().toString());
          ((MasterpassActivity) getActivity()).startCardDataFragment(isPhoneNumberVerified, registrationFinalize);
        }
      }
    });
    nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    return root;
  }

  /**
   * Whitespace-only input counts as empty: the field gets the missing-value error and the method
   * returns false.
   */
  private boolean isFilled(EditText editText) {
    if (editText.getText().toString().trim().isEmpty()) {
      editText.setError(getString(R.string.dpsdk_validation_missing_value));
      return false;
    }
    return true;
  }
}
