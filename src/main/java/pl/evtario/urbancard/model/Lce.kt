/*
 * Holds one UI state (loading, data or error) for a value of type T, with factory methods for each
 * case.
 */
package pl.evtario.urbancard.model

import android.content.Context
import pl.evtario.urbancard.api.ErrorType
import timber.log.Timber

data class Lce<T>(
        val isLoading: Boolean = false,
        val error: String = "",
        val data: T? = null,
        val errorType: ErrorType? = null
) {

    /**
     * Depends only on the message text, so an error built with an empty message is not reported as
     * an error.
     */
    val isError: Boolean
        get() = error.isNotEmpty()

    companion object {
        fun <T> data(data: T? = null): Lce<T> = Lce(data = data)

        fun <T> error(error: String, errorType: ErrorType? = null) = Lce<T>(error = error, errorType = errorType)
        fun <T> loading() = Lce<T>(isLoading = true)

        // Logs the throwable, then turns the message and type pair from ErrorType.errorMessage
        // into an error state.
        fun <T> apiError(context: Context, t: Throwable): Lce<T> {
            Timber.e(t)
            val p = ErrorType.errorMessage(context, t)
            return error(p.first, p.second)
        }
    }

}
