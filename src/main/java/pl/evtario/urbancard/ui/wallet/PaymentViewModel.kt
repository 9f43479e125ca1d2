/*
 * Runs a balance top-up or ticket payment from backend transaction to external payment screen.
 * initPayment or initPaymentTicket first cancels any pending transaction, then opens a new one and
 * stores its id, amount, 3DS flag and allowed channel ids in fields. startPayment reads those
 * fields, registers callbacks on the shared PaymentManager and launches it; those callbacks
 * confirm the payment with the backend and publish progress through paymentStatus. A successful
 * init must therefore come before startPayment, and every terminal outcome clears the fields
 * again. When the payment manager asks for user authorization, the answer comes from pinDialog
 * plus verifyPin and goes back through userAuthorized.
 */
package pl.evtario.urbancard.ui.wallet

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.EditorInfo.IME_ACTION_GO
import android.view.inputmethod.InputMethodManager

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.android.synthetic.main.dialog_pin.view.*

import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.api.login.UserData
import pl.evtario.urbancard.api.login.UserDto
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.payment.PaymentRepository
import pl.evtario.urbancard.model.products.ProductsRepository
import pl.evtario.urbancard.model.user.UserRepository
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment.ConfirmDialogResult
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType
import pl.syvelia.paymentsmobile.dotpay.events.ChannelFilterCallback
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs
import pl.syvelia.paymentsmobile.dotpay.events.PaymentManagerCallback
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassPaymentCallback
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation

import timber.log.Timber

/**
 * Handles dotpay ui with payment api operations
 */
@Singleton
class PaymentViewModel @Inject constructor() {
    /**
     * Every lateinit dependency must be injected before any method runs; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var paymentRepository: PaymentRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var productsRepository: ProductsRepository

    @Inject
    lateinit var context: Context

    /**
     * Cleared at the start of initPaymentTicket and filled from the ticket init response;
     * initPayment leaves it untouched.
     */
    var completeTransactionTimeout: Int? = null

    //Current amount of payment
    private var amount: Int? = null

    //Current transaction id
    private var transactionId: String? = null
    /**
     * A null value means startPayment sends no 3DS preference; true or false is sent as
     * credit_card_threeds "yes" or "no".
     */
    private var is3DS: Boolean? = null

    /**
     * Cached from the last user info emission that carried session info, and used by startPayment
     * to prefill sender details; while null the sender map stays empty.
     */
    private var userDto: UserDto? = null

    //Current status of payment
    var paymentStatus: BehaviorSubject<PaymentStatusData> = BehaviorSubject.createDefault(PaymentStatusData(PaymentStatus.NONE))

    //Current list of available payment ids
    private var dotpayIDs: List<Int> = listOf()

    //User info subject
    val userInfo: BehaviorSubject<Lce<UserData>> = BehaviorSubject.create()

    //This subject is used for wallet actions
    private var action = BehaviorSubject.createDefault(Action.NONE)
    /**
     * Each non-NONE action is passed on and the subject is reset to NONE straight away. The reset
     * is filtered out, so an action is delivered once and a later subscriber does not get it
     * replayed.
     */
    var actionSingleEvent: Observable<Action> = action
            .filter { it != Action.NONE }
            .doOnNext { action.onNext(Action.NONE) }

    /**
     * Holds the running user info request so updateUserInfo can dispose it before starting
     * another; the empty initial value makes the first dispose a no-op.
     */
    var userInfoUpdate: Disposable = Disposables.empty()

    //User default settings
    var defaultPaymentMethod: PaymentRepository.PAYMENT_METHOD
        get() = userRepository.sessionDatabase.defaultPaymentMethod
        set(value) {
            // The getter and setter both go straight to the session database, so no copy is kept
            // in this class.
            userRepository.sessionDatabase.setDefaultPaymentMethod(value)
        }

    /**
     * Updates user info with api operation
     */
    fun updateUserInfo() {
        // Disposing first means only one request feeds userInfo at a time.
        userInfoUpdate.dispose()
        userInfoUpdate = userRepository
                .userInfo()
                .subscribe {
                    // Only emissions with session info replace userDto; loading or error emissions
                    // keep the previous user but are still forwarded.
                    if (it.data?.sessionInfo != null)
                        userDto = it.data?.sessionInfo?.userDto
                    userInfo.onNext(it)
                }
    }

