/*
 * Maps API error codes to user-facing string resources and turns any throwable into a display
 * message paired with its error type, where one applies. Jackson reads these constants by name, as
 * in BaseResponse.errorType. Several codes share one message, such as the password rules or the
 * internal-error text. The companion's errorMessage checks the throwable's class and picks a
 * network, timeout, API or generic message.
 */
package pl.evtario.urbancard.api

import android.content.Context
import android.support.annotation.StringRes

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

import java.io.IOException

import pl.evtario.urbancard.R
import pl.evtario.urbancard.model.ApiException
import pl.evtario.urbancard.model.ConfirmationTimeoutException

import timber.log.Timber

/**
 * Each constant carries the string resource shown for it; errorMessage reads stringResId only for
 * ApiException errors.
 */
enum class ErrorType(@StringRes val stringResId: Int) {
    USER_NOT_FOUND(R.string.error_user_not_found),
    USER_EXISTS(R.string.error_user_exists),

    INVALID_PHONE(R.string.error_invalid_phone),
    INVALID_FIRST_NAME(R.string.error_invalid_name),
    INVALID_LAST_NAME(R.string.error_surname),
    INVALID_EMAIL(R.string.error_invalid_email),
    PASSWORD_TOO_WEAK(R.string.error_invalid_password),
    /**
     * These password codes reuse the generic invalid-password text, so they show the same message
     * as PASSWORD_TOO_WEAK.
     */
    PASSWORD_MUST_CONTAIN_UPPER_CASE(R.string.error_invalid_password),
    PASSWORD_MUST_CONTAIN_LOWER_CASE(R.string.error_invalid_password),
    PASSWORD_MUST_CONTAIN_SPECIAL_SYMBOL_OR_NUMBER(R.string.error_invalid_password),
    PASSWORD_MUST_BE_DIFFERENT_FROM_FIRST_NAME(R.string.error_password_must_be_different_from_first_name),
    PASSWORD_MUST_BE_DIFFERENT_FROM_LAST_NAME(R.string.error_password_must_be_different_from_last_name),
    INVALID_CREDENTIAL(R.string.error_invalid_password),

    INVALID_CREDENTIALS(R.string.error_invalid_credentials),
    INVALID_PIN(R.string.error_invalid_pin),
    PIN_TOO_WEAK(R.string.error_pin_too_weak),

    INVALID_SESSION(R.string.error_invalid_session),
    INVALID_PHONE_OR_CREDENTIALS(R.string.error_invalid_phone_or_credentials),

    LOGIN_LIMIT_REACHED(R.string.error_login_limit_reached),
    INVALID_CODE(R.string.error_invalid_code),
    TRY_LIMIT_REACHED(R.string.error_try_limit_reached),
    LIMIT_REACHED(R.string.error_limit_reached),
    USER_ALREADY_VERIFIED(R.string.error_user_already_verified),
    ALREADY_ASSIGNED(R.string.error_already_assigned),
    NO_USER_ASSIGNED(R.string.error_no_user_assigned),
    ASSIGNED_DIFFERENT_USER(R.string.error_assigned_different_user),

    /**
     * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature enabled, an unrecognised
     * code deserializes to UNKNOWN instead of failing.
     */
    @JsonEnumDefaultValue
    UNKNOWN(R.string.error_unknown),
    /**
     * These two share UNKNOWN's generic text, so the user sees no difference.
     */
    INVALID_DEVICE_ID(R.string.error_unknown),
    INVALID_TOKEN(R.string.error_unknown),

    SMS_NOT_FOUND(R.string.error_sms_not_found),
    SAME_PASSWORD(R.string.error_same_password),
    SAME_PIN(R.string.error_same_pin),

    INSUFFICIENT_FUNDS(R.string.error_insufficient_funds),
    CONFIRMATION_TIMEOUT(R.string.error_confirmation_timeout),
    INVALID_AUTHORIZATION(R.string.error_invalid_authorization),
    TRANSACTION_NOT_COMPLETED(R.string.error_transaction_not_completed),
    TRANSACTION_NOT_ACTIVE(R.string.error_transaction_not_active),
    DIFFERENT_DEVICE_ID(R.string.error_different_device_id),

