/*
 * Manages the user's account against the login service (registration, login, code confirmation,
 * password, PIN and data changes, logout) and keeps the session token and showCode flag in
 * sessionDatabase. Most calls map a response to a Boolean and throw ApiException when the status
 * is not OK. register, login and resetPassword instead log out and call themselves again when the
 * error says the account is already assigned. The account balance is shared through
 * accountBalanceSubject: subscribing to getAccountBalance starts a reload every 120 seconds, and
 * disposing the last subscriber stops it; userInfo also pushes wallet data into the same subject.
 */
package pl.evtario.urbancard.model.user

import android.content.Context
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import pl.evtario.commons.kt_ext.ioMain
import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.api.Status
import pl.evtario.urbancard.api.login.ConfirmBody
import pl.evtario.urbancard.api.login.LoginBody
import pl.evtario.urbancard.api.login.LoginService
import pl.evtario.urbancard.api.login.RegisterBody
import pl.evtario.urbancard.api.login.ResetPasswordBody
import pl.evtario.urbancard.api.login.UpdatePasswordBody
import pl.evtario.urbancard.api.login.UpdatePinBody
import pl.evtario.urbancard.api.login.UpdateUserDataBody
import pl.evtario.urbancard.api.login.UserData
import pl.evtario.urbancard.api.login.VerifyPinBody
import pl.evtario.urbancard.api.login.WalletInfoData
import pl.evtario.urbancard.model.ApiException
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.products.ProductsRepository
import pl.evtario.urbancard.model.session.SessionDatabase
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager
import timber.log.Timber

/**
 * Singleton scope lets every caller share one balance subject and one reload timer.
 */
@Singleton
class UserRepository @Inject constructor() {
    companion object {
        /**
         * walletInfo and userInfo both subscribe on this scheduler, so their requests run off the
         * main thread; results are observed back on the main thread.
         */
        val WALLET_INFO_SCHEDULER: Scheduler = Schedulers.newThread()
    }

    /**
     * These fields are injected after construction, so touching one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var sessionDatabase: SessionDatabase

    @Inject
    lateinit var productsRepository: ProductsRepository

    /**
     * A BehaviorSubject replays its latest value, so a new subscriber at once gets the last
     * balance state. Only reloadAccountBalance and userInfo write to it.
     */
    internal val accountBalanceSubject: Subject<Lce<WalletInfoData>> = BehaviorSubject.create<Lce<WalletInfoData>>()
    /**
     * The hooks sit before share(), so they fire when share connects upstream for the first
     * subscriber and when the last subscriber leaves. LATEST keeps only the newest item for slow
     * consumers.
     */
    private val accountBalanceObs = accountBalanceSubject.doOnSubscribe {
        startAccountBalanceReload()
    }.doOnDispose {
        stopAccountBalanceReload()
    }.share().toFlowable(BackpressureStrategy.LATEST)

    /**
     * Updated on every item reloadAccountBalance receives, including the loading state, not just
     * on data; 0 means no reload has delivered anything yet.
     */
    internal var accountBalanceTimestamp = 0L

    /**
     * Holds the periodic reload subscription; reloadAccountBalance reads isDisposed to decide
     * whether an error should trigger a one-second retry.
     */
    internal var accountBalanceReloadDisposable = Disposables.empty()!!

    private fun stopAccountBalanceReload() {
        Timber.d("stopAccountBalanceReload")
        accountBalanceReloadDisposable.dispose()
    }

    private fun startAccountBalanceReload() {
        Timber.d("startAccountBalanceReload")
        // Disposing first keeps at most one interval running if this is called again.
        accountBalanceReloadDisposable.dispose()
        // startWith(0L) makes the first reload immediate; later reloads come at 120 s, 240 s and
        // so on, each on the main thread.
        accountBalanceReloadDisposable = Flowable.interval(120, TimeUnit.SECONDS).startWith(0L).observeOn(AndroidSchedulers.mainThread()).subscribe { reloadAccountBalance() }
    }

