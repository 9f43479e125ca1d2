/*
 * Types the PIN verification reply's data as AuthStatusData, via BaseResponse.
 */
package pl.evtario.urbancard.api.login

import pl.evtario.urbancard.api.BaseResponse

class AuthStatusResponse : BaseResponse<AuthStatusData>()
