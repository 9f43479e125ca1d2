/*
 * Fixes BaseResponse's type argument to UserData in a concrete, non-generic subclass.
 */
package pl.evtario.urbancard.api.login

import pl.evtario.urbancard.api.BaseResponse

class UserInfoResponse: BaseResponse<UserData>()