    /**
     * Start dotpay payment dialog
     *
     * @param activity current activity
     * @param pinConfirmed if pin was confirmed
     */
    fun startPayment(activity: Activity, pinConfirmed: Boolean = false) {
        Timber.d("startPayment $pinConfirmed")
        // Copied into locals so the null check smart-casts, and so the callbacks below keep this
        // transaction id even after the fields are cleared.
        val tran = transactionId
        val currentAmount = amount
        if (tran == null || currentAmount == null) {
            Timber.e("transactionId or amount is null cannot handle payment")
            paymentStatus.onNext(PaymentStatusData(PaymentStatus.ERROR, tran))
            return
        }

        // PaymentManager is a shared instance, so this replaces any callback from an earlier
        // startPayment; it captures tran for reporting.
        PaymentManager.getInstance().setPaymentManagerCallback(object : PaymentManagerCallback {
            override fun onPaymentSuccess(p0: PaymentEndedEventArgs?) {
                Timber.d("onPaymentSuccess $p0")
                paymentStatus.onNext(PaymentStatusData(PaymentStatus.CONFIRMING, tran))
                val token = p0?.paymentResult?.token
                // Backend confirmation needs the token, so confirmPayment is never called without
                // one.
                if (token == null)
                    throw RuntimeException("no token in dotpay response")

                paymentRepository.confirmPayment(tran, token)
                        .subscribe({
                            Timber.d("payment confirm success $it")
                            amount = null
                            transactionId = null
                            is3DS = null
                            dotpayIDs = listOf()
                            paymentStatus.onNext(PaymentStatusData(PaymentStatus.FINISHED, tran))
                            userRepository.reloadAccountBalance()
                        }, {
                            Timber.d("error confirm payment $it")
                            amount = null
                            transactionId = null
                            is3DS = null
                            dotpayIDs = listOf()
                            // Only the first element of the pair returned by errorMessage is used,
                            // as the message.
                            val error = ErrorType.errorMessage(context, it).first
                            paymentStatus.onNext(PaymentStatusData(PaymentStatus.FINISHED, tran, error))
                            userRepository.reloadAccountBalance()
                        })
            }

            override fun onPaymentFailure(p0: PaymentEndedEventArgs?) {
                Timber.d("onPaymentFailure $p0")
                // Clearing the fields here means a later startPayment without a new init publishes
                // ERROR.
                amount = null
                transactionId = null
                is3DS = null
                dotpayIDs = listOf()

                // Authentication errors become MASTERPASS_ERROR with a local string; any other
                // failure passes on the payment manager's own message, which may be null.
                if (p0?.errorResult?.processResultType == ProcessResultType.AUTHENTICATION_ERROR) {
                    paymentStatus.onNext(PaymentStatusData(
                            PaymentStatus.MASTERPASS_ERROR,
                            tran,
                            context.getString(R.string.error_dotpay_authorization)))
                } else {
                    paymentStatus.onNext(PaymentStatusData(PaymentStatus.ERROR, tran, p0?.errorResult?.errorMessage))
                }
                userRepository.reloadAccountBalance()
            }
        })
        // The stored amount is in hundredths, so 1250 becomes 12.5 here.
        val paymentInformation = PaymentInformation(
                Config.DOTPAY_MERCHANT_ID,
                currentAmount.toDouble() / 100,
                context.getString(R.string.add_balance_description, transactionId),
                Config.DOTPAY_CURRENCY)

        val sender: MutableMap<String, String> = HashMap()
        userDto?.let { user ->
            sender["phone_verified"] = true.toString()
            // drop removes the first three characters, so a 12-character phone keeps its last 9; a
            // shorter value becomes an empty string.
            sender["phone"] = user.phone.drop(3)
            sender["firstname"] = user.firstName
            sender["lastname"] = user.lastName
            sender["email"] = user.email
        }
        paymentInformation.setSenderInformation(sender)
        // The control field carries the backend transaction id alongside the payment.
        paymentInformation.setControl(transactionId)
        is3DS?.let {
            paymentInformation.additionalInformation["credit_card_threeds"] = if (it) "yes" else "no"
        }
        // STARTED is published before the manager is initialized, so observers see it before any
        // payment callback fires.
        paymentStatus.onNext(PaymentStatusData(PaymentStatus.STARTED, tran))

        PaymentManager.getInstance().setMasterpassPaymentCallback(object : MasterpassPaymentCallback {
            override fun onPaymentShouldAuthorizeUser() {
                Timber.d("onPaymentShouldAuthorizeUser")
                // When the PIN was already confirmed, authorization is answered at once without a
                // dialog.
                if (pinConfirmed)
                    userAuthorized(true, activity)
                else {
                    pinDialog(activity).switchMap {
                        if (it.confirmed == BuyTicketFragment.DialogResult.OK)
                            verifyPin(it.pin).skip(1)
                        else
                            Flowable.just(Lce.data(false))
                    }.subscribe {
                        // The loading emission is skipped, so dotpay gets one answer per result; an
                        // error or a cancelled dialog answers false.
                        userAuthorized(it.data ?: false, activity)
                    }
                }
            }

            // Authorization creation is always answered true, with no user step.
            override fun onPaymentShouldCreateAuthorization(context: Context) {
                Timber.d("onPaymentShouldCreateAuthorization")
                authorizationCreated(true)
            }
        })

        // An empty id list installs no filter (null), so every channel is shown. With ids [1, 5]
        // and channels 1, 2 and 5, only 1 and 5 remain.
        val channelFilter = if (dotpayIDs.isNotEmpty()) {
            object : ChannelFilterCallback {
                override fun filter(channels: MutableList<Channel>): MutableList<Channel> {
                    Timber.d("filer ${channels.filter { dotpayIDs.contains(it.id) }.toMutableList()}")
                    return channels.filter { dotpayIDs.contains(it.id) }.toMutableList()
                }
            }
        } else null
        PaymentManager.getInstance().setChannelFilterCallback(channelFilter)

        // initialize comes last so every callback and the filter are already in place when the
        // manager starts.
        PaymentManager.getInstance().initialize(activity, paymentInformation)
    }

