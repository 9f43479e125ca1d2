/*
 * Shows the user's saved payment cards and lets them mark one as the default, remove cards by
 * swiping with an undo option, and open card registration. The fragment acts as the view for
 * CreditCardListPresenter. Lifecycle callbacks ask the presenter to load cards and channels, and
 * the presenter calls back into the View methods here to fill the list, show the undo snackbar or
 * start SyncService through intents. Results come back as EventBus events, received only between
 * onStart and onStop, and they drive list reloads, the add-card button and error toasts.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.CreditCardRegistrationActivity;
import pl.syvelia.paymentsmobile.dotpay.adapter.CreditCardsAdapter;
import pl.syvelia.paymentsmobile.dotpay.events.AvailableChannelEvent;
import pl.syvelia.paymentsmobile.dotpay.events.OnCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.events.RemoveEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.listener.SwipeableRecyclerViewTouchListener;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.presenter.CreditCardListPresenter;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;

public class PaymentCardManagerFragment extends BaseFragment implements CreditCardListPresenter.View, View.OnClickListener {
    public static final String MERCHANT_ID = "merchant";
    public static final String CURRENCY = "currency";
    public static final String LANGUAGE = "language";
    /**
     * Orders cards by registration date. sortAndReverse uses it in ascending order and then
     * reverses the list so the newest card comes first.
     */
    private static final TransactionComparator METHOD_PAYMENTS_COMPARATOR = new TransactionComparator();
    private String TAG = this.getClass().getName();

    /**
     * Besides packing merchant, currency and language into the arguments, this stores the merchant
     * id in the SDK preferences as soon as the fragment is created. The same argument bundle is
     * later forwarded unchanged to SyncService and to the registration activity.
     */
    public static PaymentCardManagerFragment newInstance(String merchantID, String currency, String language) {
        PaymentCardManagerFragment creditCardsListFragment = new PaymentCardManagerFragment();

        AppSDK.getInstance().getPreferencesManager().setMerchant_Id(merchantID);
        Bundle bundle = new Bundle();
        bundle.putString(MERCHANT_ID, merchantID);
        bundle.putString(CURRENCY, currency);
        bundle.putString(LANGUAGE, language);
        creditCardsListFragment.setArguments(bundle);
        return creditCardsListFragment;
    }

    RecyclerView recyclerView;
    TextView mCardInfoTv;
    Button addCreditCardButton;

    private CreditCardsAdapter creditCardsAdapter;
    private CreditCardListPresenter presenter;
    private RelativeLayout creditCardListContainer;
    View root;

    /**
     * Tapping a card only asks for confirmation. The presenter changes the default card only when
     * the dialog's positive button is pressed.
     */
    OnCreditCardListener onCreditCardListener = new OnCreditCardListener() {


        @Override
        public void selectPaymentMethod(final PaymentMethod id) {
            DialogFactory.createSimpleOkErrorDialog(getActivity(), getString(R.string.dpsdk_set_default_card), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    presenter.setDefaultPaymentMethod(id);
                }
            }).show();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and presenter are created in onCreate, not onCreateView. With
        // setRetainInstance(true) they outlive view recreation and are attached to each newly
        // inflated RecyclerView. The adapter starts empty until showCreditCard supplies data.
        creditCardsAdapter = new CreditCardsAdapter(getActivity(), onCreditCardListener, new ArrayList<PaymentCardInfo>(0));
        presenter = new CreditCardListPresenter();
        presenter.takeView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.dpsdk_fragment_credit_cards, container, false);
        creditCardListContainer = (RelativeLayout) root.findViewById(R.id.credit_card_list_container);
        recyclerView = (RecyclerView) root.findViewById(R.id.creditCardsList);
        mCardInfoTv = (TextView) root.findViewById(R.id.cardInfoTv);
        addCreditCardButton = (Button) root.findViewById(R.id.addCreditCardBtn);
        // The button stays unclickable until showCardRegistrationButton(true) reports an available
        // channel.
        addCreditCardButton.setClickable(false);
        addCreditCardButton.setOnClickListener(this);

        // Set up credit card list
        recyclerView.setAdapter(creditCardsAdapter);
        recyclerView.setHasFixedSize(true);

        // Every row can be swiped in either direction, and both directions do the same thing: each
        // dismissed position goes to dismissPaymentCardInfo.
        SwipeableRecyclerViewTouchListener swipeTouchListener = new SwipeableRecyclerViewTouchListener(recyclerView,
                new SwipeableRecyclerViewTouchListener.SwipeListener() {
                    @Override
                    public boolean canSwipeLeft(int position) {
                        return true;
                    }

                    @Override
                    public boolean canSwipeRight(int position) {
                        return true;
                    }

                    @Override
                    public void onDismissedBySwipeLeft(RecyclerView recyclerView, int[] reverseSortedPositions) {
                        for (int position : reverseSortedPositions) {
                            dismissPaymentCardInfo(position);
                        }

                    }

                    @Override
                    public void onDismissedBySwipeRight(RecyclerView recyclerView, int[] reverseSortedPositions) {
                        for (int position : reverseSortedPositions) {
                            dismissPaymentCardInfo(position);
                        }
                    }
                });
        recyclerView.addOnItemTouchListener(swipeTouchListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        setUpStyle(getActivity());
        return root;
    }

    /**
     * Looks up the card at the adapter position and hands it to the presenter for removal.
     */
    private void dismissPaymentCardInfo(int position) {
        PaymentCardInfo paymentCardInfo = creditCardsAdapter.getItem(position);
        presenter.removeFavoriteCreditCard(paymentCardInfo);
    }

    private void setUpStyle(Context context) {
        creditCardListContainer.setBackgroundColor(ResourcesHelper.getColor(context, Configuration.getPaymentCardManagerBackgroundColor()));
        addCreditCardButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(addCreditCardButton, Configuration.getButtonBackgroundColorResource());

    }

    /**
     * EventBus delivers this method on the main thread because of its name, and only while the
     * fragment is registered between onStart and onStop. Each check is a separate if, so an event
     * that is an instance of several of these types is handled by every matching branch. A
     * RemoveEvent reloads the cards, an AvailableChannelEvent updates the button and stores the
     * returned channels in the SDK-wide payment model, and a SyncEvent goes to handleErrorResult.
     */
    public void onEventMainThread(ResultEvent resultEvent) {
        if (resultEvent instanceof RemoveEvent) {
            setProgressIndicator(false);
            presenter.loadCreditCards();
        }

        if (resultEvent instanceof AvailableChannelEvent) {
            showCardRegistrationButton(((AvailableChannelEvent) resultEvent).isChannelAvailable());
            AppSDK.getInstance().getDataManager().getPaymentModel().setChannels(((AvailableChannelEvent) resultEvent).getChannelList());
        }
        if (resultEvent instanceof SyncEvent) {
            handleErrorResult(resultEvent);
        }
    }

    private void handleErrorResult(ResultEvent resultEvent) {
        // Statuses 30 and 31 both close the spinner and show the event's name in a toast; any
        // other status is ignored here.
        switch (resultEvent.getStatus()) {
            case 30:
                hideSpinnerLoader();
                Toast.makeText(getContext(), ((SyncEvent) resultEvent).getName(), Toast.LENGTH_SHORT).show();
                break;
            case 31:
                hideSpinnerLoader();
                Toast.makeText(getContext(), ((SyncEvent) resultEvent).getName(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means results that arrive while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When one-click is enabled, the button's state waits on the channel-list request.
        // Otherwise the button is hidden at once. Cards are reloaded and deleted cards are checked
        // on every resume.
        if (PaymentManager.getInstance().isOneClickEnabled()) {
            presenter.getChannelList();
        } else {
            showCardRegistrationButton(false);
        }
        presenter.loadCreditCards();
        presenter.checkDeletedCards();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, with its adapter and presenter, across activity recreation.
        setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // checkDeletedCards runs on pause as well as on resume, so it also runs when the user
        // leaves the screen.
        presenter.checkDeletedCards();
    }

    @Override
    public void onClick(View v) {
        if (addCreditCardButton.getId() == R.id.addCreditCardBtn) {
            presenter.addNewCard();
        }
    }

    @Override
    public void setProgressIndicator(boolean active) {

    }

    /**
     * The empty-state message and the list are toggled before the data is replaced. The given list
     * itself is sorted in place.
     */
    @Override
    public void showCreditCard(List<PaymentCardInfo> creditCardInfoList) {
        if (creditCardInfoList.isEmpty()) {
            showMessageForEmptyList();
        } else {
            showCardList();
        }
        replaceWithNewData(creditCardInfoList);
    }


    private void replaceWithNewData(List<PaymentCardInfo> creditCardInfoList) {
        sortAndReverse(creditCardInfoList);
        creditCardsAdapter.replaceData(creditCardInfoList);
    }

    @Override
    public void startServiceForChannelList() {
        // Forwards the fragment's arguments (merchant, currency, language) to SyncService as the
        // input for the channel-list request.
        Bundle bundle = getArguments();
        Intent i = new Intent(getActivity(), SyncService.class);
        i.putExtra("channelInputData", bundle);
        i.putExtra("pl.syvelia.dotpay.SYNC_TYPE", SyncService.GET_CHANNEL_LIST);
        getActivity().startService(i);
    }

    @Override
    public void showMessageForEmptyList() {
        ViewHelper.setVisible(mCardInfoTv, true);
        ViewHelper.setVisible(recyclerView, false);
    }

    @Override
    public void showCardRegistrationButton(boolean isAvailable) {
        // When registration is unavailable, the button is hidden and a snackbar tells the user
        // one-click is off. Its text comes from the activity captured in BaseFragment.onCreate.
        // The clickable flag is left unchanged.
        if (isAvailable) {
            addCreditCardButton.setClickable(true);
            ViewHelper.setVisible(addCreditCardButton, true);
        } else {
            ViewHelper.setVisible(addCreditCardButton, false);
            addCreditCardButton.setVisibility(View.INVISIBLE);
            DialogFactory.createSimpleSnackBarInfo(root, mActivity.getString(R.string.dpsdk_one_click_option_deactiveted));
        }
    }

    private void showCardList() {
        ViewHelper.setVisible(mCardInfoTv, false);
        ViewHelper.setVisible(recyclerView, true);
    }

    @Override
    public void refreshList() {
        creditCardsAdapter.notifyDataSetChanged();
    }

    /**
     * Collections.sort is stable, so reversing also flips the order of cards with equal dates. For
     * example, cards registered on days 1, 3 and 2 sort to 1, 2, 3 and then become 3, 2, 1.
     */
    private void sortAndReverse(List<PaymentCardInfo> creditCardInfoList) {
        Collections.sort(creditCardInfoList, METHOD_PAYMENTS_COMPARATOR);
        Collections.reverse(creditCardInfoList);
    }


    @Override
    public void showAddCreditCard() {
        // Starts registration with the same arguments bundle and the PRIOR_PAYMENT type, then
        // applies a right-to-left transition to the host activity.
        Bundle bundle = getArguments();
        Intent intent = new Intent(getActivity(), CreditCardRegistrationActivity.class);
        intent.putExtra(CreditCardRegistrationActivity.REGISTRATION_DATA, bundle);
        intent.putExtra("PAYMENT_EVENT_KEY", PaymentCardRegistrationFragment.CardRegistrationType.PRIOR_PAYMENT);
        startActivity(intent);
        AnimationHelper.startAnimatedActivity(getActivity(), AnimationHelper.AnimationDirection.RIGHT_LEFT);
    }

    @Override
    public void showRemoveCreditCartCancellationMessage(PaymentCardInfo paymentCardInfo) {
        // The snackbar's undo action calls changeCreditCardRemoveStatus for the card that was just
        // swiped away.
        DialogFactory.createSnackBarWithAction(creditCardListContainer, getString(R.string.dpsdk_payment_method_cancellation), getString(R.string.dpsdk_undo), initPaymentCardInfoRemoveAction(paymentCardInfo));
    }

    @Override
    public void startService(List<CreditCardInfo> list) {
        // Sends only the card ids to SyncService for removal. An empty list still starts the
        // service, with an empty id list.
        Intent i = new Intent(getActivity(), SyncService.class);
        i.putStringArrayListExtra("credit_card_id", initCardIdsList(list));
        i.putExtra("pl.syvelia.dotpay.SYNC_TYPE", SyncService.REMOVE_CREDIT_CARDS);
        getActivity().startService(i);
    }

    private ArrayList<String> initCardIdsList(List<CreditCardInfo> list) {
        ArrayList<String> cardIds = new ArrayList<String>();
        for (CreditCardInfo credit_cardInfo : list) {
            cardIds.add(credit_cardInfo.getCreditCardId());
        }
        return cardIds;
    }

    private View.OnClickListener initPaymentCardInfoRemoveAction(final PaymentCardInfo PaymentCardInfo) {
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.changeCreditCardRemoveStatus(PaymentCardInfo);
            }
        };
        return mOnClickListener;
    }


    /**
     * Compares registration dates after DateHelper parses them. The comparator is typed for
     * PaymentMethod and is used on PaymentCardInfo lists, so it sees the cards through that
     * supertype.
     */
    static class TransactionComparator implements Comparator<PaymentMethod> {
        @Override
        public int compare(PaymentMethod paymentMethod1, PaymentMethod paymentMethod2) {
            return DateHelper.paymentMethodDate(paymentMethod1.getRegistrationDate()).compareTo(DateHelper.paymentMethodDate(paymentMethod2.getRegistrationDate()));
        }
    }

}
