/*
 * Inflates a layout with a styled next button and fills two spinners, one with months and one with
 * two-digit years. Month entries run from "01" to "12". Year entries are the last two digits of
 * the current year and of the nine years after it. Each list is shown through a plain ArrayAdapter
 * with the platform's simple spinner item layout.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class OTPPayFragment extends BaseFragment {

  Spinner monthSpinner;
  Spinner yearSpinner;
  Button nextButton;

  public static OTPPayFragment newInstance() {
    return new OTPPayFragment();
  }

  public OTPPayFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_otp_pay, null);
    setUpView(root);
    setStyle();
    return root;
  }

  private void setUpView(ViewGroup root) {
    nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
    monthSpinner = (Spinner) root.findViewById(R.id.monthSpinner);
    yearSpinner = (Spinner) root.findViewById(R.id.yearSpinner);
    List<String> months = new ArrayList<>();
    List<String> years = new ArrayList<>();
    for (int i = 1; i < 13; i++) {
      String month;
      // Single-digit months get a leading zero, so i = 3 becomes "03" while 11 stays "11", which
      // gives twelve two-character entries.
      if (i < 10) {
        month = "0" + i;
      } else {
        month = String.valueOf(i);
      }
      months.add(month);
    }
    for (int i = 0; i < 10; i++) {
      // Characters 2 and 3 of a four-digit year are its last two digits, so for i from 0 to 9 the
      // list holds ten consecutive two-digit years, starting with the current one.
      years.add(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + i).substring(2, 4));
    }
    ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(getActivity(),
        android.R.layout.simple_spinner_item, months);
    ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(getActivity(),
        android.R.layout.simple_spinner_item, years);
    monthSpinner.setAdapter(monthAdapter);
    yearSpinner.setAdapter(yearAdapter);
  }

  private void setStyle() {
    nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
    ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
  }

}
