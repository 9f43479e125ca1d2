/*
 * Exception carrying an ErrorType, which also appears in its message.
 */
package pl.evtario.urbancard.model

import pl.evtario.urbancard.api.ErrorType

class ApiException(val errorType: ErrorType) : Exception("Api exception: $errorType")
