/*
 * Declares Retrofit POST endpoints for registration, login, phone confirmation, code resend,
 * password and PIN changes, PIN checks, user and wallet data, and logout, each returning a
 * Flowable of a BaseResponse subclass. Calls that take no parameters default to a new EmptyBody.
 * The companion's formatPhone turns a typed phone number into a plus-prefixed form.
 */
package pl.evtario.urbancard.api.login

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface LoginService {

    @POST("user_info") fun userInfo(@Body body: EmptyBody = EmptyBody()): Flowable<UserInfoResponse>

    @POST("register_user") fun register(@Body body: RegisterBody): Flowable<EmptyResponse>

    @POST("login_user") fun login(@Body body: LoginBody): Flowable<LoginResponse>

    @POST("register_user_confirm_phone")
    fun confirm(@Body body: ConfirmBody): Flowable<LoginResponse>

    @POST("register_user_resend_code")
    fun resendCode(@Body body: EmptyBody = EmptyBody()): Flowable<EmptyResponse>

    @POST("reset_password")
    fun resetPassword(@Body body: ResetPasswordBody): Flowable<EmptyResponse>

    // update how user got log in
    @POST("update_password")
    fun updatePassword(@Body body: UpdatePasswordBody): Flowable<EmptyResponse>

    @POST("update_pin")
    fun updatePin(@Body body: UpdatePinBody): Flowable<EmptyResponse>

    @POST("auth_param_verification_on_demand")
    fun verifyPin(@Body body: VerifyPinBody): Flowable<AuthStatusResponse>

    @POST("update_user_data")
    fun updateUserData(@Body body: UpdateUserDataBody): Flowable<EmptyResponse>

    @POST("wallet_info") fun walletInfo(@Body body: EmptyBody = EmptyBody()): Flowable<WalletInfoResponse>

    @POST("logout") fun logout(@Body body: EmptyBody = EmptyBody()): Flowable<EmptyResponse>

    companion object {
        fun formatPhone(phone: String): String {
            var formatted = phone.trim().replace(" ", "")

            // Input holding a plus anywhere only loses its spaces and outer whitespace.
            if(!formatted.contains("+")) {

                if(formatted.length == 9) {
                    // Example: "600 100 200" becomes 600100200, nine characters, so the result is
                    // +48600100200.
                    formatted = "+48$formatted"
                }
                else if(formatted.length >= 11) {
                    formatted = "+$formatted"
                }
            }

            return formatted
        }
    }
}
