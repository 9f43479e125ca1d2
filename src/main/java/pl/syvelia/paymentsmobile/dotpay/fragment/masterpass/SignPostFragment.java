/*
 * Offers a yes/no choice and forwards it to the hosting MasterpassActivity: yes starts the wallet
 * selector payment and no opens the registration step. Both buttons get the same configured text
 * color and background. The host must be a MasterpassActivity because each click handler casts to
 * it.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class SignPostFragment extends BaseFragment {

  Button yesButton;
  Button noButton;

  public static SignPostFragment newInstance() {
    return new SignPostFragment();
  }

  public SignPostFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_sign_post, null);
    setUpView(root);
    setStyle();
    return root;
  }

  /**
   * Both lookups have to run before setStyle, which onCreateView calls next and which styles these
   * fields.
   */
  private void setUpView(ViewGroup root) {
    yesButton = (Button) root.findViewById(R.id.masterpassWalletYesBtn);
    noButton = (Button) root.findViewById(R.id.masterpassWalletNoBtn);

    yesButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // This is a debug log only, and the payment start below does not depend on it.
        Log.d("YES", "onClick");

        ((MasterpassActivity)  getActivity()).startWalletSelectorPayment();
      }
    });

    noButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((MasterpassActivity) getActivity()).startRegistrationFragment();
      }
    });


  }

  /**
   * The same color and background resource are applied to both buttons, so neither choice stands
   * out over the other.
   */
  private void setStyle() {
    yesButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(yesButton, Configuration.getMasterpassButtonBackgroundColorResource());

    noButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(noButton, Configuration.getMasterpassButtonBackgroundColorResource());
  }
}
