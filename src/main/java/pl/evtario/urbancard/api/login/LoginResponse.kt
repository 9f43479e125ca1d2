/*
 * Types the data of login and confirm replies as LoginData through BaseResponse.
 */
package pl.evtario.urbancard.api.login

import pl.evtario.urbancard.api.BaseResponse

class LoginResponse : BaseResponse<LoginData>()