    /**
     * Emits true after success and sets showCode. An error thrown inside switchMap reaches the
     * subscriber as onError.
     */
    fun register(phone: String, firstName: String, lastName: String, email: String, credentials: String, pin: String, regulationAccept: Boolean, serviceStartAccept: Boolean): Flowable<Boolean> {
        return loginService.register(RegisterBody(phone, firstName, lastName, email, credentials, pin, regulationAccept, serviceStartAccept))
                .ioMain()
                .switchMap {
                    when (it.responseStatus) {
                        Status.OK -> {
                            sessionDatabase.showCode = true
                            Flowable.just(true)
                        }
                        // already bound to an account: log out and try again
                        else -> when (it.errorType) {
                            // After logout clears local data, register runs again with the same
                            // arguments, and switchMap makes the retry's result this call's
                            // result.
                            ErrorType.ALREADY_ASSIGNED -> {
                                logout().switchMap {
                                    register(phone, firstName, lastName, email, credentials, pin, regulationAccept, serviceStartAccept)
                                }
                            }
                            ErrorType.ASSIGNED_DIFFERENT_USER -> {
                                logout().switchMap {
                                    register(phone, firstName, lastName, email, credentials, pin, regulationAccept, serviceStartAccept)
                                }
                            }
                            else -> throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                        }
                    }
                }
    }

    /**
     * The Boolean tells whether a code step follows: a token in the answer is stored and false is
     * emitted; no token sets showCode and emits true.
     */
    fun login(phone: String, credentials: String): Flowable<Boolean> {
        return loginService.login(LoginBody(phone, credentials))
                .ioMain()
                .switchMap {
                    when (it.responseStatus) {
                        Status.OK -> {
                            if (it.answers?.token != null) {
                                sessionDatabase.token = it.answers?.token
                                sessionDatabase.showCode = false
                                Flowable.just(false)
                            } else {
                                sessionDatabase.showCode = true
                                Flowable.just(true)
                            }
                        }
                        else -> when (it.errorType) {
                            // Both assignment errors log out and then retry the same login, as
                            // register does.
                            ErrorType.ALREADY_ASSIGNED -> {
                                logout().switchMap {
                                    login(phone, credentials)
                                }
                            }
                            ErrorType.ASSIGNED_DIFFERENT_USER -> {
                                logout().switchMap {
                                    login(phone, credentials)
                                }
                            }
                            else -> throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                        }
                    }
                }
    }

    /**
     * Unregisters every payment card and deletes every related operation. onErrorReturnItem lets
     * the local clearing below run even if that cleanup fails.
     */
    fun clearUserData(): Flowable<Boolean> {
        return Flowable.fromCallable {
            PaymentManager.getInstance().paymentCardList.forEach {
                PaymentManager.getInstance().unregisterPaymentCard(it.paymentCardId)
            }
            PaymentManager.getInstance().loadTransactionList().forEach {
                PaymentManager.getInstance().deleteRelatedOperation(it)
            }
            true
        }.ioMain()
                .onErrorReturnItem(true)
                .map {
                    // Products, token and showCode are always reset, so isLoggedIn returns false
                    // afterwards.
                    productsRepository.deleteUserData()
                    sessionDatabase.token = null
                    sessionDatabase.showCode = false
                    true
                }
    }

    /**
     * A failed server logout is mapped to true, so local data is cleared whether or not the server
     * call succeeds.
     */
    fun logout(): Flowable<Boolean> {
        return loginService.logout()
                .ioMain()
                .map { true }
                .onErrorReturnItem(true)
                .concatMap {
                    clearUserData()
                }
    }

    /**
     * An OK status without a token is treated as an error, and the session is left unchanged.
     */
    fun confirmCode(code: String): Flowable<Boolean> {
        return loginService.confirm(ConfirmBody(code))
                .ioMain()
                .map {
                    when (it.responseStatus) {
                        Status.OK -> {
                            if (it.answers?.token != null) {
                                sessionDatabase.token = it.answers?.token
                                sessionDatabase.showCode = false
                                true
                            } else {
                                throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                            }
                        }
                        else -> throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                    }
                }
    }

    fun resendCode(): Flowable<Boolean> {
        return loginService.resendCode()
                .ioMain()
                .map {
                    when (it.responseStatus) {
                        Status.OK -> {
                            true
                        }
                        else -> throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                    }
                }
    }

    /**
     * Only checks that a token is stored; the token is not validated with the server.
     */
    fun isLoggedIn(): Boolean {
        return sessionDatabase.token != null
    }

