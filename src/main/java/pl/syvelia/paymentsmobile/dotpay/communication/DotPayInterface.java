/*
 * Declares the gateway endpoints for Retrofit 2. The payment calls send everything as query
 * strings, while each masterpass call puts the merchant id into the path and sends its body
 * through the Retrofit instance's converter. A returned Call does nothing until execute or enqueue
 * runs, and responses are decoded into the model types shown.
 */
package pl.syvelia.paymentsmobile.dotpay.communication;

import java.util.List;
import java.util.Map;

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
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The payment gateway's REST API, relative to the test or release base URL (Constants).
 */
interface DotPayInterface {

    @GET("channels")
    Call<MerchantInformation> getChannels(@Query("id") String id, @Query("amount") String amount,
                                          @Query("currency") String currency, @Query("lang") String language,
                                          @Query("credit_card_customer_id") String credit_card_customer_id,
                                          @QueryMap Map<String, String> additionalInformation);

    /**
     * Callback style: Retrofit 2 refuses it when called.
     */
    @GET("channels")
    void getChannels(@Query("id") String id, @Query("amount") String amount, @Query("currency") String currency,
                     @Query("lang") String language, @Query("credit_card_customer_id") String credit_card_customer_id,
                     @Query("card_customer_id") String card_customer_id,
                     @QueryMap Map<String, String> additionalInformation, Callback<MerchantInformation> callback);

    /**
     * Looks up an operation's outcome by id, token and number, with lang as the fourth query
     * value; any null among them is simply omitted from the URL.
     */
    @GET("operation")
    Call<PaymentResult> checkTransactionResult(@Query("id") String id, @Query("token") String token,
                                               @Query("number") String number, @Query("lang") String language);

    /**
     * Callback style: Retrofit 2 refuses it when called.
     */
    @POST("register_card")
    void registerCard(@Query("amount") String amount, @Query("id") String recipientId, @Query("currency") String currency,
                      @Query("lang") String language, @Query("description") String description,
                      @Query("channel") String channel, @Query("type") String type, @Query("application") String aplication,
                      @Query("application_version") String applicationVersion, @Query("control") String control,
                      @Query("firstname") String firstname, @Query("lastname") String lastname, @Query("email") String email,
                      @Query("credit_card_customer_id") String credit_card_customer_id,
                      @Query("credit_card_store") String credit_card_store,
                      @Query("credit_card_registration") String credit_card_registration,
                      @Query("credit_card_number") String CREDIT_CARD_NUMBER,
                      @Query("credit_card_security_code") String CREDIT_CARD_SECURITY_CODE,
                      @Query("credit_card_expiration_date_month") String CREDIT_CARD_EXPIRATION_DATE_MONTH,
                      @Query("credit_card_expiration_date_year") String CREDIT_CARD_EXPIRATION_DATE_YEAR,
                      @Query("bylaw") String bylaw, @Query("personal_data") String personal_data,
                      @Body String body, Callback<PaymentResult> callback);

    /**
     * Sends id, amount, currency, control and channel; the Java parameter channel_id goes out
     * under the key channel.
     */
    @GET("operation_token")
    Call<OperationTokenResult> checkOperationToken(@Query("id") String id, @Query("amount") String amount,
                                                   @Query("currency") String currency, @Query("control") String control,
                                                   @Query("channel") String channel_id);

    /**
     * Takes no parameters, and the JSON array becomes a List, empty when the server returns [].
     */
    @GET("languages")
    Call<List<Language>> getLanguages();

    /**
     * Like getLanguages, this is parameterless and maps a JSON array to a List.
     */
    @GET("currencies")
    Call<List<Currency>> getCurrencies();

    /**
     * Posts the PhoneNumber body and decodes a Token. As in every masterpass call, {merchantId}
     * comes from the argument, and a null merchantId makes Retrofit throw when the request is
     * built.
     */
    @POST("masterpass/{merchantId}/token")
    Call<Token> getToken(@Path("merchantId") String merchantId, @Body PhoneNumber phoneNumber);

    /**
     * Posts the current Token as the body to the refresh path and decodes a Token from the answer.
     */
    @POST("masterpass/{merchantId}/token/refresh")
    Call<Token> refreshToken(@Path("merchantId") String merchantId, @Body Token token);

    /**
     * Init and finalize of registration both decode a Token and differ in path and body type.
     */
    @POST("masterpass/{merchantId}/registration/init")
    Call<Token> registrationInit(@Path("merchantId") String merchantId, @Body RegistrationInit registrationInit);

    @POST("masterpass/{merchantId}/registration/finalize")
    Call<Token> registrationFinalize(@Path("merchantId") String merchantId, @Body RegistrationFinalize registrationFinalize);

    /**
     * Posts the same RegistrationFinalize body type as registrationFinalize, but to the account
     * path, and decodes an Account.
     */
    @POST("masterpass/{merchantId}/account")
    Call<Account> createAccount(@Path("merchantId") String merchantId, @Body RegistrationFinalize registrationFinalize);

    /**
     * Posts a CreditCard; checkCardNumber below posts the same type to cards/check but decodes a
     * CheckCardNumber instead.
     */
    @POST("masterpass/{merchantId}/cards")
    Call<CreditCardResponse> addCard(@Path("merchantId") String merchantId, @Body CreditCard creditCard);

    /**
     * Unlike the POST calls, this one carries the session token as a query value, so a null token
     * is left out of the URL.
     */
    @GET("masterpass/{merchantId}/cards")
    Call<List<CreditCard>> getCards(@Path("merchantId") String merchantId, @Query("token") String sessionToken);

    @POST("masterpass/{merchantId}/cards/check")
    Call<CheckCardNumber> checkCardNumber(@Path("merchantId") String merchantId, @Body CreditCard creditCard);

    /**
     * login, otp/init and otp/complete all post the same MasterpassWalletLogin body type; only the
     * path and response type differ.
     */
    @POST("masterpass/{merchantId}/login")
    Call<Token> loginWithRequestToken(@Path("merchantId") String merchantId, @Body MasterpassWalletLogin walletLogin);

    /**
     * Decodes an OTPInit, while the login and otp/complete calls around it decode a Token.
     */
    @POST("masterpass/{merchantId}/otp/init")
    Call<OTPInit> oneTimePasswordInit(@Path("merchantId") String merchantId, @Body MasterpassWalletLogin walletLogin);

    @POST("masterpass/{merchantId}/otp/complete")
    Call<Token> oneTimePasswordComplete(@Path("merchantId") String merchantId, @Body MasterpassWalletLogin walletLogin);
}
