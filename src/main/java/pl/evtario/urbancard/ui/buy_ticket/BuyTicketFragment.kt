/*
 * Collects ticket parameters, quantity and payment method, shows the price, and on buy validates
 * the input and chains initPaymentTicket through a confirm dialog. parameterInputs is filled once
 * in onViewCreated and read by buy(), which also sets summaryMob and summaryOther for
 * showConfirmFragment. onStart opens subscriptions to the view model's user info, payment status
 * and single events, all ended at ON_STOP. A FINISHED status with a transaction id replaces this
 * screen with ConfirmFragment.
 */
package pl.evtario.urbancard.ui.buy_ticket

import android.arch.lifecycle.Lifecycle
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.belmerex.bundle_helper.withArgs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_buy_ticket.*
import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.products.MobParameter
import pl.evtario.urbancard.api.products.Ticket
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.payment.PaymentRepository
import pl.evtario.urbancard.ui.wallet.Action
import pl.evtario.urbancard.ui.wallet.PaymentStatus
import pl.evtario.urbancard.ui.wallet.PaymentViewModel

/**
 * Buying one ticket type: its parameters (a choice or a text checked by the parameter's regex),
 * the quantity up to mob_max_quantity and the payment method, then the confirm dialog (PIN and
 * countdown) and ConfirmFragment, which waits until the ticket is issued.
 */
class BuyTicketFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_buy_ticket

    @Inject
    lateinit var vm: PaymentViewModel

    /**
     * Read once, on first access, through TicketArgumentProvider with ARG_TICKET and kept
     * afterwards, so the first access must come after the arguments are set.
     */
    val ticket: Ticket by lazy(TicketArgumentProvider(this, ARG_TICKET))

    /**
     * Replaced in onViewCreated by the view model's default, and each radio change writes the new
     * choice back as the default.
     */
    var paymentMethod: PaymentRepository.PAYMENT_METHOD = PaymentRepository.PAYMENT_METHOD.WALLET

    /** Set while the confirm dialog is open: leaving the screen then cancels the transaction. */
    var enablePaymentCancelOnStop = false

    /** Parameter values as typed or chosen, sent under the parameter's name. */
    private val parameterInputs = mutableListOf<Pair<MobParameter, () -> String?>>()

    /**
     * Built in buy() and passed both to the confirm dialog and to ConfirmFragment; they stay empty
     * until buy() gets past validation.
     */
    private var summaryMob = ""
    private var summaryOther = ""

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ticketName.text = ticket.contractName
        // A ticket with no zoneFull shows empty zone text.
        ticketZones.text = ticket.zoneFull?.name ?: ""
        // Inputs are added in mobParameters order, and parameterInputs keeps that order for
        // validation and the summary.
        ticket.mobParameters.forEach { addParameter(it) }

        // A mobMaxQuantity of zero or less still offers 1; a value of 3 gives the choices 1, 2 and
        // 3.
        quantity.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, (1..Math.max(1, ticket.mobMaxQuantity)).toList())
        quantity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) = updatePrice()
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Shows a price before the first selection event arrives.
        updatePrice()

        paymentMethod = vm.defaultPaymentMethod
        // The initial check comes before the listener is attached, so it does not write the
        // default back to the view model.
        paymentMethodGroup.check(if (paymentMethod == PaymentRepository.PAYMENT_METHOD.WALLET) R.id.paymentWallet else R.id.paymentDotpay)
        paymentMethodGroup.setOnCheckedChangeListener { _, checkedId ->
            paymentMethod = if (checkedId == R.id.paymentWallet) PaymentRepository.PAYMENT_METHOD.WALLET else PaymentRepository.PAYMENT_METHOD.DOTPAY
            vm.defaultPaymentMethod = paymentMethod
        }
        buy.setOnClickListener { BuyAction(this).invoke() }
    }

    private fun addParameter(parameter: MobParameter) {
        val label = TextView(context).apply { text = parameter.label }
        parameters.addView(label)
        // A select parameter with null values gets an empty spinner whose reader returns null, so
        // buy() rejects it as invalid.
        if (parameter.method == "select") {
            val values = parameter.values ?: emptyList()
            val spinner = Spinner(context).apply { adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, values.map { it.name }) }
            parameters.addView(spinner, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            parameterInputs.add(parameter to { values.getOrNull(spinner.selectedItemPosition)?.id?.toString() })
        } else {
            val edit = EditText(context).apply { hint = parameter.label }
            parameters.addView(edit, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // The typed text is trimmed, so input made only of spaces counts as empty.
            parameterInputs.add(parameter to { edit.text.toString().trim() })
        }
    }

    /**
     * With no selected item the quantity is 1; the adapter holds Int values only, so the cast
     * holds.
     */
    private fun selectedQuantity() = quantity.selectedItem as Int? ?: 1

    private fun updatePrice() {
        val total = ticket.price * selectedQuantity()
        // The total is split into total / 100 and total % 100; a price of 340 for 2 tickets gives
        // 680, shown from 6 and 80.
        totalPrice.text = getString(R.string.price_format_gr, total / 100, total % 100)
    }

    override fun onStart() {
        super.onStart()
        // Two separate subscriptions on userInfo, both ended at ON_STOP; a null walletInfo leaves
        // the balance text unchanged.
        vm.userInfo.bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe(UserNameConsumer(userLayout as ConstraintLayout))
        vm.userInfo.bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
            it.data?.walletInfo?.let { wallet -> balance.text = getString(R.string.price_format_gr_zl, wallet.zl, wallet.gr) }
        }
        vm.paymentStatus.bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
            // A FINISHED status that carries a message is treated as ERROR, so a message always
            // shows as a failure.
            when (if (it.paymentStatus == PaymentStatus.FINISHED && it.message != null) PaymentStatus.ERROR else it.paymentStatus) {
                PaymentStatus.STARTED, PaymentStatus.CONFIRMING -> loading.show()
                // A FINISHED status with no transaction id changes nothing on screen, and loading
                // stays visible.
                PaymentStatus.FINISHED -> it.transactionId?.let { id -> showConfirmFragment(id) }
                PaymentStatus.ERROR -> {
                    loading.hide()
                    showError(ErrorMessage(it.message ?: getString(R.string.error_payment)))
                }
                PaymentStatus.MASTERPASS_ERROR -> {
                    // Cancels the transaction by its id and ignores both the result and any error;
                    // the error dialog's retry runs BuyAction again.
                    vm.cancelPayment(it.transactionId).subscribe(StopLceResultIgnorer, StopErrorIgnorer)
                    loading.hide()
                    showError(ErrorMessage(it.message ?: getString(R.string.error_payment), BuyAction(this)), R.string.try_again, R.string.close)
                }
                else -> {}
            }
            // Runs after every status, whichever branch handled it.
            vm.paymentStatusHandled()
        }
        vm.actionSingleEvent.bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
            if (it == Action.SHOW_ERROR) showError(ErrorMessage(getString(R.string.error_dotpay_invalid_pin)))
        }
        UpdateUserInfoAction(vm).invoke()
    }

    override fun onStop() {
        super.onStop()
        // The flag is cleared before cancelling, so a second stop does not cancel again.
        if (enablePaymentCancelOnStop) {
            enablePaymentCancelOnStop = false
            vm.cancelPayment().subscribe(LceResultIgnorer, ErrorIgnorer)
        }
    }

    /**
     * Checks the parameters, starts the transaction and walks it through the confirm dialog.
     */
    fun buy() {
        // Stops at the first parameter that is empty or fails its regex. matches() needs the whole
        // string to match, so the pattern \d{4} rejects 12345.
        val values = mutableMapOf<String, String>()
        for ((parameter, value) in parameterInputs) {
            val v = value()
            val regExp = parameter.regExp
            if (v.isNullOrEmpty() || (regExp != null && !v.matches(Regex(regExp)))) {
                showError(ErrorMessage(getString(R.string.error_invalid_parameter, parameter.label)))
                return
            }
            // Two parameters with the same name keep only the later value.
            values[parameter.name] = v
        }
        val count = selectedQuantity()
        val total = ticket.price * count
        // A select parameter's stored id is mapped back to its value name; other parameters show
        // the typed text, giving one line per parameter such as "Zone: A\n".
        summaryMob = parameterInputs.joinToString("") { (parameter, _) ->
            val v = values[parameter.name]
            "${parameter.label}: ${parameter.values?.firstOrNull { it.id.toString() == v }?.name ?: v}\n"
        }
        summaryOther = getString(R.string.inspection_tickets_count, count) +
                getString(R.string.inspection_transaction_price, total / 100, total % 100)
        // switchMap drops an earlier inner flow when a new item arrives. The stream starts with a
        // loading Lce, and an error becomes an Lce through ApiErrorMapper, which ends the stream.
        // It is disposed at ON_STOP.
        vm.initPaymentTicket(ticket.id, paymentMethod.name, count, total, values)
                .switchMap(ConfirmDialogFlow(this, summaryMob + summaryOther))
                .switchMap(ConfirmDialogResultHandler(this))
                .map { it as Lce<*> }
                .startWith(Lce.loading<Any?>())
                .onErrorReturn(ApiErrorMapper(this))
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                .subscribe(PaymentResultConsumer(this))
    }

    /**
     * LATEST keeps only the newest dialog result when the subscriber falls behind.
     */
    fun confirmDialog(summary: String, showPin: Boolean, timeout: Int?): Flowable<ConfirmDialogResult> =
            Flowable.create(ConfirmDialogOnSubscribe(this, summary, showPin, timeout), BackpressureStrategy.LATEST)

    /**
     * Uses the summaries from the last buy(). Each argument must be a type putExtras accepts, or
     * withArgs throws IllegalArgumentException.
     */
    fun showConfirmFragment(transactionId: String) {
        loading.hide()
        replaceMainFragment(ConfirmFragment().withArgs(
                ConfirmFragment.TICKET to ticket,
                ConfirmFragment.SUMMARY_MOB_TEXT to summaryMob,
                ConfirmFragment.SUMMARY_OTHER_TEXT to summaryOther,
                ConfirmFragment.TRANSACTION_ID to transactionId,
                ConfirmFragment.TRANSACTION_COMPLETE_TIMEOUT to vm.completeTransactionTimeout
        ), true)
    }

    /**
     * The entered PIN, how the dialog closed, and whether a PIN was asked for, which defaults to
     * false.
     */
    data class ConfirmDialogResult(val pin: String, val confirmed: DialogResult, val showPin: Boolean = false)

    enum class DialogResult { OK, CANCEL, DISMISS }

    companion object {
        const val ARG_TICKET = "ARG_TICKET"
    }
}
