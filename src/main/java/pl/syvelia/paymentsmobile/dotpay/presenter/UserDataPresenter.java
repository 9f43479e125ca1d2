/*
 * Drives a user-data screen from the shared payment model: it shows the header and form sections,
 * stores the sender details, and records an interrupted payment as a PaymentResult.
 * getMasterpassData chains two asynchronous calls: it refreshes the Masterpass session with the
 * stored refresh token and, only for a PAYMENT action, then fetches the user's cards. That flow
 * starts by disabling the button and showing progress, and every branch hides progress again,
 * ending with a card form, a card chooser or an error toast. State is shared through AppSDK's
 * payment model, the data manager's payment result and PreferencesManager.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import android.content.Context;
import android.widget.Toast;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.managers.PreferencesManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentDetails;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.MasterpassActionType;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Token;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDataPresenter extends BasePresenter<UserDataPresenter.View> {

    private static final String TAG = UserDataPresenter.class.getName();

    /**
     * Captured at construction and used by loadForms and validateInputs; the other methods fetch
     * the payment model from the data manager again each time.
     */
    PaymentModel mPaymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();

    public void loadForms() {
        view.showHeaderSection(mPaymentModel.getPaymentDetails(), mPaymentModel.getDescription());
        view.showAppropriateFormSection(mPaymentModel);
    }

    public void getMasterpassData(Context context) {
        view.setButtonEnabled(false);
        view.showProgressDialog(true);
        final PreferencesManager preferencesManager = new PreferencesManager(context);
        // A missing or empty action type or refresh token skips the network and shows an empty
        // card form with the button disabled.
        if (preferencesManager.getPreferencesMasterpassActionType() == null || preferencesManager.getPreferencesMasterpassActionType().isEmpty() || preferencesManager.getRefreshToken() == null || preferencesManager.getRefreshToken().isEmpty()) {
            view.showProgressDialog(false);
            view.setButtonEnabled(false);
            view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
        } else {
            // Refresh the Masterpass session first; the cards are fetched only for a payment action
            Call<Token> call = DotPayInvoker.getInstance().refreshToken(AppSDK.getInstance().getDataManager().getPaymentModel().getRecipientId(), preferencesManager.getRefreshToken());
            call.enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                    if (response.isSuccessful()) {
                        // The new session token and action type go into the payment model, and the
                        // stored refresh token is replaced, so the next refresh sends the new one.
                        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassActionType(preferencesManager.getPreferencesMasterpassActionType());
                        preferencesManager.setRefreshToken(response.body().getRefreshToken());
                        // Only the PAYMENT action fetches cards; any other action type ends with
                        // an empty form and the button enabled.
                        if (preferencesManager.getPreferencesMasterpassActionType().equals(MasterpassActionType.PAYMENT.toString())) {
                            Call<List<CreditCard>> call2 = DotPayInvoker.getInstance().getCard(AppSDK.getInstance().getDataManager().getPaymentModel().getRecipientId(), response.body().getSessionToken());
                            call2.enqueue(new Callback<List<CreditCard>>() {
                                @Override
                                public void onResponse(Call<List<CreditCard>> call, Response<List<CreditCard>> response) {
                                    if (response.isSuccessful()) {
                                        List<CreditCard> creditCards = response.body();
                                        // A previously chosen card id means the user already
                                        // picked a card. The form is filled only when more than
                                        // one card came back and one has that id. Example: three
                                        // cards whose second id matches give
                                        // showCreditCardForm(true, second card's masked number,
                                        // all three). With one card, only the button and progress
                                        // change.
                                        if (AppSDK.getInstance().getDataManager().getPaymentModel().getMasterpassCardId() != null && !AppSDK.getInstance().getDataManager().getPaymentModel().getMasterpassCardId().isEmpty()) {
                                            view.setButtonEnabled(true);
                                            view.showProgressDialog(false);
                                            if (creditCards != null && creditCards.size() > 1) {
                                                for (CreditCard creditCard : creditCards) {
                                                    if (creditCard.getId().equals(AppSDK.getInstance().getDataManager().getPaymentModel().getMasterpassCardId())) {
                                                        view.showCreditCardForm(true, creditCard.getMaskedNumber(), creditCards);
                                                    }
                                                }
                                            }
                                        } else if (creditCards != null && creditCards.size() > 0) {
                                            view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                                            if (creditCards.size() > 1) {
                                                view.showProgressDialog(false);
                                                view.setButtonEnabled(true);
                                                view.startMasterpassCreditCardChooser(creditCards);
                                            } else {
                                                view.showProgressDialog(false);
                                                view.setButtonEnabled(true);
                                                AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(creditCards.get(0).getId());
                                            }
                                        } else {
                                            // A successful response with a null or empty list is
                                            // handled like a failed card request.
                                            view.showProgressDialog(false);
                                            view.setButtonEnabled(false);
                                            view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                                            Toast.makeText(context, context.getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        view.showProgressDialog(false);
                                        view.setButtonEnabled(false);
                                        view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                                        Toast.makeText(context, context.getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<List<CreditCard>> call, Throwable t) {
                                    view.showProgressDialog(false);
                                    view.setButtonEnabled(false);
                                    view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                                    Toast.makeText(context, context.getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            view.showProgressDialog(false);
                            view.setButtonEnabled(true);
                            view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                        }
                    } else {
                        // A failed refresh leaves the stored refresh token unchanged and shows the
                        // refresh-token error.
                        view.showProgressDialog(false);
                        view.setButtonEnabled(false);
                        view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                        Toast.makeText(context, context.getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    view.showProgressDialog(false);
                    view.setButtonEnabled(false);
                    view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                    Toast.makeText(context, context.getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void validateInputs() {
        view.showHeaderSection(mPaymentModel.getPaymentDetails(), mPaymentModel.getDescription());
    }

    public void initSenderInformation(Map<String, String> senderInformation) {
        AppSDK.getInstance().getDataManager().getPaymentModel().setSenderInformation(senderInformation);
    }

    /**
     * Records an interrupted payment: status "new", type "payment", creation time now, and amount,
     * description, currency, control and channel id copied from the payment model. The record is
     * first published to the data manager, then passed to addPaymentResult to be saved. The
     * model's last selected channel must be set, or the channel id copy throws
     * NullPointerException.
     */
    public void saveTransaction(Context context) {
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setStatus_i18n(context.getString(R.string.dpsdk_payment_interruption_status));
        paymentResult.setStatus("new");
        paymentResult.setType_i18n(context.getString(R.string.dpsdk_payment_interruption_type));
        paymentResult.setType("payment");
        paymentResult.setIsTransactionInterrupted(true);
        paymentResult.setHasTransactionInfo(false);
        paymentResult.setCreation_datetime(DateHelper.generateDate());
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        addMissingData(paymentResult, paymentModel);
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
        addPaymentResult(paymentResult);
    }

    /**
     * Adds the recipient id, then writes to the database only when Configuration enables saving
     * transaction results; an SQLException is logged and not rethrown.
     */
    public void addPaymentResult(PaymentResult paymentResult) {
        try {
            addMissingData(paymentResult);
            if (Configuration.isSaveTransactionResultsMethod())
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * This overload only sets the recipient id; the two-argument one copies the payment fields.
     */
    private void addMissingData(PaymentResult paymentResult) {
        PaymentModel model = AppSDK.getInstance().getDataManager().getPaymentModel();
        paymentResult.setRecipientId(model.getRecipientId());
    }

    private void addMissingData(PaymentResult paymentResult, PaymentModel paymentModel) {
        paymentResult.setAmount(paymentModel.getStringAmount());
        paymentResult.setDescription(paymentModel.getDescription());
        paymentResult.setCurrency(paymentModel.getCurrency());
        paymentResult.setControl(paymentModel.getControl());
        paymentResult.setChannel_id(paymentModel.getLast_selected_channel().get_channel_string_id());
    }

    /**
     * These overrides only delegate to BasePresenter and add no behavior.
     */
    @Override
    public void takeView(UserDataPresenter.View view) {
        super.takeView(view);
    }

    @Override
    protected boolean hasView() {
        return super.hasView();
    }

    @Override
    public void dropView() {
        super.dropView();
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }

    public interface View {
        void showHeaderSection(PaymentDetails paymentDetails, String paymentDescription);

        void showAppropriateFormSection(PaymentModel paymentModel);

        void showCreditCardForm(boolean isNotRegisteredFirstTime, String cardNumber, List<CreditCard> creditCards);

        void startMasterpassCreditCardChooser(List<CreditCard> creditCards);

        void showProgressDialog(boolean show);

        void setButtonEnabled(boolean enabled);
    }
}
