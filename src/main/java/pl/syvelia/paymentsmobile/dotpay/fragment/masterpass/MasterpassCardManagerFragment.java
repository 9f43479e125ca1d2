/*
 * Shows a list of Masterpass credit cards passed in as fragment arguments and routes the user's
 * choice to payment. newInstance stores the cards in the argument bundle, onCreate reads them back
 * and builds the adapter with the selection listener, and onCreateView binds that adapter to the
 * list and applies the configured background. When a card is picked, the listener either hands the
 * card id to the hosting MasterpassActivity or records it in the SDK's payment model and opens
 * PaymentActivity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.adapter.MasterpassCreditCardsAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.OnMasterpassCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class MasterpassCardManagerFragment extends BaseFragment {

  View root;
  RecyclerView recyclerView;
  TextView mCardInfoTv;
  private RelativeLayout creditCardListContainer;
  private MasterpassCreditCardsAdapter creditCardsAdapter;

  /**
   * The adapter calls this with the chosen card's id, and the branch taken depends on which
   * activity currently hosts this fragment.
   */
  OnMasterpassCreditCardListener onCreditCardListener = new OnMasterpassCreditCardListener() {
    @Override
    public void selectCreditCard(String cardId) {
      if (getActivity() instanceof MasterpassActivity) {
        //already in masterpassActivity
        ((MasterpassActivity) getActivity()).startPaymentWithSelectedCard(cardId);
      } else {
        //store the selected card and open PaymentActivity
        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(cardId);

        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        // With CLEAR_TOP, an existing PaymentActivity in the task is brought forward and the
        // activities above it are finished, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AnimationHelper.startAnimatedActivity(getActivity(), AnimationHelper.AnimationDirection.RIGHT_LEFT);
      }
    }
  };

  public static MasterpassCardManagerFragment newInstance(ArrayList<CreditCard> cards) {
    MasterpassCardManagerFragment creditCardsListFragment = new MasterpassCardManagerFragment();
    Bundle bundle = new Bundle();
    // The "cards" key must match the one read back in onCreate.
    bundle.putParcelableArrayList("cards", cards);
    creditCardsListFragment.setArguments(bundle);
    return creditCardsListFragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ArrayList<CreditCard> cards = getArguments().getParcelableArrayList("cards");
    // A missing list becomes an empty one, so the adapter always gets a non-null list and simply
    // shows no rows.
    if (cards == null) {
      cards = new ArrayList<>();
    }
    // Built here rather than in onCreateView, so the same adapter and its cards are reused when
    // the view is recreated.
    creditCardsAdapter = new MasterpassCreditCardsAdapter(getActivity(), onCreditCardListener, cards);
  }

  public MasterpassCardManagerFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    root = inflater.inflate(R.layout.dpsdk_fragment_credit_cards_chooser, container, false);
    creditCardListContainer = (RelativeLayout) root.findViewById(R.id.credit_card_list_container);
    recyclerView = (RecyclerView) root.findViewById(R.id.creditCardsList);
    mCardInfoTv = (TextView) root.findViewById(R.id.cardInfoTv);
    recyclerView.setAdapter(creditCardsAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Runs after the lookups above because it colors the container found there.
    setUpStyle(getActivity());
    return root;
  }

  private void setUpStyle(Context context) {
    creditCardListContainer.setBackgroundColor(ResourcesHelper.getColor(context, Configuration.getPaymentCardManagerBackgroundColor()));
  }


  @Override
  public void onResume() {
    super.onResume();
  }
}
