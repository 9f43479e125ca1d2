/*
 * Types the session_start reply as a BaseResponse carrying SessionData.
 */
package pl.evtario.urbancard.api.session

import pl.evtario.urbancard.api.BaseResponse

class SessionResponse : BaseResponse<SessionData>()