    INTERNAL_SERVER_ERROR(R.string.error_internal_server_error),
    NOT_EXISTING_WALLET(R.string.error_internal_server_error),
    CHANGE_PASSWORD_REQUIRED(R.string.error_change_password_required),

    INVALID_LINE_NO_1(R.string.error_invalid_line_no_1),
    INVALID_LINE_NO_2(R.string.error_invalid_line_no_2),
    INVALID_LINE_NO_3(R.string.error_invalid_line_no_3),
    INVALID_LINE_NO_4(R.string.error_invalid_line_no_4),
    INVALID_LINE_NO_5(R.string.error_invalid_line_no_5),

    AGREEMENTS_REQUIRED(R.string.error_agreements_required),

    REQUIRED_LINE_NO_1(R.string.error_required_line_no_1),
    REQUIRED_LINE_NO_2(R.string.error_required_line_no_2),
    REQUIRED_LINE_NO_3(R.string.error_required_line_no_3),
    REQUIRED_LINE_NO_4(R.string.error_required_line_no_4),
    REQUIRED_LINE_NO_5(R.string.error_required_line_no_5),

    DUPLICATED_LINE_NO(R.string.error_duplicated_line_no),
    TICKET_FROM_NOT_ACTIVE_TARIFF(R.string.error_ticket_from_not_active_tariff),
    INVALID_TOTAL_COST(R.string.error_invalid_total_cost),

    DOTPAY_PAYMENT_NOT_COMPLETED(R.string.error_dotpay_payment_not_completed),

    MAX_CREDIT_LIMIT_EXCEEDED(R.string.error_max_credit_limit_exceeded),
    MAX_POINTS_LIMIT_EXCEEDED(R.string.error_max_points_limit_exceeded),
    CREDIT_NOT_GREATER_THAN_0(R.string.error_credit_not_greater_than_0),
    DEBIT_NOT_GREATER_THAN_0(R.string.error_debit_not_greater_than_0),

    PASSWORD_CONTAINS_ILLEGAL_SYMBOLS(R.string.error_password_contains_illegal_symbols),
    PASSWORD_MUST_BE_AT_LEAST_10_CHAR(R.string.error_password_must_be_at_least_10_char),
    PASSWORD_MUST_CONTAIN_DIGIT(R.string.error_password_must_contain_digit),
    PASSWORD_MUST_CONTAIN_SPECIAL_SYMBOL(R.string.error_password_must_contain_special_symbol),
    INIT_UNAVAILABLE_TICKET_INSPECTION(R.string.error_init_unavailable_ticket_inspection),
    PIN_AUTHORIZATION_LIMIT_EXCEEDED(R.string.error_pin_authorization_limit_exceeded),
    VERIFICATION_LIMIT_EXCEEDED(R.string.error_verification_limit_exceeded),

    TS_FAILED(R.string.ts_not_confirmed),

    /**
     * EMPTY has -1 in place of a resource id; passing it to getString throws, so it must never
     * reach the ApiException branch of errorMessage.
     */
    EMPTY(-1);


    companion object {
        /**
         * Returns the message to show and, only for ApiException, its error type; every other case
         * yields null as the second value. Example: an IOException gives the network-error text
         * and null.
         */
        fun errorMessage(context: Context, t: Throwable): Pair<String, ErrorType?> {
            var errorType: ErrorType? = null
            // when takes the first branch that matches, so for a throwable that fits several
            // types, this order decides the message.
            val msg: String = when (t) {
                is IOException -> context.getString(R.string.error_network)
                is ConfirmationTimeoutException -> t.errorMessage
                is ApiException -> {
                    errorType = t.errorType
                    context.getString(t.errorType.stringResId)
                }
                else -> {
                    // Only unexpected throwables are logged; network, timeout and API errors are
                    // treated as expected.
                    Timber.e(t)
                    context.getString(R.string.error_unknown)
                }
            }
            return Pair(msg, errorType)
        }
    }
}