    /**
     * walletInfo never errors: it emits loading, then data or an error state. Each of these goes
     * to the subject. For example, a network failure gives loading, then error, then a new request
     * one second later, repeating until success or until the periodic reload is stopped.
     */
    fun reloadAccountBalance() {
        Timber.d("reloadAccountBalance")
        walletInfo().subscribe {
            Timber.d("$it")
            accountBalanceTimestamp = System.currentTimeMillis()
            accountBalanceSubject.onNext(it)
            if (it.isError && !accountBalanceReloadDisposable.isDisposed) {
                // These two error types are not retried every second; the next periodic tick still
                // retries them.
                if (it.errorType != ErrorType.INTERNAL_SERVER_ERROR && it.errorType != ErrorType.CHANGE_PASSWORD_REQUIRED) {
                    Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        reloadAccountBalance()
                    }
                }
            }
        }
    }

    /**
     * Subscribing here, not to walletInfo, is what starts the shared periodic reload.
     */
    fun getAccountBalance(): Flowable<Lce<WalletInfoData>> = accountBalanceObs

    fun changePassword(oldPassword: String, newPassword: String): Flowable<Boolean> {
        return loginService.updatePassword(UpdatePasswordBody(oldPassword, newPassword))
                .ioMain()
                .map {
                    when (it.responseStatus) {
                        Status.OK -> {
                            true
                        }
                        else -> throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                    }
                }
    }

    /**
     * The first argument is sent as the old credential in UpdatePinBody.
     */
    fun changePin(oldPassword: String, newPin: String): Flowable<Boolean> {
        return loginService.updatePin(UpdatePinBody(oldPassword, newPin))
                .ioMain()
                .map {
                    when (it.responseStatus) {
                        Status.OK -> {
                            true
                        }
                        else -> throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                    }
                }
    }

    /**
     * An OK response without a wallet becomes a RuntimeException. Every failure is turned into
     * Lce.apiError through context, so subscribers see an error item, not onError.
     */
    fun walletInfo(): Flowable<Lce<WalletInfoData>> = loginService.walletInfo()
            .subscribeOn(WALLET_INFO_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Non-OK responses throw ApiException carrying the server error type, or UNKNOWN
                // if none.
                when (it.responseStatus) {
                    Status.OK -> {
                        it.answers?.wallet
                                ?: throw RuntimeException("wallet is missing")
                    }
                    else -> {
                        throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                    }
                }
            }
            .map {
                Lce.data(it)
            }
            .onErrorReturn {
                Lce.apiError<WalletInfoData>(context, it)
            }
            .startWith(Lce.loading())

    /**
     * Unlike walletInfo, responseStatus is not checked; only a missing answers object counts as
     * failure.
     */
    fun userInfo(): Flowable<Lce<UserData>> = loginService.userInfo()
            .subscribeOn(WALLET_INFO_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                it.answers ?: throw RuntimeException("userDto is missing")
            }
            .map {
                // As a side effect, balance observers get the wallet from the user data without a
                // separate request; accountBalanceTimestamp is not updated here.
                accountBalanceSubject.onNext(Lce.data(it.walletInfo))
                Lce.data(it)
            }
            .onErrorReturn {
                Lce.apiError<UserData>(context, it)
            }
            .startWith(Lce.loading())

    fun changeUserData(password: String, name: String, surname: String, email: String): Flowable<Boolean> {
        return loginService.updateUserData(UpdateUserDataBody(password, name, surname, email))
                .ioMain()
                .map {
                    when (it.responseStatus) {
                        Status.OK -> {
                            true
                        }
                        else -> throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                    }
                }
    }

    /**
     * Uses the same logout-and-retry path as register for the two assignment errors.
     */
    fun resetPassword(phone: String): Flowable<Boolean> {
        return loginService.resetPassword(ResetPasswordBody(phone))
                .ioMain()
                .switchMap {
                    when (it.responseStatus) {
                        Status.OK -> {
                            Flowable.just(true)
                        }
                        else -> when (it.errorType) {
                            ErrorType.ALREADY_ASSIGNED -> {
                                logout().switchMap {
                                    resetPassword(phone)
                                }
                            }
                            ErrorType.ASSIGNED_DIFFERENT_USER -> {
                                logout().switchMap {
                                    resetPassword(phone)
                                }
                            }
                            else -> throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                        }
                    }
                }
    }

    /**
     * Emits the server's authStatus as it is, so a rejected PIN can arrive as false instead of an
     * error. ApiException is thrown only when authStatus is missing; responseStatus is not
     * consulted.
     */
    fun verifyPin(pin: String): Flowable<Boolean> {
        return loginService.verifyPin(VerifyPinBody(pin))
                .ioMain()
                .map {
                    it.answers?.authStatus ?: throw ApiException(it.errorType ?: ErrorType.UNKNOWN)
                }
    }

}
