/*
 * Shows two parts of a payment-method picker in one scrolling ListView: the user's favourite
 * payment methods (cards and channels) as list rows, and a grid of all channels inside the list
 * footer. On each resume it restarts two loaders. Payment-method results go to the presenter for
 * filtering, which hands them back through showFavoritePaymentMethods(List) to be sorted and
 * shown; channel results fill the grid adapter directly. Swiping a favourite removes it from the
 * adapter and reports it to the presenter, whose callbacks can offer an undo snackbar. Card
 * removal and validation run in SyncService, and its RemoveEvent arrives over EventBus only while
 * the fragment is started.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.CreditCardRegistrationActivity;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentMethodsActivity;
import pl.syvelia.paymentsmobile.dotpay.adapter.ChannelAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.FavoritePaymentMethodsAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.OnChannelClickListener;
import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.ChannelInflater;
import pl.syvelia.paymentsmobile.dotpay.events.OnCreditCardListener;
import pl.syvelia.paymentsmobile.dotpay.events.RemoveEvent;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.listener.SwipeDismissListViewTouchListener;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.ChannelsLoader;
import pl.syvelia.paymentsmobile.dotpay.loader.PaymentsMethodsLoader;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.presenter.PaymentMethodPresenter;
import pl.syvelia.paymentsmobile.dotpay.service.SyncService;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.NetworkUtil;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;
import pl.syvelia.paymentsmobile.dotpay.view.ExpandableHeightGridView;

public class PaymentMethodsFragment extends BaseFragment implements PaymentMethodPresenter.View, PaymentMethodsActivity.Callbacks {
    /**
     * Both loaders are registered with the activity's support LoaderManager, not the fragment's,
     * so these ids share a namespace with any other loaders of the hosting activity.
     */
    private final static int PAYMENT_METHOD_LOADER = 1;
    private final static int CHANNEL_LOADER = 2;

    /**
     * View references are assigned in onCreateView and stay null until it has run.
     */
    ListView listView;
    ExpandableHeightGridView gridView;
    LinearLayout channelMainContainer;
    TextView mChannelLabel;
    TextView mFavoritePaymentMethodLabel;

    /**
     * Created and bound in onCreate, so it exists before any view callback or loader result can
     * reach it.
     */
    PaymentMethodPresenter presenter;

    private FavoritePaymentMethodsAdapter favoritePaymentMethodsAdapter;
    private ChannelAdapter channelAdapter;
    /**
     * Assigned in initSwipeDismissListener; it handles both touches and scrolling, and is told the
     * list size in the List overload of updateFavoriteList.
     */
    SwipeDismissListViewTouchListener touchListener;

    /**
     * Replaced by the loader's list on every load, not just refilled, so no other object should
     * keep a reference to it.
     */
    List<PaymentMethod> paymentMethodList = new ArrayList<>();
    List<Channel> channelList = new ArrayList<>();

    public static PaymentMethodsFragment newInstance() {
        PaymentMethodsFragment paymentMethodsFragment = new PaymentMethodsFragment();
        return paymentMethodsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are built in onCreate with empty lists, so they outlive view recreation and are
        // re-attached to the new views in onCreateView.
        favoritePaymentMethodsAdapter = new FavoritePaymentMethodsAdapter(getActivity(), 0, new ArrayList(0));
        // onChannelClickListener is a field initializer, which runs during construction, so it is
        // already non-null when passed to the inflater here.
        channelAdapter = new ChannelAdapter(new ChannelInflater(LayoutInflater.from(getContext()), onChannelClickListener, getContext()), getContext(), new ArrayList<>());
        presenter = new PaymentMethodPresenter();
        presenter.takeView(this);
    }

    OnChannelClickListener onChannelClickListener = new OnChannelClickListener() {
        @Override
        public void showUserView(Channel channel) {

            // Disabled is checked first, so a channel that is both disabled and offline only shows
            // the toast and never the offline dialog.
            if (channel.isDisable()) {
                Toast.makeText(getContext(), channel.getDisable_message(), Toast.LENGTH_SHORT).show();
            } else {
                if (channel.is_not_online()) {
                    createSimpleOkErrorDialog(channel);
                } else {
                    // The type is set to CHANNEL before the form opens; the offline dialog's OK
                    // path does the same.
                    channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                    PaymentManager.getInstance().initialPaymentForm(getActivity(), channel);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View result = inflater.inflate(R.layout.dpsdk_fragment_channel, container, false);
        initView(result);
        // Must follow initView, which assigns listView; setViewStyle in turn needs
        // channelMainContainer from initView.
        addGridViewAsListViewHeader();
        setViewStyle(getActivity());
        return result;
    }

    private void initView(View result) {
        listView = (ListView) result.findViewById(R.id.list);
        // Has to run before the two listener calls below, since makeScrollListener is invoked on
        // the touchListener this assigns.
        initSwipeDismissListener();
        listView.setOnTouchListener(touchListener);
        listView.setOnScrollListener(touchListener.makeScrollListener());
        channelMainContainer = (LinearLayout) result.findViewById(R.id.channelMainContainer);
    }

    private void initSwipeDismissListener() {

        // Every position reports as dismissable; the third argument is also a field initialized at
        // construction, so it is non-null here.
        touchListener = new SwipeDismissListViewTouchListener(listView, new SwipeDismissListViewTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return true;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                dismissPaymentMethod(reverseSortedPositions);
            }
        }, onCreditCardListener);
    }

    // List positions include the header view, so adapter items are offset by one.
    private void dismissPaymentMethod(int[] reverseSortedPositions) {
        // Positions arrive highest first, so removing one item never shifts an index still to be
        // handled; dismissing list positions 3 and 1 removes adapter items 2 then 0.
        for (int position : reverseSortedPositions) {
            // Items that are neither a card nor a channel are left in the adapter untouched.
            if (favoritePaymentMethodsAdapter.getItem(position - 1) instanceof PaymentCardInfo) {
                dismissPaymentCardInfo(position);
            } else if (favoritePaymentMethodsAdapter.getItem(position - 1) instanceof Channel) {
                dismissChannel(position);
            }
        }
        // One notify after all removals rather than one per item.
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
    }

    private void dismissChannel(int position) {
        Channel channel = ((Channel) favoritePaymentMethodsAdapter.getItem(position - 1));
        // The presenter is told before the adapter drops the item; remove works on the same object
        // that getItem returned.
        presenter.removeFavoriteChannel(channel);
        favoritePaymentMethodsAdapter.remove(favoritePaymentMethodsAdapter.getItem(position - 1));
    }


    private void dismissPaymentCardInfo(int position) {
        PaymentCardInfo paymentCardInfo = ((PaymentCardInfo) favoritePaymentMethodsAdapter.getItem(position - 1));
        presenter.removeFavoriteCreditCard(paymentCardInfo);
        favoritePaymentMethodsAdapter.remove(favoritePaymentMethodsAdapter.getItem(position - 1));
    }

    private void addGridViewAsListViewHeader() {
        // The footer is built first because it carries both the channel label and the grid that
        // initChannelView looks up inside it, so the grid scrolls as part of the list.
        View footer = initFooterView();
        View header = initHeaderView();
        initPaymentMethodView(footer, header);
        initChannelView(footer);
    }

    @NonNull
    private View initHeaderView() {
        View header = getActivity().getLayoutInflater().inflate(R.layout.view_header, null);
        mFavoritePaymentMethodLabel = (TextView) header.findViewById(R.id.favoriteLabelTv);
        // The header is disabled and non-clickable so taps on the label do nothing; it is also
        // added as non-selectable below.
        header.setClickable(false);
        header.setEnabled(false);
        return header;
    }

    @NonNull
    private View initFooterView() {
        View footer = getActivity().getLayoutInflater().inflate(R.layout.view_grid_footer, null);
        mChannelLabel = (TextView) footer.findViewById(R.id.channelLabelTv);
        footer.setClickable(false);
        footer.setEnabled(false);
        return footer;
    }

    private void initPaymentMethodView(View footer, View header) {
        listView.invalidate();
        listView.setSelectionAfterHeaderView();
        // Header and footer are added before setAdapter, which older ListView versions require;
        // the header is passed as not selectable.
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer);
        listView.setAdapter(favoritePaymentMethodsAdapter);
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
    }

    private void initChannelView(View footer) {
        gridView = (ExpandableHeightGridView) footer.findViewById(R.id.gridview);
        gridView.setExpanded(true);
        gridView.setAdapter(channelAdapter);
    }

    private void setViewStyle(Context context) {
        // The colour resource comes from Configuration and is resolved against the given context.
        channelMainContainer.setBackgroundColor(ResourcesHelper.getColor(context, Configuration.getChannelBackgroundColor()));
    }

    @Override
    public void setProgressIndicator(boolean active) {

    }

    private LoaderManager.LoaderCallbacks<AsyncResult<List<PaymentMethod>, Exception>> paymentMethodLoader =
            new LoaderManager.LoaderCallbacks<AsyncResult<List<PaymentMethod>, Exception>>() {

                @Override
                public Loader<AsyncResult<List<PaymentMethod>, Exception>> onCreateLoader(int id, Bundle bundle) {
                    return new PaymentsMethodsLoader(getActivity());
                }

                @Override
                public void onLoadFinished(Loader<AsyncResult<List<PaymentMethod>, Exception>> loader,
                                           AsyncResult<List<PaymentMethod>, Exception> result) {
                    hideSpinnerLoader();
                    if (result.getException() != null) {
                        showNetworkError(null);

                        loader.reset();
                    }
                    hideSpinnerLoader();
                    if (result.getData() != null) {
                        // Empties the previous list object before the reference is swapped for the
                        // loader's list.
                        paymentMethodList.clear();
                        paymentMethodList = result.getData();
                        // The presenter decides what counts as a favourite and answers through
                        // showFavoritePaymentMethods(List), where sorting and display happen.
                        presenter.filterFavoritePaymentMethods(paymentMethodList);
                    } else {
                        loader.reset();
                    }
                }

                @Override
                public void onLoaderReset(Loader<AsyncResult<List<PaymentMethod>, Exception>> loader) {
                }

            };

    private LoaderManager.LoaderCallbacks<AsyncResult<List<Channel>, Exception>> channelsLoaderLoader =
            new LoaderManager.LoaderCallbacks<AsyncResult<List<Channel>, Exception>>() {

                @Override
                public Loader<AsyncResult<List<Channel>, Exception>> onCreateLoader(int id, Bundle bundle) {
                    return new ChannelsLoader(getActivity());
                }

                @Override
                public void onLoadFinished(Loader<AsyncResult<List<Channel>, Exception>> loader,
                                           AsyncResult<List<Channel>, Exception> result) {
                    hideSpinnerLoader();
                    if (result.getException() != null) {
                        showNetworkError(null);

                        loader.reset();
                    }
                    hideSpinnerLoader();
                    if (result.getData() != null) {
                        channelList.clear();
                        channelList = result.getData();
                        updateChannelList(channelList);
                    } else {
                        loader.reset();
                    }
                }

                @Override
                public void onLoaderReset(Loader<AsyncResult<List<Channel>, Exception>> loader) {
                }

            };

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so onEventMainThread receives events only while
        // the fragment is started.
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
        // restartLoader discards any previous loader and its cached result, so both lists are
        // fetched again on every resume rather than reused.
        showFavoritePaymentMethods();
        showChannels();
        // Called on both resume and pause, so whatever this checks is re-run each time the
        // fragment enters and leaves the foreground.
        presenter.checkDeletedCards();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.checkDeletedCards();
    }

    @Override
    public void showFavoritePaymentMethods() {
        // The null bundle is passed to onCreateLoader, which ignores it and builds a
        // PaymentsMethodsLoader.
        getActivity().getSupportLoaderManager().restartLoader(PAYMENT_METHOD_LOADER, null, paymentMethodLoader);
    }

    @Override
    public void showFavoritePaymentMethods(List<PaymentMethod> paymentMethods) {
        // Sorts the caller's list in place before showing it, so the presenter's list is reordered
        // too.
        sortPaymentMethodList(paymentMethods);
        updateFavoriteList(paymentMethods);
    }

    @Override
    public void showCreditCard(List<PaymentCardInfo> notes) {
        // Appends to what the adapter already holds instead of replacing it; the label is then
        // driven by the total count, cards and everything else together.
        favoritePaymentMethodsAdapter.addAll(notes);
        listView.setAdapter(favoritePaymentMethodsAdapter);
        listView.invalidate();
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
        updateFavoriteTextLabel(favoritePaymentMethodsAdapter.getCount());
    }

    private void updateFavoriteTextLabel(int size) {
        if (size == 0) {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, false);
        } else {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, true);
        }
    }

    private void updateChannelTextLabel(int size) {
        if (size == 0) {
            ViewHelper.setVisible(mChannelLabel, false);
        } else {
            ViewHelper.setVisible(mChannelLabel, true);
        }
    }

    @Override
    public void showChannels() {
        getActivity().getSupportLoaderManager().restartLoader(CHANNEL_LOADER, null, channelsLoaderLoader);
    }


    @Override
    public void showRemoveChannelCancellationMessage(Channel channel) {
        // The undo action re-adds the channel through the presenter; the snackbar is anchored to
        // channelMainContainer.
        DialogFactory.createSnackBarWithAction(channelMainContainer, getString(R.string.dpsdk_payment_method_cancellation), getString(R.string.dpsdk_undo), initChannelRemoveAction(channel));
    }

    @Override
    public void showRemoveCreditCardCancellationMessage(PaymentCardInfo paymentCardInfo) {
        DialogFactory.createSnackBarWithAction(channelMainContainer, getString(R.string.dpsdk_payment_method_cancellation), getString(R.string.dpsdk_undo), initPaymentCardInfoRemoveAction(paymentCardInfo));
    }

    @Override
    public void startServiceForCardRemove(List<CreditCardInfo> list) {
        Intent i = new Intent(getActivity(), SyncService.class);
        // The same "credit_card_id" key carries a string list here and a single method id for
        // validation; the SYNC_TYPE extra tells the two requests apart.
        i.putStringArrayListExtra("credit_card_id", initCardIdsList(list));
        i.putExtra("pl.syvelia.dotpay.SYNC_TYPE", SyncService.REMOVE_CREDIT_CARDS);
        getActivity().startService(i);
    }

    @Override
    public void startServiceForCardValidation() {
        // Reads whatever payment method is stored in the shared PaymentModel, which
        // initPaymentFormWithSelectedChannel sets for channels.
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        Intent i = new Intent(getActivity(), SyncService.class);
        i.putExtra("credit_card_id", paymentModel.getPaymentMethod().getMethodId());
        i.putExtra("pl.syvelia.dotpay.SYNC_TYPE", SyncService.CHECK_CREDIT_CARD_AVAILABILITY);
        getActivity().startService(i);
    }

    @Override
    public void showUnregisteredCardMessage(PaymentMethod paymentMethod) {
        // The callback removes the card once the snackbar goes away, so there is no undo on this
        // path.
        DialogFactory.createSimpleSnackBarInfoWithCallback(channelMainContainer, mActivity.getString(R.string.dpsdk_unregistered_card_message), initCallback(paymentMethod));
    }

    @Override
    public void showNetworkError(String errorMessage) {
        // A null message falls back to the unknown-server-error string; the "Ok" button has no
        // action and only closes the snackbar.
        errorMessage = errorMessage == null ? mActivity.getString(R.string.dpsdk_unknown_server_error) : errorMessage;
        DialogFactory.createSnackBarWithAction(channelMainContainer, errorMessage, "Ok", null);
    }

    @NonNull
    private Snackbar.Callback initCallback(final PaymentMethod paymentMethod) {
        Snackbar.Callback callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                presenter.removePaymentCard(paymentMethod.getMethodId());
                // Calls the single-item overload, which removes by equality, not the List overload
                // that rebuilds the whole adapter.
                updateFavoriteList(paymentMethod);
            }
        };

        return callback;
    }

    /**
     * Unlike the List overload, this does not update touchListener's list size; the label hides
     * once no items remain.
     */
    private void updateFavoriteList(PaymentMethod paymentMethod) {
        favoritePaymentMethodsAdapter.remove(paymentMethod);
        listView.setAdapter(favoritePaymentMethodsAdapter);
        listView.invalidate();
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
        if (favoritePaymentMethodsAdapter.getCount() == 0) {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, false);
        } else {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, true);
        }
    }

    @Override
    public void showPaymentForm(PaymentMethod paymentMethod) {
        PaymentManager.getInstance().initialPaymentForm(getActivity(), paymentMethod);
    }

    private ArrayList<String> initCardIdsList(List<CreditCardInfo> list) {
        ArrayList<String> cardIds = new ArrayList<>();
        // Ids keep the order of the input list; an empty list gives an empty ArrayList.
        for (CreditCardInfo credit_cardInfo : list) {
            cardIds.add(credit_cardInfo.getCreditCardId());
        }
        return cardIds;
    }

    private View.OnClickListener initChannelRemoveAction(final Channel channel) {
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the method's name, this is the undo action: tapping it gives the removed
                // channel back to the presenter as a favourite.
                presenter.addFavoriteChannel(channel);
            }
        };
        return mOnClickListener;
    }

    private View.OnClickListener initPaymentCardInfoRemoveAction(final PaymentCardInfo paymentCardInfo) {
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The undo for a swiped card hands the card back to the presenter to change its
                // remove status rather than re-adding it here.
                presenter.changeCreditCardRemoveStatus(paymentCardInfo);
            }
        };
        return mOnClickListener;
    }

    OnCreditCardListener onCreditCardListener = new OnCreditCardListener() {
        @Override
        public void selectPaymentMethod(PaymentMethod paymentMethod) {
            PaymentMethod.PaymentMethodType paymentMethodType = paymentMethod.getPaymentMethodType();
            switch (paymentMethodType) {
                case CARD:
                    // Cards need a connection because their availability is checked through the
                    // presenter; offline, a connection error is shown and nothing is selected.
                    if (NetworkUtil.isNetworkConnected(getActivity())) {
                        presenter.checkPaymentCardAvailability(paymentMethod);
                    } else {
                        showNetworkError(mActivity.getString(R.string.dpsdk_error_connection_message));
                    }
                    break;
                case CHANNEL:
                    // Channels skip any check: the selection is stored in the shared PaymentModel
                    // and the form opens at once.
                    initPaymentFormWithSelectedChannel(paymentMethod);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showAddCreditCard() {
        Intent intent = new Intent(getActivity(), CreditCardRegistrationActivity.class);
        // The registration type is passed under "PAYMENT_EVENT_KEY" for the registration screen to
        // read.
        intent.putExtra("PAYMENT_EVENT_KEY", PaymentCardRegistrationFragment.CardRegistrationType.IN_PAYMENT);
        startActivity(intent);
        AnimationHelper.startAnimatedActivity(getActivity(), AnimationHelper.AnimationDirection.RIGHT_LEFT);
    }

    public void createSimpleOkErrorDialog(final Channel channel) {

        // The message joins the channel's own offline text and a general alert with a space.
        DialogFactory.createSimpleOkNoErrorDialog(getActivity(), channel.getNot_online_message() + " " + getActivity().getString(R.string.dpsdk_offline_channel_alert), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                // equalsIgnoreCase also matches "CREDIT_CARD"; card channels go to adding a new
                // card, other channels continue to the payment form despite being offline.
                if (channel.getGroup().equalsIgnoreCase("credit_card")) {
                    presenter.addNewCard();
                } else {
                    channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                    PaymentManager.getInstance().initialPaymentForm(getActivity(), channel);
                }
            }
        }).show();
    }

    @Override
    public void onBackPressedCallback() {
    }

    private void initPaymentFormWithSelectedChannel(PaymentMethod paymentMethod) {
        // Stored before the form opens, so later readers of the shared PaymentModel, such as
        // startServiceForCardValidation, see this selection.
        AppSDK.getInstance().getDataManager().getPaymentModel().setPaymentMethod(paymentMethod);
        PaymentManager.getInstance().initialPaymentForm(getActivity(), paymentMethod);
    }

    /**
     * With this EventBus, the onEventMainThread name makes delivery happen on the UI thread; only
     * RemoveEvent is acted on and other ResultEvents are ignored.
     */
    public void onEventMainThread(ResultEvent resultEvent) {
        if (resultEvent instanceof RemoveEvent) {
            setProgressIndicator(false);
            presenter.loadCreditCards(true);
            DialogFactory.createSimpleSnackBarInfo(channelMainContainer, mActivity.getString(R.string.dpsdk_removed_card_message));
        }
    }

    private void updateFavoriteList(List<PaymentMethod> list) {
        // The touch listener is told the new size before the adapter is refilled with the same
        // list.
        touchListener.setCurrentListSize(list.size());
        favoritePaymentMethodsAdapter.clear();
        favoritePaymentMethodsAdapter.addAll(list);
        listView.setAdapter(favoritePaymentMethodsAdapter);
        listView.invalidate();
        favoritePaymentMethodsAdapter.notifyDataSetChanged();
        updateFavoriteTextLabel(list);
    }

    private void updateFavoriteTextLabel(List<PaymentMethod> list) {
        if (list.size() == 0) {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, false);
        } else {
            ViewHelper.setVisible(mFavoritePaymentMethodLabel, true);
        }
    }

    private void sortPaymentMethodList(List<PaymentMethod> list) {
        sort(list);
    }

    private void sort(List<PaymentMethod> list) {
        // Sorts ascending by the comparator, then reverses, so the list ends in descending order:
        // if the comparator orders A, B, C, rows show C, B, A, and ties come out in flipped
        // relative order.
        Collections.sort(list, DateHelper.METHOD_PAYMENTS_COMPARATOR);
        Collections.reverse(list);
    }

    private void updateChannelList(List<Channel> list) {
        // Replaces the grid's contents wholesale; an empty list hides the channel label through
        // updateChannelTextLabel.
        channelAdapter.clear();
        channelAdapter.addAll(list);
        channelAdapter.notifyDataSetChanged();

        gridView.setAdapter(channelAdapter);
        gridView.invalidate();

        updateChannelTextLabel(list.size());
    }
}
