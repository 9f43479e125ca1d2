/*
 * Serves the main screen's account-balance and logout streams from UserRepository, both scheduled
 * through ioMain.
 */
package pl.evtario.urbancard.ui.main

import io.reactivex.Flowable
import pl.evtario.commons.kt_ext.ioMain
import pl.evtario.urbancard.api.login.WalletInfoData
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.user.UserRepository
import javax.inject.Inject

class MainActivityViewModel : BaseViewModel() {

    @Inject
    lateinit var userRepository: UserRepository

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    /**
     * The repository's Lce values pass through unchanged: no loading state or error mapping is
     * added here.
     */
    fun getPriceText(): Flowable<Lce<WalletInfoData>> {
        return userRepository
                .getAccountBalance()
                .ioMain()
    }


    /**
     * Emits loading first, then the Boolean result as data. Errors become an error Lce via
     * mapErrors instead of terminating the stream.
     */
    fun logout(): Flowable<Lce<Boolean>> {
        return userRepository.logout()
                .ioMain()
                .map { isLogged -> Lce.data(isLogged) }
                .startWith(Lce.loading())
                .onErrorReturn { error -> mapErrors(error) }
    }
}
