/*
 * BaseResponse typed with Void, so it carries no usable data payload.
 */
package pl.evtario.urbancard.api.login

import pl.evtario.urbancard.api.BaseResponse

class EmptyResponse : BaseResponse<Void>()
