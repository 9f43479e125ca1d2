/*
 * Uses one request token from the arguments for two paths: the button sends the typed password to
 * startPayment, and the SMS link opens the one-time-code screen. The host must be a
 * MasterpassActivity. The token is captured when the view is created and is shared by both
 * listeners.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * Wallet login (argument "requestToken"): the wallet password, or a one-time SMS code instead.
 */
public class MPPayFragment extends BaseFragment {

  private EditText passwordEditText;
  private Button nextButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_mp_pay, null);
    // A missing argument gives null, and that null is then passed to both actions.
    final String requestToken = getArguments().getString("requestToken");
    passwordEditText = (EditText) root.findViewById(R.id.masterpassPassword);
    nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The password is neither trimmed nor stripped, so a password of spaces only is not empty
        // and is sent as typed.
        String password = passwordEditText.getText().toString();
        if (password.isEmpty()) {
          passwordEditText.setError(getString(R.string.dpsdk_validation_missing_value));
        } else {
          ((MasterpassActivity) getActivity()).startPayment(password, requestToken);
        }
      }
    });
    // This path needs no password input and goes straight to the code screen with the same token.
    root.findViewById(R.id.masterpassSendSms).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MasterpassActivity) getActivity()).startOTPFragment(requestToken);
      }
    });
    // Only the main button is styled; the SMS link keeps its layout style.
    nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    return root;
  }
}
