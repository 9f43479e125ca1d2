/*
 * Builds the app's network stack for Dagger: a plain OkHttp client, an authorized client, the
 * Jackson mapper, one Retrofit instance and Picasso. The authorized client's interceptor makes
 * sure a session exists and adds the session id and fixed operator and city fields to each JSON
 * POST body. It then inspects JSON replies and, depending on errorType, renews the session, logs
 * in again with the stored token and retries once, or asks the ErrorBus to show a screen. Session
 * id, token and device id live in SessionDatabase and are shared by the interceptor and its
 * helpers under a lock on the session service. Retrofit is built on the authorized client, so
 * every service created from it passes through that interceptor.
 */
package pl.evtario.urbancard.d2

import android.content.Context
import android.graphics.Bitmap
import android.os.Build

import com.fasterxml.jackson.annotation.JsonAutoDetect
import com.fasterxml.jackson.annotation.PropertyAccessor
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.jakewharton.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import dagger.Module
import dagger.Provides

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.api.Status
import pl.evtario.urbancard.api.login.LoginService
import pl.evtario.urbancard.api.payment.PaymentService
import pl.evtario.urbancard.api.products.ProductsService
import pl.evtario.urbancard.api.session.LoginTokenBody
import pl.evtario.urbancard.api.session.SessionBody
import pl.evtario.urbancard.api.session.SessionService
import pl.evtario.urbancard.model.ErrorBus
import pl.evtario.urbancard.model.session.SessionDatabase
import pl.evtario.urbancard.util.StethoUtils

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

import timber.log.Timber

/**
 * baseUrl serves both the Retrofit behind the service providers and the separate Retrofit that
 * carries session calls.
 */
@Module
@Singleton
class NetworkModule(val baseUrl: String) {

    /**
     * All services come from the single Retrofit of provideRetrofit, and so from the authorized
     * client.
     */
    @Provides
    @Singleton
    fun provideProductsService(retrofit: Retrofit) = retrofit.create(ProductsService::class.java)

    @Provides
    @Singleton
    fun provideLoginService(retrofit: Retrofit) = retrofit.create(LoginService::class.java)

    @Provides
    @Singleton
    fun providePaymentService(retrofit: Retrofit) = retrofit.create(PaymentService::class.java)

    /**
     * Unscoped, so each consumer gets a fresh builder with 20-second connect and read timeouts and
     * a 50 MiB disk cache; this keeps the auth interceptor added in provideAuthorizationHttpClient
     * off the plain client.
     */
    @Provides
    fun provideOkHttpClientBuilder(context: Context): OkHttpClient.Builder =
            OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .cache(Cache(File(context.cacheDir, "http-cache"), CACHE_SIZE))

    /**
     * Plain client with no session handling, only the Stetho network interceptor; Picasso is built
     * on it.
     */
    @Provides
    @Singleton
    fun provideHttpClient(builder: OkHttpClient.Builder) = builder
            .addNetworkInterceptor(StethoUtils.okHttpInterceptor)
            .build()!!

