/*
 * Runs the wallet part of the payment SDK as one activity that swaps fragments inside
 * R.id.fragment_container. setUpView reads the phone number, its merchant-verified flag and the
 * recipient id from the shared payment model, then either requests a wallet token or shows phone
 * entry. Every server step is an asynchronous Retrofit call bracketed by showProgressDialog and
 * hideProgressDialog. Its callback opens the next fragment, asks the host app's payment callback
 * to create an authorization, falls back to the plain credit card channel form, or shows a toast
 * and stays put. Refresh tokens are saved through PreferencesManager and session tokens in the
 * payment model. A chosen card ends in pay() or startWalletSelectorPayment(), which open
 * PaymentActivity and finish this one.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.CardDataFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.ClientDataFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.LoginFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MPPayFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassAuthorizationCallback;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassCardManagerFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.OTPFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.PhoneValidationFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.SignPostFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PreferencesManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.MasterpassActionType;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Account;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CheckCardNumber;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCardResponse;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.MasterpassWalletLogin;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.OTPInit;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.RegistrationFinalize;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Token;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.Settings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity is responsible for Masterpass UI and logic
 */
public class MasterpassActivity extends BaseActivity {

    public final String TAG = this.getClass().getName();
    /**
     * Shared invoker instance used for every wallet request below; each request is sent with
     * merchantId as the first argument.
     */
    DotPayInvoker dotPayInvoker = DotPayInvoker.getInstance();
    Toolbar toolbar;
    /**
     * Holds the dialog opened by the most recent showProgressDialog call. hideProgressDialog
     * dismisses whatever is stored here, so each path that shows the dialog hides it exactly once,
     * usually at the last step of a chain of calls.
     */
    ProgressDialog progress;
    /**
     * Starts as true and is overwritten from the payment model in setCurrentFragment and from the
     * argument of startSignPostFragment. startRegistrationFragment reads it to choose between
     * direct authorization and the SMS registration request, and it is forwarded to
     * ClientDataFragment.
     */
    boolean isPhoneNumberVerrifiedByMerchant = true;
    private String merchantId;
    /**
     * Phone number sent to getToken and registrationInit and handed to LoginFragment.
     * setCurrentFragment and startRegistrationFragment strip '+' from it; getTokenWithNumber
     * stores it as given.
     */
    private String phoneNumber;
    /**
     * Becomes true only when a getToken response reports the number as already logged in; no shown
     * code sets it back to false. After the host app creates an authorization, it decides between
     * LoginFragment (true) and ClientDataFragment (false).
     */
    private boolean isLoggedIn = false;
    private FrameLayout progressBar;
    /**
     * Created in onStart. The network callbacks that save refresh tokens use it, so they depend on
     * onStart having run first.
     */
    private PreferencesManager preferenceManager;
    /**
     * Registered with PaymentManager in setUpView, so the host app can report back here once it
     * has tried to create an authorization after onPaymentShouldCreateAuthorization.
     */
    private MasterpassAuthorizationCallback masterpassAuthorizationCallback = new MasterpassAuthorizationCallback() {
        @Override
        public void authorizationCreateResult(boolean isAuthorizationCreated) {
            // A created authorization continues the wallet flow. A failed one cancels the whole
            // payment and closes this screen.
            if(isAuthorizationCreated) {
                if(isLoggedIn)
                {
                    // The phone is already known to the wallet, so the user only has to log in.
                    startLoginFragment();
                }
                else {
                    ClientDataFragment clientDataFragment = new ClientDataFragment();
                    Bundle bundle = new Bundle();
                    // The flag goes into the fragment arguments under this exact key, which
                    // ClientDataFragment must use to read it.
                    bundle.putBoolean("isPhoneNumberVerrifiedByMerchant", isPhoneNumberVerrifiedByMerchant);
                    clientDataFragment.setArguments(bundle);
                    AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, clientDataFragment, true);
                    toolbar.setTitle(R.string.dpsdk_masterpass);
                }
            }else{
                // reset payment channel on cancel masterpass action
                AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(null);
                // Cancel path: the last selected channel, the saved method type and the last
                // selected method id are reset, so the next attempt starts with nothing chosen.
                AppSDK.getInstance().getPreferencesManager().removeMethodType();
                AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId("");
                // The SDK step is moved back to CHANNEL_VIEW before the cancel event is sent.
                AppSDK.getInstance().setCurrentDotPayStep(AppSDK.DotPayStep.CHANNEL_VIEW);
                // The CANCELLED result is posted on the default EventBus with no payment details,
                // before the data manager is cleared and the activity finishes.
                EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult("CANCELLED", MasterpassActivity.this.getString(R.string.authorization_create_failed))));
                AppSDK.getInstance().getDataManager().clear();
                finish();
            }
        }

        // User authorization results are ignored here. Navigation depends only on
        // authorizationCreateResult.
        @Override
        public void authorizeUserResult(boolean isUserAuthorize) {

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // A new PreferencesManager is built on every start, so refresh tokens are written through
        // a manager bound to this activity's current context.
        preferenceManager = new PreferencesManager(this);
    }

    @Override
    protected void onDestroy() {
        // The global callback is cleared only if it is still this instance's own. A newer
        // MasterpassActivity that registered its own callback is left untouched.
        if (PaymentManager.getInstance().getMasterpassAuthorizationCallback() == masterpassAuthorizationCallback)
            PaymentManager.getInstance().setMasterpassAuthorizationCallback(null);
        super.onDestroy();
    }


    @Override
    public void setUpView(Bundle savedInstanceState) {
        // The layout is set first because initToolBar and setCurrentFragment look up views and the
        // fragment container in it.
        setContentView(R.layout.dpsdk_activity_masterpass);
        initToolBar();
        // setCurrentFragment may start a Retrofit request. Its callback is delivered later on the
        // main thread, so the callback registration on the next line is in place before any
        // response is handled.
        setCurrentFragment();
        PaymentManager.getInstance().setMasterpassAuthorizationCallback(masterpassAuthorizationCallback);
        // This in-layout progress overlay is hidden at start; the progress shown during requests
        // comes from the ProgressDialog.
        progressBar = (FrameLayout) this.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    // set up toolbar
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Toolbar background and title colours come from the SDK Configuration and are resolved
        // through ResourcesHelper.
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_payment_title_header);
        // The toolbar is installed as the action bar so its home button arrives in
        // onOptionsItemSelected.
        setSupportActionBar(toolbar);
    }

    // set up back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow behaves exactly like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Chooses the first screen from the payment model. For example, a stored phone "+123456789"
     * becomes "123456789" and a token request is sent; a null or empty phone opens
     * PhoneValidationFragment instead.
     */
    public void setCurrentFragment() {
        phoneNumber = AppSDK.getInstance().getDataManager().getPaymentModel().getPhone();
        // remove not needed "+" char before phone number
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            phoneNumber = phoneNumber.replace("+", "");
        }
        // merchantId and the verified flag are read before getToken runs, because that request and
        // its follow-ups use both fields.
        isPhoneNumberVerrifiedByMerchant = AppSDK.getInstance().getDataManager().getPaymentModel().getPhone_verified();
        merchantId = AppSDK.getInstance().getDataManager().getPaymentModel().getRecipientId();
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            getToken(isPhoneNumberVerrifiedByMerchant);
        } else {
            startPhoneValidationFragment();
        }
    }

    // method start when user click continue in PhoneValidationFragment
    public void getTokenWithNumber(boolean isPhoneNumberVerrified, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        getToken(isPhoneNumberVerrified);
    }

    private void showProgressDialog() {
        // Indeterminate dialog titled with the wallet name; it is kept in progress so the matching
        // callback can dismiss it.
        progress = ProgressDialog.show(this, getString(R.string.dpsdk_masterpass),
                getString(R.string.dpsdk_loader), true);
    }

    private void hideProgressDialog() {
        // Requires that showProgressDialog has already stored a dialog in progress.
        progress.dismiss();
    }

    // method to check is phone is already register on Masterpass wallet
    public void getToken(final boolean isPhoneNumberVerrified) {
        // handle ProgressDialog
        showProgressDialog();

        Call<Token> getTokenCall = dotPayInvoker.getToken(merchantId, phoneNumber);
        getTokenCall.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                // On success both tokens are saved before branching, so later steps find a current
                // session token in the payment model.
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    // store refresh token
                    preferenceManager.setRefreshToken(response.body().getRefreshToken());
                    // store masterpass session token
                    AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                    if (response.body().isLoggedIn()) {
                        // isLoggedIn must be set before the authorization request, because
                        // authorizationCreateResult reads it to choose LoginFragment.
                        isLoggedIn = response.body().isLoggedIn();

                        // create authorization test
                        if(PaymentManager.getInstance().getMasterpassPaymentCallback() != null){
                            // The host app's payment callback must be implemented; it later
                            // answers through masterpassAuthorizationCallback.
                            PaymentManager.getInstance().getMasterpassPaymentCallback().onPaymentShouldCreateAuthorization(MasterpassActivity.this);
                        } else{
                            // Without a host payment callback the flow stops here with only a
                            // toast; the dialog is already hidden.
                            Toast.makeText(MasterpassActivity.this, R.string.masterpass_callback_not_implemented_error, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The number has no wallet yet, so the sign-up path starts and keeps the
                        // verified flag for startRegistrationFragment.
                        startSignPostFragment(isPhoneNumberVerrified);
                    }
                } else {
                    hideProgressDialog();
                    // error
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_gettoken), Toast.LENGTH_SHORT).show();
                    // A failed token request leaves this screen through the normal back handling
                    // after the toast.
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                hideProgressDialog();
                // error
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_gettoken), Toast.LENGTH_SHORT).show();
                // A network failure is handled like an unsuccessful response: hide the dialog,
                // show a toast, go back.
                onBackPressed();
            }
        });
    }

    /**
     * Stores the verified flag before the fragment is shown, so a later startRegistrationFragment
     * call sees the value used here.
     */
    public void startSignPostFragment(boolean isPhoneNumberVerrified) {
        SignPostFragment signPostFragment = new SignPostFragment();
        isPhoneNumberVerrifiedByMerchant = isPhoneNumberVerrified;
        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, signPostFragment, true);
        toolbar.setTitle(R.string.dpsdk_payment_title_header);
    }

    public void startLoginFragment() {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the current phone number under the key "phone".
        bundle.putString("phone", phoneNumber);
        loginFragment.setArguments(bundle);
        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, loginFragment, true);
        toolbar.setTitle(R.string.dpsdk_masterpass);
    }

    // start registration with sending to user auth code SMS if needed
    public void startRegistrationFragment() {
        // remove not needed "+" char before phone number
        phoneNumber = phoneNumber.replace("+", "");
        if (isPhoneNumberVerrifiedByMerchant) {
            // create authorization test
            if(PaymentManager.getInstance().getMasterpassPaymentCallback() != null){
                PaymentManager.getInstance().getMasterpassPaymentCallback().onPaymentShouldCreateAuthorization(MasterpassActivity.this);
            } else {
                // Unlike getToken, this message is a literal string rather than a string resource.
                Toast.makeText(MasterpassActivity.this, "Implement MasterpassPaymentCallback in app", Toast.LENGTH_SHORT).show();
            }
        } else {
            // handle ProgressDialog
            showProgressDialog();
            // Starts wallet registration for the unverified number; a successful response carries
            // the refresh and session tokens saved below.
            Call<Token> registerInitCall = dotPayInvoker.registrationInit(merchantId, phoneNumber);
            registerInitCall.enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                    if (response.isSuccessful()) {
                        hideProgressDialog();
                        // store refresh token
                        preferenceManager.setRefreshToken(response.body().getRefreshToken());
                        // store masterpass session token
                        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                        // create authorization test
                        if(PaymentManager.getInstance().getMasterpassPaymentCallback() != null){
                            PaymentManager.getInstance().getMasterpassPaymentCallback().onPaymentShouldCreateAuthorization(MasterpassActivity.this);
                        } else {
                            Toast.makeText(MasterpassActivity.this, "Implement MasterpassPaymentCallback in app", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        hideProgressDialog();
                        // On failure the user stays on the current fragment and can try again.
                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    hideProgressDialog();
                    // error
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    // method start after enter client data in ClientDataFragment
    public void startCardDataFragment(boolean isPhoneNumberVerrified, final RegistrationFinalize registrationFinalize) {

        if (isPhoneNumberVerrified) {
            // handle ProgressDialog
            showProgressDialog();

            // Both requests of this chain share a single progress dialog. The outer success path
            // leaves it open, and the inner getToken callback dismisses it.
            Call<Account> createAccountCall = dotPayInvoker.createAccount(merchantId, registrationFinalize);
            createAccountCall.enqueue(new Callback<Account>() {
                @Override
                public void onResponse(Call<Account> call, retrofit2.Response<Account> response) {
                    if (response.isSuccessful()) {
                        // after account create
                        Call<Token> getTokenCall = dotPayInvoker.getToken(merchantId, registrationFinalize.getPhone());
                        getTokenCall.enqueue(new Callback<Token>() {
                            @Override
                            public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                                if (response.isSuccessful()) {
                                    hideProgressDialog();
                                    // store refresh token
                                    preferenceManager.setRefreshToken(response.body().getRefreshToken());
                                    CardDataFragment cardDataFragment = new CardDataFragment();
                                    Bundle bundle = new Bundle();
                                    // The new session token is given to CardDataFragment under
                                    // "sessionToken" and also stored in the payment model.
                                    bundle.putString("sessionToken", response.body().getSessionToken());
                                    cardDataFragment.setArguments(bundle);
                                    AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, cardDataFragment, true);
                                    // store masterpass session token
                                    AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                                    toolbar.setTitle(R.string.dpsdk_add_credit_card);
                                } else {
                                    // If the account was created but the token request fails, only
                                    // a toast is shown and the user stays on the client data
                                    // screen.
                                    hideProgressDialog();
                                    // error
                                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_gettoken), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<Token> call, Throwable t) {
                                hideProgressDialog();
                                // error
                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_gettoken), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        hideProgressDialog();
                        // error
                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_create_account), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Account> call, Throwable t) {
                    hideProgressDialog();
                    // error
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_create_account), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // handle ProgressDialog
            showProgressDialog();
            // The unverified path finalizes registration in one request, which already returns the
            // refresh and session tokens.
            Call<Token> registerFinalizeCall = dotPayInvoker.registrationFinalize(merchantId, registrationFinalize);
            registerFinalizeCall.enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                    if (response.isSuccessful()) {
                        hideProgressDialog();
                        // store refresh token
                        preferenceManager.setRefreshToken(response.body().getRefreshToken());
                        // store masterpass session token
                        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                        CardDataFragment cardDataFragment = new CardDataFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("sessionToken", response.body().getSessionToken());
                        cardDataFragment.setArguments(bundle);
                        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, cardDataFragment, true);
                        toolbar.setTitle(R.string.dpsdk_add_credit_card);
                    } else {
                        hideProgressDialog();
                        // error
                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_create_account), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    hideProgressDialog();
                    // error
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_create_account), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // check whether the entered card is already in the wallet
    public void startMasterpassPaymentFragment(String cardNumber) {
        // handle ProgressDialog
        showProgressDialog();
        // Only the card number is sent; no session token is included in this check.
        Call<CheckCardNumber> checkCardCall = dotPayInvoker.checkCardNumber(merchantId, new CreditCard(cardNumber));
        checkCardCall.enqueue(new Callback<CheckCardNumber>() {
            @Override
            public void onResponse(Call<CheckCardNumber> call, retrofit2.Response<CheckCardNumber> response) {
                if (response.isSuccessful()) {
                    // The request token returned here is needed later by startOTPFragment,
                    // startPayment and startPaymentWithOTP.
                    if (response.body().isCardExist()) {
                        hideProgressDialog();
                        MPPayFragment mpPayFragment = new MPPayFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("requestToken", response.body().getRequestToken());
                        mpPayFragment.setArguments(bundle);
                        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, mpPayFragment, true);
                        toolbar.setTitle(R.string.dpsdk_payment_title_header);
                    } else {
                        // mark as last selected channel
                        for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
                            if (channel.getId() == Settings.CREDIT_CARD_CHANNEL_ID) {
                                channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                                AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(channel);
                            }
                        }
                        hideProgressDialog();
                        // The plain card payment form is started for the selected channel, and
                        // this activity then goes back and finishes.
                        PaymentManager.getInstance().initialPaymentForm(MasterpassActivity.this, AppSDK.getInstance().getDataManager().getPaymentModel().getLastSelectedChannel());
                        onBackPressed();
                        finish();
                    }
                } else if (response.code() == 404) {
                    // mark as last selected channel
                    for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
                        if (channel.getId() == Settings.CREDIT_CARD_CHANNEL_ID) {
                            channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                            AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(channel);
                        }
                    }
                    hideProgressDialog();
                    PaymentManager.getInstance().initialPaymentForm(MasterpassActivity.this, AppSDK.getInstance().getDataManager().getPaymentModel().getLastSelectedChannel());
                    onBackPressed();
                    finish();
                } else {
                    hideProgressDialog();
                    // Other HTTP errors keep the user on the card screen with an error toast.
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_check_card), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CheckCardNumber> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_check_card), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // add the entered card to the wallet and pay with it
    public void startCardAdding(String cardNumber, String expDate, String sessionToken) {
        // handle ProgressDialog
        showProgressDialog();
        // Registers the card with its expiry date under the given session token. Only a 200 with a
        // body counts as success and leads straight to pay().
        Call<CreditCardResponse> addCardCall = dotPayInvoker.addCard(merchantId, new CreditCard(cardNumber, expDate, sessionToken));
        addCardCall.enqueue(new Callback<CreditCardResponse>() {
            @Override
            public void onResponse(Call<CreditCardResponse> call, retrofit2.Response<CreditCardResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        // The returned card id is stored in the payment model before pay() leaves
                        // this activity.
                        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(response.body().getCardId());
                        hideProgressDialog();
                        pay();
                    } else {
                        // A 200 with an empty body shows an error but keeps the user on the card
                        // screen.
                        hideProgressDialog();
                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_add_card), Toast.LENGTH_SHORT).show();
                    }
                } else {
                        // mark as last selected channel
                    for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
                        if (channel.getId() == Settings.CREDIT_CARD_CHANNEL_ID) {
                            channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                            AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(channel);
                        }
                    }
                    hideProgressDialog();
                    PaymentManager.getInstance().initialPaymentForm(MasterpassActivity.this, AppSDK.getInstance().getDataManager().getPaymentModel().getLastSelectedChannel());
                    onBackPressed();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CreditCardResponse> call, Throwable t) {
                // Network failure takes the same fallback as an error status. The dialog is
                // dismissed twice on this path.
                hideProgressDialog();

                    // mark as last selected channel
                for (Channel channel : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels()) {
                    if (channel.getId() == Settings.CREDIT_CARD_CHANNEL_ID) {
                        channel.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                        AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(channel);
                    }
                }
                hideProgressDialog();
                PaymentManager.getInstance().initialPaymentForm(MasterpassActivity.this, AppSDK.getInstance().getDataManager().getPaymentModel().getLastSelectedChannel());
                onBackPressed();
                finish();
                // The error toast is raised after the fallback form has been started and finish()
                // has been called.
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_add_card), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // send SMS auth code start when user enter card and is registered in wallet
    public void startOTPFragment(final String requestToken) {
        // handle ProgressDialog
        showProgressDialog();

        Call<OTPInit> otpInitCall = dotPayInvoker.oneTimePasswordInit(merchantId, new MasterpassWalletLogin(requestToken));
        otpInitCall.enqueue(new Callback<OTPInit>() {
            @Override
            public void onResponse(Call<OTPInit> call, retrofit2.Response<OTPInit> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    OTPFragment otpFragment = new OTPFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("requestToken", requestToken);
                    otpFragment.setArguments(bundle);
                    AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, otpFragment, true);
                    toolbar.setTitle(R.string.dpsdk_payment_title_header);
                } else {
                    hideProgressDialog();
                    // error
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPInit> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the same one-time code request again without changing the fragment; success is
     * confirmed only with a toast.
     */
    public void sendOTPAgain(final String requestToken) {
        // handle ProgressDialog
        showProgressDialog();
        Call<OTPInit> otpInitCall = dotPayInvoker.oneTimePasswordInit(merchantId, new MasterpassWalletLogin(requestToken));
        otpInitCall.enqueue(new Callback<OTPInit>() {
            @Override
            public void onResponse(Call<OTPInit> call, retrofit2.Response<OTPInit> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_sendsms), Toast.LENGTH_SHORT).show();
                } else {
                    hideProgressDialog();
                    // error
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPInit> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // start after user enter masterpass password and clicked "pay"
    public void startPayment(String password, final String requestToken) {
        // handle ProgressDialog
        showProgressDialog();
        Call<Token> loginWithTokenCall = dotPayInvoker.loginWithRequestToken(merchantId, new MasterpassWalletLogin("merchantName", requestToken, password));
        loginWithTokenCall.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                if (response.isSuccessful()) {
                    // The refresh token from the login response is exchanged at once. The tokens
                    // from this second call, not from the login, are the ones saved.
                    Call<Token> refreshTokenCall = dotPayInvoker.refreshToken(merchantId, response.body().getRefreshToken());
                    refreshTokenCall.enqueue(new Callback<Token>() {
                        @Override
                        public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                            if (response.isSuccessful()) {
                                // store refresh token
                                preferenceManager.setRefreshToken(response.body().getRefreshToken());
                                // store masterpass session token
                                AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                                // Cards are fetched with the session token that was just saved.
                                Call<List<CreditCard>> getCardsCall = dotPayInvoker.getCard(merchantId, response.body().getSessionToken());
                                getCardsCall.enqueue(new Callback<List<CreditCard>>() {
                                    @Override
                                    public void onResponse(Call<List<CreditCard>> call, retrofit2.Response<List<CreditCard>> response) {
                                        if (response.isSuccessful()) {
                                            List<CreditCard> creditCards = response.body();
                                            hideProgressDialog();
                                            // The list must be non-null and non-empty, and its
                                            // first entry non-null. For example, an empty list or
                                            // [null] gives the "no cards" toast. Two entries open
                                            // the chooser, and one entry stores its id and pays.
                                            if (creditCards != null && creditCards.size() > 0 && creditCards.get(0) != null) {
                                                if (creditCards.size() > 1) {
                                                    // display cards selector
                                                    startMasterpassCreditCardChooser(creditCards);
                                                } else {
                                                    // select single card and call payment
                                                    AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(creditCards.get(0).getId());
                                                    pay();
                                                }
                                            } else {
                                                // eror - there is no cards
                                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            hideProgressDialog();
                                            // error
                                            Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<CreditCard>> call, Throwable t) {
                                        hideProgressDialog();
                                        // error
                                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                hideProgressDialog();
                                // error
                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                                // A failed refresh after password login sends the user back to
                                // LoginFragment to enter the password again.
                                startLoginFragment();
                            }
                        }

                        @Override
                        public void onFailure(Call<Token> call, Throwable t) {
                            hideProgressDialog();
                            // error
                            Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                            startLoginFragment();
                        }
                    });
                } else {
                    // A rejected password keeps the current fragment with a wallet login toast.
                    hideProgressDialog();
                    // error
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_wallet_login), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                hideProgressDialog();
                // error
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_wallet_login), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // method start when user enter OTP credentials and clicked "pay"
    public void startPaymentWithOTP(String password, final String requestToken) {
        // handle ProgressDialog
        showProgressDialog();
        Call<Token> otpCompleteCall = dotPayInvoker.oneTimePasswordComplete(merchantId, new MasterpassWalletLogin(requestToken, password));
        otpCompleteCall.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                if (response.isSuccessful()) {
                    Call<Token> refreshTokenCall = dotPayInvoker.refreshToken(merchantId, response.body().getRefreshToken());
                    refreshTokenCall.enqueue(new Callback<Token>() {
                        @Override
                        public void onResponse(Call<Token> call, retrofit2.Response<Token> response) {
                            if (response.isSuccessful()) {
                                // store refresh token
                                preferenceManager.setRefreshToken(response.body().getRefreshToken());
                                // store masterpass session token
                                AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                                Call<List<CreditCard>> getCardsCall = dotPayInvoker.getCard(merchantId, response.body().getSessionToken());
                                getCardsCall.enqueue(new Callback<List<CreditCard>>() {
                                    @Override
                                    public void onResponse(Call<List<CreditCard>> call, retrofit2.Response<List<CreditCard>> response) {
                                        if (response.isSuccessful()) {
                                            List<CreditCard> creditCards = response.body();
                                            hideProgressDialog();
                                            // Same card rules as in startPayment: empty or
                                            // null-first lists give a toast, several cards open
                                            // the chooser, and one card is paid with.
                                            if (creditCards != null && creditCards.size() > 0 && creditCards.get(0) != null) {
                                                if (creditCards.size() > 1) {
                                                    // display cards selector
                                                    startMasterpassCreditCardChooser(creditCards);
                                                } else {
                                                    // select single card and call payment
                                                    AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(creditCards.get(0).getId());
                                                    pay();
                                                }
                                            } else {
                                                // eror - there is no cards
                                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            hideProgressDialog();
                                            // error
                                            Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<CreditCard>> call, Throwable t) {
                                        hideProgressDialog();
                                        // error
                                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                hideProgressDialog();
                                // error
                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Token> call, Throwable t) {
                            hideProgressDialog();
                            // error
                            Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    hideProgressDialog();
                    // error
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_otp), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                hideProgressDialog();
                // error
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_otp), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // display credit cards selector
    private void startMasterpassCreditCardChooser(List<CreditCard> cards) {
        // The cards are copied into an ArrayList because MasterpassCardManagerFragment.newInstance
        // takes that type.
        ArrayList<CreditCard> arrayListCards = new ArrayList<>(cards);
        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, MasterpassCardManagerFragment.newInstance(arrayListCards), true);
        toolbar.setTitle(R.string.dpsdk_payment_title_header);
    }

    /**
     * Stores the chosen card id and continues exactly as when only one card was returned.
     */
    public void startPaymentWithSelectedCard(String cardId) {
        // save selected card
        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(cardId);
        pay();
    }

    // start normal Activity in case of pure payment
    private void pay() {
        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassActionType(MasterpassActionType.PAYMENT.toString());
        preferenceManager.setPreferencesMasterpassActionType(MasterpassActionType.PAYMENT.toString());
        Intent intent = new Intent(this, PaymentActivity.class);
        startActivity(intent);
        AnimationHelper.startAnimatedActivity(MasterpassActivity.this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
        finish();
    }

    // start normal Activity in case of single access to wallet popup
    public void startWalletSelectorPayment() {
        // Same as pay() except the saved action type is CHECKOUT.
        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassActionType(MasterpassActionType.CHECKOUT.toString());
        preferenceManager.setPreferencesMasterpassActionType(MasterpassActionType.CHECKOUT.toString());
        Intent intent = new Intent(this, PaymentActivity.class);
        startActivity(intent);
        AnimationHelper.startAnimatedActivity(MasterpassActivity.this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
        finish();
    }

    // display fragment to enter phone number validation
    private void startPhoneValidationFragment() {
        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, new PhoneValidationFragment(), true);
        toolbar.setTitle(R.string.dpsdk_payment_title_header);
    }

}
