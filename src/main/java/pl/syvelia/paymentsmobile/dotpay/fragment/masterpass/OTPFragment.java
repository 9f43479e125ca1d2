/*
 * Collects a one-time password and passes it, together with a request token taken from the
 * fragment arguments, to the hosting MasterpassActivity. The next button starts disabled, and a
 * text watcher on the input enables it only while the field holds at least one character. A second
 * link asks the activity to resend the code with the same token. The host must be a
 * MasterpassActivity because both click handlers cast to it.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class OTPFragment extends BaseFragment {

  private EditText otpET;
  private Button nextButton;
  private TextView otpSendAgainTV;
  private String requestToken;

  public static OTPFragment newInstance() {
    return new OTPFragment();
  }

  public OTPFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_otp, null);
    // The token is read before setUpView so that both click handlers capture it, and the arguments
    // must carry a "requestToken" entry.
    requestToken = getArguments().getString("requestToken");
    setUpView(root);
    setStyle();
    return root;
  }

  private void setUpView(ViewGroup root) {
    nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
    // The button stays disabled until the watcher sees input, so an empty code cannot be
    // submitted.
    nextButton.setEnabled(false);

    otpET = (EditText) root.findViewById(R.id.masterpassOTP);
    otpSendAgainTV = (TextView) root.findViewById(R.id.masterpassSendAgain);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((MasterpassActivity) getActivity()).startPaymentWithOTP( otpET.getText().toString(), requestToken);
      }
    });

    otpSendAgainTV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MasterpassActivity) getActivity()).sendOTPAgain(requestToken);
      }
    });

    otpET.addTextChangedListener(new DotPayTextWatcher());
  }

  /**
   * Only afterTextChanged acts, and it re-evaluates the button after every edit, deletions
   * included.
   */
  public class DotPayTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
      checkFieldsForEmptyValues();
    }
  }

  private void setStyle() {
    nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
  }

  private void checkFieldsForEmptyValues() {
    String cardNum = otpET.getText().toString();

    // Any non-empty text counts, with no check on length or digits, and clearing the field
    // disables the button again.
    if (cardNum.length() > 0) {
      nextButton.setEnabled(true);
    } else {
      nextButton.setEnabled(false);
    }
  }
}