    /**
     * Verifies user pin with api operation
     */
    fun verifyPin(pin: String): Flowable<Lce<Boolean>> {
        // Emits loading first, then the result; errors become an Lce error item, so the stream
        // does not fail.
        Timber.d("verifyPin")
        return userRepository.verifyPin(pin)
                .map { Lce.data(it) }
                .onErrorReturn { Lce.apiError(context, it) }
                .startWith(Lce.loading())
    }

    /**
     * Cancel payment via api operation
     */
    fun cancelPayment(specificTransactionId: String? = transactionId): Flowable<Lce<Boolean>> {
        // The default argument is read at call time. When there is no id, the result is data(true)
        // with no api call. The fields are cleared only after a successful cancel, even if the id
        // passed differs from the current one.
        Timber.d("cancelPayment")
        return specificTransactionId?.let { transactionId ->
            paymentRepository.cancelTransaction(transactionId).map {
                this.transactionId = null
                amount = null
                is3DS = null
                dotpayIDs = listOf()
                Lce.data(true)
            }.onErrorReturn { Lce.apiError(context, it) }
                    .startWith(Lce.loading())
        } ?: Flowable.just(Lce.data(true))
    }

    /**
     * Finish payment
     */
    fun confirmPayment(pin: String = ""): Flowable<Lce<String>> {
        // A success keeps the fields and emits the transaction id; an error clears them. With no
        // transaction, an Lce error is returned and no api call is made.
        Timber.d("confirmPayment")
        val item = transactionId
        return item?.let { transactionId ->
            paymentRepository.confirmTransaction(transactionId, pin).map {
                Lce.data(item)
            }.onErrorReturn {
                this.transactionId = null
                amount = null
                is3DS = null
                dotpayIDs = listOf()
                Lce.apiError(context, it)
            }
        } ?: Flowable.just(Lce.error("transaction id missing"))
    }

    /**
     * Init payment with api operation
     *
     * @param amount Current amount to be collected
     */
    fun initPayment(amount: Int): Flowable<Boolean> {
        // Any pending transaction is cancelled first, and a cancel error is mapped to true so the
        // new init still runs. switchMap then starts the add-balance init and stores its response.
        Timber.d("initPayment: $amount")
        val item = transactionId
        return (item?.let { transactionId ->
            paymentRepository.cancelTransaction(transactionId).map {
                this.transactionId = null
                this.amount = null
                is3DS = false
                dotpayIDs = listOf()
                true
            }.onErrorReturn { true }
        } ?: Flowable.just(true)).switchMap {
            paymentRepository.initTransactionAddBalance(amount).map {
                // A response without a transaction id makes the returned Flowable fail before
                // amount and the other fields are set.
                transactionId = it.transactionId ?: throw RuntimeException("no transaction_id in response")
                this.amount = amount
                is3DS = it.is3DS
                // A null id list becomes empty, which means no channel filter in startPayment.
                dotpayIDs = it.dotpayIDs ?: emptyList()
                true
            }
        }
    }

    /**
     * Init ticket payment with api operation
     *
     * @param totalCost Current ticket price to be collected with payments
     */
    fun initPaymentTicket(productId: Int, paymentMethod: String, amount: Int, totalCost: Int, parameters: Map<String, String>): Flowable<Pair<Boolean?, Int?>> {
        // The timeout and the inspection status are reset before any network call, so stale values
        // from an earlier ticket are gone even if this init fails.
        Timber.d("initPayment: $productId $paymentMethod $amount $totalCost $parameters")
        completeTransactionTimeout = null
        productsRepository.resetInspectionStatus()
        val item = transactionId
        return (item?.let { transactionId ->
            paymentRepository.cancelTransaction(transactionId).map {
                this.transactionId = null
                this.amount = null
                this.is3DS = null
                dotpayIDs = listOf()
                true
            }.onErrorReturn { true }
        } ?: Flowable.just(true)).switchMap {
            paymentRepository.initTransactionTicket(productId, paymentMethod, amount, totalCost, parameters).map {
                transactionId = it.transactionId
                        ?: throw RuntimeException("no transaction_id in resposne")
                // totalCost, not the amount argument, is stored, and that is what startPayment
                // charges.
                this.amount = totalCost
                is3DS = it.is3DS
                dotpayIDs = it.dotpayIDs ?: emptyList()
                completeTransactionTimeout = it.completeTransactionTimeout
                // Returns whether a PIN is required and the confirmation timeout; either may be
                // null.
                Pair(it.isPinRequired, it.confirmationTimeout)
            }
        }
    }

