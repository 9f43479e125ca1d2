/*
 * Backs the confirmation-code screen. Confirming or resending a code returns a stream that starts
 * with a loading state, then carries the repository result as data, and mapErrors turns any error
 * into a final state. Incoming SMS messages can push a parsed code out through fillCode.
 */
package pl.evtario.urbancard.ui.register

import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

import pl.evtario.urbancard.Config
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository

import timber.log.Timber

class ConfirmationCodeViewModel : BaseViewModel() {


    @Inject lateinit var userRepository: UserRepository

    /**
     * Emits codes read from matching SMS messages, and as a PublishSubject it delivers them only
     * to subscribers present at that moment.
     */
    val fillCode = PublishSubject.create<String>()!!

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    fun confirmCode(code: String): Flowable<Lce<Boolean>> {
        return userRepository.confirmCode(code)
                .map { Lce.data(it) }
                .startWith(Lce.loading())
                .onErrorReturn(this::mapErrors)
    }

    fun resendCode(): Flowable<Lce<Boolean>> {
        return userRepository.resendCode()
                .map { Lce.data(it) }
                .startWith(Lce.loading())
                .onErrorReturn(this::mapErrors)
    }

    fun receivedSms(smsSender: String, smsBody: String) {
        // Only senders matching SMS_SOURCE_REGEX are considered, and other senders, like bodies
        // without a first-group match, emit nothing.
        if (smsSender.matches(Regex(Config.SMS_SOURCE_REGEX))) {
            Timber.d("sms matches sms source regex")
            // the first capture group of the body regex holds the code
            val match = Regex(Config.SMS_BODY_REGEX).find(smsBody)?.groups?.get(1)?.value
            if (match != null) {
                Timber.d("sms matches body regex: $match")
                fillCode.onNext(match)
            }
        }
    }


}
