/*
 * Singleton bus that broadcasts app-wide error states as ErrorType values. Each show method pushes
 * one fixed type into a BehaviorSubject, so a subscriber first receives the latest pushed value.
 */
package pl.evtario.urbancard.model

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton
import pl.evtario.urbancard.api.ErrorType
import timber.log.Timber

@Singleton
class ErrorBus @Inject constructor() {
    private val errorSubject = BehaviorSubject.create<ErrorType>()

    /**
     * Exposed only as an Observable, so callers can subscribe but cannot emit.
     */
    val errorObs: Observable<ErrorType>
        get() = errorSubject

    fun showLoginScreen() {
        Timber.d("showLoginScreen()")
        errorSubject.onNext(ErrorType.INVALID_TOKEN)
    }

    fun showComplaintScreen() {
        Timber.d("showComplaintScreen()")
        errorSubject.onNext(ErrorType.INTERNAL_SERVER_ERROR)
    }

    fun showAccountBlocked() {
        Timber.d("showAccountBlocked()")
        errorSubject.onNext(ErrorType.PIN_AUTHORIZATION_LIMIT_EXCEEDED)
    }

    /**
     * Replaces the last error with EMPTY, so new subscribers do not get an already handled error
     * replayed.
     */
    fun showErrorHandled() {
        errorSubject.onNext(ErrorType.EMPTY)
    }

    fun showChangePasswordScreen() {
        errorSubject.onNext(ErrorType.CHANGE_PASSWORD_REQUIRED)
    }
}