    /**
     * Forgets about payment result
     */
    fun paymentStatusHandled() {
        // Emits only when the status is not already NONE, so subscribers get no repeated NONE.
        if (paymentStatus.value?.paymentStatus != PaymentStatus.NONE)
            paymentStatus.onNext(PaymentStatusData(PaymentStatus.NONE))
    }

    /**
     * Update ticket products with api operation
     */
    fun reloadTickets() {
        productsRepository.reloadProducts()
        productsRepository.reloadRecommendedProducts()
    }

    /**
     * Ask dotpay to continue transaction
     *
     * @param result if authorization was successful
     * @param activity For ui updates
     */
    fun userAuthorized(result: Boolean, activity: Activity) {
        Timber.d("userAuthorized: $result")
        PaymentManager.getInstance().authorizeUserWithResult(result, activity)
    }

    /**
     * Ask dotpay to continue transaction
     *
     * @param result if authorization was successful
     */
    fun authorizationCreated(result: Boolean) {
        Timber.d("authorizationCreated: $result")
        PaymentManager.getInstance().authorizationCreateResult(result)
    }

    /**
     * Pin input dialog
     *
     * @param context Current context
     */
    fun pinDialog(context: Context): Flowable<ConfirmDialogResult> {
        // Each subscription inflates and shows a new dialog. At most one or two items are emitted,
        // so no backpressure buffering is used.
        return Flowable.create<ConfirmDialogResult>({ subscriber ->
            val inflater = LayoutInflater.from(context)
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            val v = inflater.inflate(R.layout.dialog_pin, null)

            // The trimmed PIN must be exactly 4 characters, otherwise SHOW_ERROR is sent and the
            // dialog stays open. The untrimmed text is what gets emitted, so "1234 " passes and is
            // sent with its space.
            val buyClick: () -> Unit = {
                inputManager.hideSoftInputFromWindow(v.confirmPin.windowToken, 0)
                val text = v.confirmPin.text.toString()
                if (text.trim().length != 4) {
                    action.onNext(Action.SHOW_ERROR)
                } else {
                    subscriber.onNext(ConfirmDialogResult(v.confirmPin.text.toString(), BuyTicketFragment.DialogResult.OK))
                    subscriber.onComplete()
                }
            }
            // The keyboard GO action takes the same path as the OK button; returning true consumes
            // the event.
            v.confirmPin.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == IME_ACTION_GO) {
                    buyClick()
                    true
                } else {
                    false
                }
            }

            // Emits the typed text with the given result, detaches the editor listener and hides
            // the keyboard; each caller completes the emitter itself.
            val handleClose: (BuyTicketFragment.DialogResult) -> Unit = { dialogResult ->
                subscriber.onNext(ConfirmDialogResult(v.confirmPin.text.toString(), dialogResult))
                v.confirmPin.setOnEditorActionListener(null)
                inputManager.hideSoftInputFromWindow(v.confirmPin.windowToken, 0)
            }

            val dialog = AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.enter_pin_large_letter))
                    .setView(v)
                    .setNegativeButton(R.string.cancel, { _, _ ->
                        handleClose(BuyTicketFragment.DialogResult.CANCEL)
                        subscriber.onComplete()
                    })
                    .setPositiveButton(R.string.ok, null)
                    .setOnCancelListener {
                        Timber.d("cancel")
                        handleClose(BuyTicketFragment.DialogResult.CANCEL)
                        subscriber.onComplete()
                    }
                    .setOnDismissListener {
                        // Cancelling a dialog also dismisses it, so this runs after the cancel
                        // listener. The emitter has completed by then, and RxJava drops the later
                        // DISMISS item.
                        Timber.d("dismiss")
                        handleClose(BuyTicketFragment.DialogResult.DISMISS)
                        subscriber.onComplete()
                    }
                    .create()

            // Disposing the subscription, or completing the emitter, dismisses the dialog; the
            // dismiss listener's item is then dropped.
            subscriber.setCancellable { dialog.dismiss() }

            dialog.show()

            // getButton only returns the button once the dialog is shown. Setting the listener
            // here replaces the default one, so an invalid PIN does not close the dialog.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { buyClick() }
            // Keeps the soft keyboard open for typing the PIN.
            dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }, BackpressureStrategy.MISSING)
    }

}
