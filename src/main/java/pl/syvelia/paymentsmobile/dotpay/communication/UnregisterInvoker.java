/*
 * Sends a card-unregistration request to a base URL supplied by the caller. Every getInstance call
 * builds a new UnregisterInvoker, which replaces the static instance and Retrofit client, so each
 * call uses the URL it was given. Each request passes through an interceptor that adds application
 * and application_version headers. unregisterCard runs the call on the spot and returns its
 * Response, or null after an IOException.
 */
package pl.syvelia.paymentsmobile.dotpay.communication;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import pl.syvelia.paymentsmobile.dotpay.model.Json.UnregisterData;
import pl.syvelia.paymentsmobile.dotpay.utils.Settings;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UnregisterInvoker {

    private UnregisterInterface unregisterInterface;
    private static Retrofit retrofit;
    private static UnregisterInvoker instance;

    /**
     * Nothing is reused: two calls with the same URL still build two separate clients.
     */
    public static UnregisterInvoker getInstance(String unregisterUrl) {
        instance = new UnregisterInvoker(unregisterUrl);
        return instance;
    }

    /**
     * Retrofit rejects a base URL that is malformed or whose path does not end in "/", so a bad
     * unregisterUr throws here.
     */
    private UnregisterInvoker(String unregisterUr) {
        retrofit = getRetrofitClient(unregisterUr);
        unregisterInterface = retrofit.create(UnregisterInterface.class);
    }

    /**
     * Blocks the calling thread. A non-2xx reply still returns a Response with isSuccessful false;
     * null means execute threw IOException.
     */
    public Response<Void> unregisterCard(UnregisterData unregisterData) {
        Response response = null;
        try {
            response = unregisterInterface.unregisterCard(unregisterData).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    @NonNull
    private Retrofit getRetrofitClient(String unregisterUr) {
        return new Retrofit.Builder().baseUrl(unregisterUr)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(createClient(HttpLoggingInterceptor.Level.NONE)).build();
    }

    @NonNull
    private Gson getGson() {
        return new GsonBuilder()
                .setLenient()
                .create();
    }

    private OkHttpClient createClient(HttpLoggingInterceptor.Level body) {

        // Same 60-second connect, read and write limits as the DotPayInvoker client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(createInterceptor())
                .build();
        return okHttpClient;
    }

    private HttpLoggingInterceptor getTestInterceptor(HttpLoggingInterceptor.Level body) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        return interceptor.setLevel(body);
    }

    private Interceptor createInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // The SDK version from Settings is passed as the token argument and becomes the
                // application_version header value.
                Request request = initRequestWithHeader(original, Settings.getSDKVersion());
                okhttp3.Response response = chain.proceed(request);
                response.cacheResponse();
                return response;
            }

        };
        return interceptor;
    }


    private Request initRequestWithHeader(Request original, String token) {
        // addHeader appends, so a header of the same name already on the request stays alongside
        // these rather than being replaced.
        return original.newBuilder()
                .addHeader("application", "android")
                .addHeader("application_version", token)
                .build();


    }

}