    @Provides
    @Named(AUTH_HTTP_CLIENT)
    @Singleton
    fun provideAuthorizationHttpClient(sessionDatabase: SessionDatabase, objectMapper: ObjectMapper, builder: OkHttpClient.Builder, errorBus: ErrorBus): OkHttpClient {
        Timber.d("provideAuthorizationHttpClient")
        // Session calls use a client built from the builder before the auth interceptor is added
        // below, so sessionStart and loginToken are not themselves intercepted and cannot recurse
        // into renewal.
        val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .client(builder.build())
                .build()
        val sessionService = retrofit.create(SessionService::class.java)


        // Set by loginToken when it has already asked for the login screen, so the INVALID_USER
        // branch does not ask a second time.
        var loginScreenRequested = false

        // Re-attaches the stored token to the current session, blocking the calling thread until
        // the first reply. Returns true only on OK; an INVALID_TOKEN reply clears the token and
        // requests the login screen, and any other error just returns false.
        fun loginToken(): Boolean {
            return sessionService
                    .loginToken(LoginTokenBody(sessionDatabase.token, sessionDatabase.sessionId))
                    .blockingFirst()
                    .let {
                        when {
                            it.responseStatus == Status.OK -> true
                            it.errorType == ErrorType.INVALID_TOKEN -> {
                                sessionDatabase.token = null
                                errorBus.showLoginScreen()
                                loginScreenRequested = true
                                false
                            }
                            else -> {
                                false
                            }
                        }
                    }
        }

        // Starts a session from device id, device name, IMEI and the default locale's language,
        // blocking until the reply. On OK the new sessionId is stored and, when a token exists,
        // the result is whatever loginToken returns for that session. On INVALID_DEVICE_ID a new
        // device id is generated and the call repeats once with wasWrongDeviceId true, so a second
        // INVALID_DEVICE_ID ends in false rather than looping.
        fun renewSession(wasWrongDeviceId: Boolean = false): Boolean {
            Timber.d("requesting session")
            val response = sessionService.sessionStart(SessionBody(sessionDatabase.deviceId, deviceName = "${Build.MANUFACTURER} ${Build.MODEL}",
                    deviceImei = sessionDatabase.imei, lang = Locale.getDefault().language)).blockingFirst()
            Timber.d("$response")
            Timber.d("${response.responseStatus}")
            return when {
                response.responseStatus == Status.OK -> {
                    Timber.d("got sessionId ${response.answers?.sessionId}")
                    sessionDatabase.sessionId = response.answers?.sessionId
                    if (sessionDatabase.token != null)
                        loginToken()
                    else
                        true
                }
                response.errorType == ErrorType.INVALID_DEVICE_ID && !wasWrongDeviceId -> {
                    sessionDatabase.deviceId = SessionService.generateDeviceId()
                    renewSession(true)
                }
                else -> {
                    false
                }
            }
        }

        // Adds session and operator fields to JSON POST bodies
        val addSessionIdToRequest = fun Request.(): Request {
            // Only POST requests with an application/json body are rewritten; all others pass
            // through unchanged.
            if (method() != "POST" || body() == null) return this
            val body = body()!!
            if (body.contentType()?.type() != "application" || body.contentType()?.subtype() != "json") return this
            // The body is drained into a buffer to read its text, after which a new RequestBody
            // replaces it.
            val json = Buffer().also { buffer ->
                body.writeTo(buffer)
            }.readUtf8()
            // The body must parse as a JSON object, otherwise JSONObject throws. put overwrites
            // existing keys, so running this again on a rewritten request replaces the old
            // session_id with the current one; for example {"a":1} gains session_id, operator_id
            // and city_code.
            val newJson = JSONObject(json).also {
                it.put("session_id", sessionDatabase.sessionId)
                it.put("operator_id", "2")
                it.put("city_code", "WAW")
            }.toString()

            Timber.d("json: $newJson")
            val newBody = RequestBody.create(body.contentType(), newJson)

            // Content-Length is set from the new body because the added fields change its size.
            return newBuilder()
                    .method("POST", newBody)
                    .header("Content-Length", newBody.contentLength().toString())
                    .build()
        }

        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                Timber.d("intercepting auth")
                // The lock on sessionService lets only one thread at a time check for a missing
                // sessionId and start a session.
                synchronized(sessionService) {
                    if (sessionDatabase.sessionId == null)
                        renewSession()
                }
                val oldRequest = chain.request()
                val newRequest = addSessionIdToRequest(oldRequest)
                val newResponse = chain.proceed(newRequest)
                // Non-200 or non-JSON replies are returned untouched, with the body unread.
                if (newResponse.code() != 200 || newResponse.body()?.contentType()?.type() != "application" || newResponse.body()?.contentType()?.subtype() != "json")
                    return newResponse
                // string() consumes the body, so every return path below wraps the same text in a
                // new ResponseBody.
                val responseBody = newResponse.body()?.string()
                Timber.d("responseBody: $responseBody")
                val responseJson = JSONObject(responseBody)
                // getString throws if responseStatus is missing; any status other than ERROR
                // passes the reply on.
                if (responseJson.getString("responseStatus") != "ERROR")
                    return newResponse.newBuilder().body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), responseBody)).build()
                return when (responseJson.getString("errorType")) {
                    "INVALID_SESSION" -> {
                        synchronized(sessionService) {
                            if (renewSession())
                                // The retry continues down the chain from this interceptor, so its
                                // reply is returned without another error check; re-applying
                                // addSessionIdToRequest puts the renewed session_id in the body.
                                return chain.proceed(addSessionIdToRequest(newRequest))
                            newResponse.newBuilder().body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), responseBody)).build()
                        }
                    }
                    "INVALID_USER", "NO_USER_ASSIGNED" -> {
                        synchronized(sessionService) {
                            // When token login fails, the login screen is requested here unless
                            // loginToken already requested it.
                            loginScreenRequested = false
                            // On a successful token login the request is retried once; otherwise
                            // the original error reply is returned.
                            if (loginToken()) {
                                return chain.proceed(addSessionIdToRequest(newRequest))
                            } else {
                                if (!loginScreenRequested)
                                    errorBus.showLoginScreen()
                                newResponse.newBuilder().body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), responseBody)).build()
                            }
                        }
                    }
                    "INTERNAL_SERVER_ERROR", "NOT_EXISTING_WALLET", "INVALID_PRODUCT_INSTANCE" -> {
                        // This case and the two below only signal the ErrorBus; the caller still
                        // receives the original error reply.
                        errorBus.showComplaintScreen()
                        newResponse.newBuilder().body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), responseBody)).build()
                    }
                    "CHANGE_PASSWORD_REQUIRED" -> {
                        errorBus.showChangePasswordScreen()
                        newResponse.newBuilder().body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), responseBody)).build()
                    }
                    "PIN_AUTHORIZATION_LIMIT_EXCEEDED" -> {
                        errorBus.showAccountBlocked()
                        newResponse.newBuilder().body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), responseBody)).build()
                    }
                    else -> {
                        // Error types not listed above return the error reply unchanged.
                        newResponse.newBuilder().body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("application/json"), responseBody)).build()
                    }
                }
            }
        })


        // As a network interceptor, Stetho sees each request after the session fields are added,
        // including retries.
        return builder
                .addNetworkInterceptor(StethoUtils.okHttpInterceptor)
                .build()!!
    }

    /**
     * Unknown JSON properties are ignored; enums are read and written by toString, and unknown
     * enum names map to a declared default or else null. Only fields are detected, at any
     * visibility, so getters and setters play no part in mapping; dates use the yyyy-MM-dd
     * HH:mm:ss pattern.
     */
    @Provides
    @Singleton
    fun provideObjectMapper(): ObjectMapper = ObjectMapper().registerModule(KotlinModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true)
            .configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, true)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE, true)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)!!
            .also {
                it.setDateFormat(SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
            }

    @Provides
    @Singleton
    fun provideRetrofit(@Named(AUTH_HTTP_CLIENT) okHttpClient: OkHttpClient, objectMapper: ObjectMapper): Retrofit {

        // Uses the authorized client, so every service created from this Retrofit gets session
        // handling.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .client(okHttpClient)
                .build()
    }

    @Provides
    @Singleton
    fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso {
        // A copy of the plain client shares its cache and connection pool and has no auth
        // interceptor.
        val downloader = OkHttp3Downloader(okHttpClient.newBuilder().build())
        // RGB_565 stores two bytes per pixel instead of four, with no alpha.
        val default = Picasso.Builder(context)
                .downloader(downloader)
                .indicatorsEnabled(false)
                .loggingEnabled(false)
                .defaultBitmapConfig(Bitmap.Config.RGB_565)
                .build()
        // Picasso accepts setSingletonInstance only once; the singleton scope keeps this provider
        // from running twice per component.
        Picasso.setSingletonInstance(default)
        return default
    }
}
