/*
 * Generic response envelope whose payload, error type and status stay null unless a deserializer
 * fills them.
 */
package pl.evtario.urbancard.api

open class BaseResponse<out T> {
    val answers: T? = null
    val errorType: ErrorType? = null
    val responseStatus: Status? = null
}
