/*
 * Wraps the Retrofit service DotPayInterface behind one shared DotPayInvoker, which getInstance
 * builds lazily and reset drops. The constructor reads the application version from the SDK
 * preferences and uses it to pick the test or release base URL and the logging level. It then
 * creates the service from a Retrofit built on a lenient Gson converter and an OkHttp client with
 * 60-second timeouts. Each public method forwards its arguments to the matching service method.
 * The methods differ only in how the call runs: handed an async Callback, executed on the spot
 * with the Response returned, or returned as an unstarted Call for the caller to execute or
 * enqueue.
 */
package pl.syvelia.paymentsmobile.dotpay.communication;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Constants;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Currency;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Language;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Account;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CheckCardNumber;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCardResponse;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.MasterpassWalletLogin;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.OTPInit;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.PhoneNumber;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.RegistrationFinalize;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.RegistrationInit;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Token;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DotPayInvoker {

    private DotPayInterface dotPayInterface;
    /**
     * Static, so getRetrofit returns the client built by the latest constructor; reset leaves it
     * set, and the next getInstance replaces it.
     */
    private static Retrofit retrofit;
    private static DotPayInvoker instance;

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private DotPayInvoker() {
        // The service is created from the client just assigned, so its methods use that client's
        // base URL and converter.
        retrofit = getRetrofitClient();
        dotPayInterface = retrofit.create(DotPayInterface.class);
    }

    @NonNull
    private Retrofit getRetrofitClient() {
        Retrofit retrofit;
        // Decided once per instance: the stored version is compared with "Test version" ignoring
        // case, so "TEST VERSION" also selects the test URL with BODY logging, and any other value
        // gives the release URL with logging at NONE. A changed version only takes effect after
        // reset.
        if (AppSDK.getInstance().getPreferencesManager().getApplicationVersion().equalsIgnoreCase("Test version")) {
            retrofit = new Retrofit.Builder().baseUrl(Constants.DOT_PAY_WEB_PAYMENT_URL_TEST)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .client(createClient(HttpLoggingInterceptor.Level.BODY)).build();
        } else {
            retrofit = new Retrofit.Builder().baseUrl(Constants.DOT_PAY_WEB_PAYMENT_URL_RELEASE)
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .client(createClient(HttpLoggingInterceptor.Level.NONE)).build();
        }
        return retrofit;
    }

    @NonNull
    private Gson getGson() {
        // Lenient parsing lets the converter accept JSON that strict Gson would reject, such as
        // unquoted names or string values.
        return new GsonBuilder()
                .setLenient()
                .create();
    }

    private OkHttpClient createClient(HttpLoggingInterceptor.Level body) {

        // The same 60-second limit applies to connecting, to each read and to each write.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(getTestInterceptor(body))
                .build();
        return okHttpClient;
    }

    /**
     * Used for both builds; the level passed in decides what is logged, from headers and bodies at
     * BODY down to nothing at NONE.
     */
    private HttpLoggingInterceptor getTestInterceptor(HttpLoggingInterceptor.Level body) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        return interceptor.setLevel(body);
    }

    /**
     * Clears the shared instance so the next getInstance constructs a fresh one and re-reads the
     * application version.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Creates the instance on first use; later calls return that same object until reset is
     * called.
     */
    public static DotPayInvoker getInstance() {
        if (instance == null) {
            instance = new DotPayInvoker();
        }
        return instance;
    }

    public void getChannels(String id, String amount, String currency,
                            String language, String credit_card_customer_id, String card_customer_id, Map<String, String> additionalInformation, Callback<MerchantInformation> callback) {
        // Runs asynchronously: the request is queued and its success or failure is reported to
        // callback instead of being returned.
        dotPayInterface.getChannels(id, amount, currency, language, credit_card_customer_id, card_customer_id, additionalInformation, callback);
    }

    /**
     * Blocks the calling thread until the reply arrives. A non-2xx reply still comes back as a
     * Response whose isSuccessful is false; null is returned only when execute throws IOException,
     * such as on a network failure, so callers must check for null.
     */
    public Response<PaymentResult> checkTransactionResult(String id, String token, String number, String language) {
        Response response = null;
        try {
            response = dotPayInterface.checkTransactionResult(id, token, number, language).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    public void registerCard(String amount, String recipientId, String currency,String language, String description,
                             String channel, String type, String aplication, String applicationVersion,
                             String control, String firstname, String lastname, String email, String credit_card_customer_id,
                             String credit_card_store, String credit_card_registration,
                             String CREDIT_CARD_NUMBER, String CREDIT_CARD_SECURITY_CODE,
                             String CREDIT_CARD_EXPIRATION_DATE_MONTH, String CREDIT_CARD_EXPIRATION_DATE_YEAR, String bylaw,
                             String personal_data,
                             String body, Callback<PaymentResult> callback) {

        // Passes every card field, including number, security code and expiry, to the service in
        // the same order; the outcome arrives through callback.
        dotPayInterface.registerCard(amount, recipientId, currency, language, description, channel, type,
                aplication, applicationVersion, control, firstname, lastname, email, credit_card_customer_id,
                credit_card_store, credit_card_registration, CREDIT_CARD_NUMBER, CREDIT_CARD_SECURITY_CODE,
                CREDIT_CARD_EXPIRATION_DATE_MONTH, CREDIT_CARD_EXPIRATION_DATE_YEAR, bylaw, personal_data, body, callback);
    }


    /**
     * Returns the request unstarted for the caller to execute or enqueue; unlike the callback
     * overload it takes no card_customer_id.
     */
    public Call<MerchantInformation> getInternalChannels(String id, String amount, String currency,
                                                         String language, String credit_card_customer_id,
                                                         Map<String, String> additionalInformation) {


        return dotPayInterface.getChannels(id, amount, currency, language, credit_card_customer_id,
                additionalInformation);
    }

    public Response<MerchantInformation> getChannels(String id, String amount, String currency,
                                                     String language, String credit_card_customer_id,
                                                     Map<String, String> additionalInformation) {
        // Unlike the other blocking methods, an IOException here is rethrown wrapped in a
        // RuntimeException instead of yielding null.
        try {
          return dotPayInterface.getChannels(id, amount, currency, language, credit_card_customer_id, additionalInformation).execute();
        } catch(IOException ex) {
            throw new RuntimeException(ex);
        }
    }


    public Response<OperationTokenResult> checkOperationToken(String id, String amount,
                                                              String currency, String control, String channel_id) {

        // Same contract as checkTransactionResult: the Response, successful or not, or null after
        // an IOException.
        Response response = null;
        try {
            response = dotPayInterface.checkOperationToken(id, amount, currency, control, channel_id).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Blocking, as is getCurrencies below: each returns the Response, or null if execute throws
     * IOException.
     */
    public Response<List<Language>> getLanguages() {
        Response response = null;
        try {
            response = dotPayInterface.getLanguages().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;

    }

    public Response<List<Currency>> getCurrencies() {
        Response response = null;
        try {
            response = dotPayInterface.getCurrencies().execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;

    }

    public Call<Token> getToken(String merchantId, String userId) {
        // The user id is sent wrapped in a PhoneNumber body.
        return dotPayInterface.getToken(merchantId, new PhoneNumber(userId));

    }

    public Call<Token> refreshToken(String merchantId, String refreshToken) {
        // The refresh token string is sent wrapped in a Token body, and the reply is parsed as a
        // Token.
        return dotPayInterface.refreshToken(merchantId, new Token(refreshToken));
    }

    public Call<Token> registrationInit(String merchantId, String phoneNumber) {
        // The phone number is sent wrapped in a RegistrationInit body.
        return dotPayInterface.registrationInit(merchantId, new RegistrationInit(phoneNumber));

    }

    /**
     * registrationFinalize and createAccount send the same RegistrationFinalize body but expect a
     * Token and an Account respectively.
     */
    public Call<Token> registrationFinalize(String merchantId, RegistrationFinalize registrationFinalize) {
        return dotPayInterface.registrationFinalize(merchantId, registrationFinalize);
    }

    public Call<Account> createAccount(String merchantId, RegistrationFinalize registrationFinalize) {
        return dotPayInterface.createAccount(merchantId, registrationFinalize);
    }

    /**
     * Like the token methods above, each method from here down returns the unstarted Call, so
     * nothing is sent until the caller executes or enqueues it.
     */
    public Call<CreditCardResponse> addCard(String merchantId, CreditCard creditCard) {
        return dotPayInterface.addCard(merchantId, creditCard);

    }

    /**
     * Forwards to the service's getCards and yields a list of cards for the given tokenUUID.
     */
    public Call<List<CreditCard>> getCard(String merchantId, String tokenUUID) {
        return dotPayInterface.getCards(merchantId, tokenUUID);
    }

    public Call<CheckCardNumber> checkCardNumber(String merchantId, CreditCard creditCard) {
        return dotPayInterface.checkCardNumber(merchantId, creditCard);
    }

    /**
     * loginWithRequestToken, oneTimePasswordInit and oneTimePasswordComplete all take a
     * MasterpassWalletLogin; only the service method and the reply type differ.
     */
    public Call<Token> loginWithRequestToken(String merchantId, MasterpassWalletLogin walletLogin) {
        return dotPayInterface.loginWithRequestToken(merchantId, walletLogin);
    }

    public Call<OTPInit> oneTimePasswordInit(String merchantId, MasterpassWalletLogin walletLogin) {
        return dotPayInterface.oneTimePasswordInit(merchantId, walletLogin);
    }

    public Call<Token> oneTimePasswordComplete(String merchantId, MasterpassWalletLogin walletLogin) {
        return dotPayInterface.oneTimePasswordComplete(merchantId, walletLogin);
    }
}
