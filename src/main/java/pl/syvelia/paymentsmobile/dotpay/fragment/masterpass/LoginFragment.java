/*
 * Shows the phone number from the "phone" argument and asks for a card number. On tap it strips
 * the spaces and, if anything is left, passes the number to the hosting MasterpassActivity. Any
 * other host activity breaks the cast. The button is styled from Configuration like the other
 * wallet screens.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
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

/**
 * Wallet user (argument "phone"): enters the card to pay with; the activity checks that it is in
 * the wallet.
 */
public class LoginFragment extends BaseFragment {

  private EditText cardNumberEditText;
  private Button nextButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_mp_login, null);
    ((TextView) root.findViewById(R.id.masterpassPhoneTv)).setText(getArguments().getString("phone"));
    cardNumberEditText = (EditText) root.findViewById(R.id.masterpassCardNumber);
    nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only the spaces are removed and only emptiness is checked; a number of any length or
        // content is passed on.
        String cardNumber = cardNumberEditText.getText().toString().replace(" ", "");
        if (cardNumber.isEmpty()) {
          cardNumberEditText.setError(getString(R.string.dpsdk_validation_missing_value));
        } else {
          ((MasterpassActivity) getActivity()).startMasterpassPaymentFragment(cardNumber);
        }
      }
    });
    // The colours come from Configuration, matching the other wallet fragments.
    nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    return root;
  }
}
