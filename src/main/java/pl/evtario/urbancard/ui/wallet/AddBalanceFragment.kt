/*
 * A wallet top-up screen that reads a typed amount, re-formats it live as złoty and grosze, and
 * runs a payment through PaymentViewModel. onStart subscribes to the view model's userInfo,
 * paymentStatus and actionSingleEvent streams until ON_STOP, then asks for a user-info refresh.
 * next() parses the amount, calls initPayment, shows a confirmation dialog, and then confirms or
 * cancels before startPayment hands off to the activity. showConfirmDialog fills balanceString and
 * amountString. Those strings survive state saving and are passed on to AddBalanceFinishedFragment
 * when the status reaches FINISHED.
 */
package pl.evtario.urbancard.ui.wallet

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import com.belmerex.bundle_helper.putExtras
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import io.reactivex.Flowable

import kotlinx.android.synthetic.main.dialog_add_balance_confirmation.view.*
import kotlinx.android.synthetic.main.fragment_add_balance.*

import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.ErrorType
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.view.LoadingLayout
import pl.evtario.view.ObservableDialogs

import timber.log.Timber

import javax.inject.Inject

class AddBalanceFragment : BaseFragment() {
    @Inject
    lateinit var vm : PaymentViewModel

    override val layoutResId = R.layout.fragment_add_balance
    override fun inject(component: ActivityComponent) = component.inject(this)

    /**
     * These two labels are written only by showConfirmDialog and restored in onViewCreated. They
     * are saved in onSaveInstanceState and sent to the finished screen.
     */
    private var balanceString = ""
    private var amountString = ""

