/*
 * Wraps the repository's confirm and resend calls as Lce streams. Each stream first emits loading,
 * then the repository result as data. Any failure is turned into a final value by mapErrors, so
 * subscribers get an error state instead of onError.
 */
package pl.evtario.urbancard.ui.code

import io.reactivex.Flowable
import javax.inject.Inject
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository

class ConfirmationCodeViewModel : BaseViewModel() {

    @Inject
    lateinit var userRepository: UserRepository

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    /**
     * For example, a successful call emits loading and then data(result). A failed call emits
     * loading and then mapErrors(t).
     */
    fun confirmCode(code: String): Flowable<Lce<Boolean>> = userRepository.confirmCode(code)
            .map { user -> Lce.data(user)}
            .startWith(Lce.loading())
            .onErrorReturn { t -> mapErrors(t) }

    fun resendCode(): Flowable<Lce<Boolean>> = userRepository.resendCode()
            .map { user -> Lce.data(user)}
            .startWith(Lce.loading())
            .onErrorReturn { t -> mapErrors(t) }

}
