/*
 * Builds the card form, and on tap strips spaces from the number and checks both fields. Valid
 * input is passed with the session token to the hosting MasterpassActivity, which must be the host
 * or the cast fails. The button colours come from Configuration.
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
 * Adds the first card to a new wallet (argument "sessionToken"): number and expiry (MM/YY).
 */
public class CardDataFragment extends BaseFragment {

  private EditText cardNumberEditText;
  private EditText expDateEditText;
  private Button nextButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_card_data, null);
    // Read once, when the view is created; the fragment must be built with an arguments bundle, or
    // this call fails.
    final String sessionToken = getArguments().getString("sessionToken");
    cardNumberEditText = (EditText) root.findViewById(R.id.masterpassCardNumber);
    expDateEditText = (EditText) root.findViewById(R.id.masterpassExpDate);
    nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
    // The listener holds the token captured above, so each tap sends the same session.
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Grouped input such as "1234 5678" becomes "12345678"; this step checks only that
        // something is left.
        String cardNumber = cardNumberEditText.getText().toString().replace(" ", "");
        String expDate = expDateEditText.getText().toString().trim();
        if (cardNumber.isEmpty()) {
          cardNumberEditText.setError(getString(R.string.dpsdk_validation_missing_value));
        } else if (!expDate.matches("(0[1-9]|1[0-2])/[0-9]{2}")) {
          expDateEditText.setError(getString(R.string.dpsdk_validation_general));
        } else {
          ((MasterpassActivity) getActivity()).startCardAdding(cardNumber, expDate, sessionToken);
        }
      }
    });
    // The colours are applied on each view creation, so a change made in Configuration shows the
    // next time the view is built.
    nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    return root;
  }
}