    /**
     * Wallet points from the last successful userInfo. next() adds them to the typed amount,
     * treating both as hundredths, so the dialog can show the resulting balance.
     */
    private var balance = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            amountString = savedInstanceState.getString("amountString")
            balanceString = savedInstanceState.getString("balanceString")
        }



        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        constraintLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                hideKeyboard(context)
                return false
            }
        })

        amount.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, b: Boolean) {
                // While focused the hint is blank. On focus loss the keyboard is hidden and the
                // zero hint comes back.
                amount.post(object : Runnable {
                    override fun run() {
                        amount.hint = if (b) "" else {
                            inputManager?.hideSoftInputFromWindow(amount.windowToken, 0)
                            getString(R.string.zero_add_balance_hint)
                        }

                    }
                })
            }
        })

        amount.addTextChangedListener(object : TextWatcher {
            // Holds the last text this watcher wrote itself. It is used to spot its own echoes and
            // a deleted comma.
            var current = ""
            override fun afterTextChanged(p0: Editable?) {
                val t = p0.toString()

                // the decimal comma was removed: restore the last formatted text
                if (!t.contains(",") && current.contains(",")) {
                    amount.setText(current)
                    // The caret goes just before the comma, so typing continues in the złoty part.
                    amount.setSelection(current.indexOf(","))

                    return
                }
                if (t == current) {
                    return
                }
                Timber.d("new $t")
                // The watcher detaches during setText, because otherwise setText would call
                // afterTextChanged again for its own edit.
                amount.removeTextChangedListener(this)

                var pos = amount.selectionStart
                val gr = getAmount(t)
                // For example, "12,5" gives getAmount = 1250, which is formatted with 12 and 50. A
                // zero or unparsable result clears the field so the hint shows.
                val formatted = if (gr > 0) getString(R.string.price_format_gr_zl, gr / 100, gr % 100) else ""
                Timber.d("formatted $formatted")
                current = formatted
                amount.setText(formatted)
                // The caret is clamped to at most three characters before the end and never below
                // 0. For an empty result, 0 - 3 becomes 0.
                if (pos > formatted.length - 3) pos = formatted.length - 3
                if (pos < 0) pos = 0
                amount.setSelection(pos)


                amount.addTextChangedListener(this)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })


        amount.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // The keyboard's GO action behaves like the next button.
                if (p1 == EditorInfo.IME_ACTION_GO) {
                    next()
                    return true
                }
                return false
            }
        })
        next.setOnClickListener { next() }
    }

    /**
     * Converts text to hundredths. " zł" is stripped, commas become dots, dot runs collapse, and
     * the text is split on the dot. "12,5 zł" gives ["12","5"], then 12*100 + round(0.5*100) =
     * 1250. "7" has no parts[1], so the grosze fall back to 0 and the result is 700. "1.999"
     * rounds to 100 grosze, giving 200. Unparsable text yields 0.
     */
    fun getAmount(text:String) = run {
        val parts = text.replace(" zł","").replace(",",".").replace("\\.+".toRegex(),".").split(".")
        Timber.d("parts " + parts + " " + parts.size)
        val zl = try { parts[0].toInt() } catch (e : Exception) { 0 }
        val gr = try { Math.round(("0." + parts[1]).toDouble() * 100).toInt() } catch (e : Exception) { 0 }
        zl * 100 + gr
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the editor-action callback once the view is gone.
        amount.setOnEditorActionListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("balanceString" , balanceString)
        outState.putString("amountString" , amountString)
    }

    override fun onStart() {
        Timber.d("vm $vm")
        super.onStart()

        // Loading shows the spinner. A success that carries walletInfo stores points and shows
        // zl/gr. Any other result shows an error whose retry calls updateUserInfo.
        vm.userInfo.bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
            if (it.isLoading) loading.show() else
                if (!it.isError && it.data != null && it.data!!.walletInfo != null) {
                    loading.hide()
                    balance = it.data!!.walletInfo!!.points
                    accountBalance.text = getString(R.string.price_format_gr_zl, it.data!!.walletInfo!!.zl, it.data!!.walletInfo!!.gr)
                } else loading.showError(vm::updateUserInfo)
        }

        vm.paymentStatus.bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
            Timber.d("paymentStatus "+it)
            // A FINISHED status that carries a message is handled as ERROR.
            when (if (it.paymentStatus == PaymentStatus.FINISHED && it.message != null) PaymentStatus.ERROR else it.paymentStatus) {
                PaymentStatus.STARTED -> {
                    loading.show()
                    viewHideMask.visibility = View.GONE
                }

                PaymentStatus.CONFIRMING -> {
                    loading.show()
                    viewHideMask.visibility = View.VISIBLE
                }

                PaymentStatus.FINISHED -> {
                    viewHideMask.visibility = View.VISIBLE
                    Toast.makeText(context, R.string.payment_success, Toast.LENGTH_SHORT).show()
                    // Opens the finished screen with the labels built by the confirmation dialog.
                    replaceMainFragment(AddBalanceFinishedFragment().apply {
                        arguments = Bundle().putExtras(AddBalanceFinishedFragment.ARG_BALANCE to this@AddBalanceFragment.balanceString, AddBalanceFinishedFragment.ARG_AMOUNT to this@AddBalanceFragment.amountString)
                    }, true)
                }

                PaymentStatus.ERROR -> {
                    loading.hide()
                    viewHideMask.visibility = View.GONE
                    showError(ErrorMessage(it.message ?: getString(R.string.error_payment)))
                }

                PaymentStatus.MASTERPASS_ERROR -> {
                    // The failed transaction is cancelled, and the error dialog offers a retry
                    // through next.
                    vm.cancelPayment(it.transactionId).subscribe({}, {})// result is ignored
                    loading.hide()
                    viewHideMask.visibility = View.GONE
                    showError(ErrorMessage(it.message!!, ::next), R.string.try_again, R.string.close)
                }
            }
            // Runs after every status branch, telling the view model this emission was consumed.
            vm.paymentStatusHandled()
        }

        vm.actionSingleEvent.bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
            if(it == Action.SHOW_ERROR){
                showError(ErrorMessage(getString(R.string.error_dotpay_invalid_pin)))
            }
        }


        // The refresh is requested after the subscriptions exist, so its result reaches them.
        vm.updateUserInfo()
    }

    fun next() {
        constraintLayout.requestFocus()
        hideKeyboard(activity)


        try {
            val gr = getAmount(amount.text.toString())
            // A zero or negative amount throws here, and the outer catch reports a bad amount.
            if (gr <= 0) throw RuntimeException("bad amount $gr")
            val newBalance = gr + balance

            // switchMap feeds initPayment into the dialog. A true answer calls confirmPayment. A
            // false answer cancels and maps the result to Lce.data(null). startWith shows loading
            // first, and onErrorReturn turns a stream error into an error Lce.
            vm.initPayment(gr)
                    .switchMap { showConfirmDialog(gr, newBalance) }
                    .switchMap {
                        if (it) vm.confirmPayment() else vm.cancelPayment().map { Lce.data(null) }
                    }
                    .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                    .startWith(Lce.loading())
                    .onErrorReturn { Lce.apiError(context, it) }
                    .subscribe {
                        Timber.d("result : $it")
                        if (it.isLoading) loading.show()
                        else if (it.isError) {
                            loading.hide()
                            // These three error types pop the back stack once the error is
                            // dismissed. Other types do nothing further.
                            val callback: () -> Unit = when(it.errorType) {
                                ErrorType.CONFIRMATION_TIMEOUT,
                                ErrorType.INVALID_TOTAL_COST,
                                ErrorType.TICKET_FROM_NOT_ACTIVE_TARIFF -> { { fragmentManager?.popBackStack() } }

                                else -> ({})
                            }
                            showError(ErrorMessage(it.error, null, callback))
                        }
                        else if (it.data != null) {

                            try {
                                // A missing activity throws here. The catch reports it as an
                                // unknown error.
                                val activity = activity ?: throw NullPointerException()
                                vm.startPayment(activity)
                            } catch (e : Exception) {
                                showError(ErrorMessage(getString(R.string.error_unknown)))
                                Timber.e(e,"activity is null when starting payment")
                            }
                        } else loading.hide()
                    }

        } catch (e: Exception) {
            Timber.e(e)
            showError(ErrorMessage(getString(R.string.error_bad_amount)))
        }
    }

    /**
     * Builds both labels as a side effect before showing the dialog. The returned Flowable emits
     * the user's cancel or buy choice.
     */
    private fun showConfirmDialog(amount: Int, newBalance: Int): Flowable<Boolean> {
        val v = LayoutInflater.from(activity).inflate(R.layout.dialog_add_balance_confirmation, null)
        amountString = getString(R.string.charge_amount_label, amount / 100, amount % 100)
        v.amountDialog.text = amountString
        balanceString = getString(R.string.charge_wallet_label, newBalance / 100, newBalance % 100)
        v.balanceDialog.text = balanceString

        return ObservableDialogs.customDialog(context, v, getString(R.string.confirmation_dialog_title), R.string.cancel, R.string.buy_and_pay)
    }

    /**
     * When the keyboard closes, focus moves to focusSwallow. The amount field then loses focus,
     * and its focus listener restores the hint.
     */
    override fun onKeyboardOpen(shown: Boolean, heightDiff: Int) {
        if (!shown) {
            focusSwallow?.requestFocus()
        }
    }
}
