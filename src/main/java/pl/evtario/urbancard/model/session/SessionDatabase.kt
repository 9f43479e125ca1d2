/*
 * Each property maps to one key in the private preferences file named session. Getters read that
 * key every time, and setters queue a write with apply(), so the next read sees the value at once
 * while the disk write comes later. The object itself caches nothing.
 */
package pl.evtario.urbancard.model.session

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import javax.inject.Inject
import javax.inject.Singleton
import pl.evtario.urbancard.api.session.SessionService
import pl.evtario.urbancard.model.payment.PaymentRepository

/**
 * Session and user settings kept in SharedPreferences, so they survive restarts.
 */
@Singleton
class SessionDatabase @Inject constructor(context: Context, val objectMapper: ObjectMapper) {
    private val prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    /**
     * Setting null removes the key, as SharedPreferences treats a null string, so a later read
     * returns null again.
     */
    var token: String?
        get() = prefs.getString(TOKEN, null)
        set(value) = prefs.edit().putString(TOKEN, value).apply()

    var sessionId: String?
        get() = prefs.getString(SESSION_ID, null)
        set(value) = prefs.edit().putString(SESSION_ID, value).apply()

    /**
     * Generated and stored on first read.
     */
    var deviceId: String
        get() = prefs.getString(DEVICE_ID, null) ?: SessionService.generateDeviceId().also { deviceId = it }
        set(value) = prefs.edit().putString(DEVICE_ID, value).apply()

    var imei: String?
        get() = prefs.getString(IMEI, null)
        set(value) = prefs.edit().putString(IMEI, value).apply()

    var readImeiError: Boolean
        get() = prefs.getBoolean(READ_IMEI_ERROR, false)
        set(value) = prefs.edit().putBoolean(READ_IMEI_ERROR, value).apply()

    var showCode: Boolean
        get() = prefs.getBoolean(SHOW_CODE, false)
        set(value) = prefs.edit().putBoolean(SHOW_CODE, value).apply()

    /**
     * A key never written reads as the default passed here, so the getter yields a String, not
     * null.
     */
    var language: String
        get() = prefs.getString(LANGUAGE, "")!!
        set(value) = prefs.edit().putString(LANGUAGE, value).apply()

    /**
     * Stored as the enum constant's name. With no stored value it reads as WALLET, and a stored
     * string that names no constant makes valueOf throw IllegalArgumentException.
     */
    val defaultPaymentMethod: PaymentRepository.PAYMENT_METHOD
        get() = PaymentRepository.PAYMENT_METHOD.valueOf(prefs.getString(DEFAULT_PAYMENT_METHOD, PaymentRepository.PAYMENT_METHOD.WALLET.name)!!)

    /**
     * The write side of defaultPaymentMethod: it stores value.name so that the getter's valueOf
     * can read it back.
     */
    fun setDefaultPaymentMethod(value: PaymentRepository.PAYMENT_METHOD) = prefs.edit().putString(DEFAULT_PAYMENT_METHOD, value.name).apply()

    /**
     * Key names in the preferences file; renaming one leaves earlier saved values unreachable.
     */
    private companion object {
        const val TOKEN = "token"
        const val SESSION_ID = "session_id"
        const val DEVICE_ID = "device_id"
        const val IMEI = "imei"
        const val READ_IMEI_ERROR = "read_imei_error"
        const val SHOW_CODE = "show_code"
        const val LANGUAGE = "language"
        const val DEFAULT_PAYMENT_METHOD = "default_payment_method"
    }
}
