/*
 * Drives the confirmation-code screen: a code typed by the user, or one taken from an incoming
 * SMS, is sent to the view model, and on success the activity is replaced by MainActivity. While
 * the fragment is started, a broadcast receiver passes each SMS to the view model, and a
 * subscription to fillCode writes the extracted code into the field and submits it. Both are set
 * up in onStart and torn down at stop. Resend and confirm results arrive as Lce values whose
 * loading, error and data states drive the progress view, error display and navigation.
 */
package pl.evtario.urbancard.ui.code

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Telephony
import android.view.View
import android.widget.Toast
import com.belmerex.bundle_helper.putExtras
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_confirmation_code.*
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.ui.main.MainActivity
import pl.evtario.urbancard.ui.register.ConfirmationCodeViewModel

class ConfirmationCodeFragment : BaseFragment() {

    /**
     * Set only after registration and cleared in onStop, so unregisterReceiver runs only for a
     * registered receiver; Android throws IllegalArgumentException for an unregistered one.
     */
    private var wasSmsReceiverRegistered = false

    override val layoutResId = R.layout.fragment_confirmation_code

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Created on first use, so viewModelFactory must already be set before the first vm access.
     */
    private  val vm by lazy { ViewModelProviders.of(this, viewModelFactory).get(ConfirmationCodeViewModel::class.java) }

    // Hands each incoming SMS (sender, body) to the view model, which emits the code on fillCode
    private val smsReceiver = object : BroadcastReceiver() {
        // A multipart SMS yields several messages here, and each part goes to the view model
        // separately. A null sender is passed as an empty string.
        override fun onReceive(context: Context, intent: Intent) = Telephony.Sms.Intents.getMessagesFromIntent(intent)
                .forEach { vm.receivedSms(it.originatingAddress ?: "", it.messageBody) }
    }

    override fun onStart() {
        super.onStart()
        // Disposed at ON_STOP, the mirror of onStart, so a restart subscribes again without
        // stacking fillers.
        vm.fillCode.bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe(SmsCodeFiller())
        // Registered at runtime, so SMS are only seen between onStart and onStop.
        context.registerReceiver(smsReceiver, IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION))
        wasSmsReceiverRegistered = true
    }

    override fun onStop() {
        if (wasSmsReceiverRegistered) context.unregisterReceiver(smsReceiver)
        wasSmsReceiverRegistered = false
        super.onStop()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        smsCode.requestFocus()
        resendSms.setOnClickListener {
            // The result is only handled while the fragment is started, because the subscription
            // is disposed at ON_STOP.
            vm.resendCode()
                    .bindUntilEvent(this@ConfirmationCodeFragment, Lifecycle.Event.ON_STOP)
                    .subscribe {lce ->
                        when {
                            // The view model always emits loading first, then either data or
                            // error.
                            lce.isLoading -> loading.show()
                            lce.isError -> {
                                loading.hide()
                                showError(ErrorMessage(lce.error))
                            }
                            else -> {
                                Toast.makeText(context, R.string.code_resend_success, Toast.LENGTH_SHORT).show()
                                loading.hide()
                            }
                        }
                    }

        }
        next.setOnClickListener { sendCode() }
        toolbar.setNavigationOnClickListener { fragmentManager?.popBackStack() }
    }


    internal fun sendCode() {
        // Called from the next button and from SmsCodeFiller. bindToLifecycle disposes the stream
        // at the event opposite to the current state.
        vm.confirmCode(smsCode.text.toString())
                .bindToLifecycle(this)
                .subscribe {lce ->
                    when {
                        lce.isLoading -> loading.show()
                        lce.isError -> {
                            loading.hide()
                            // Already verified or no pending SMS: just go back instead of showing an error
                            when {
                                // Matches the error text against localized strings, so these two
                                // cases depend on mapErrors producing exactly those strings.
                                lce.error == getString(R.string.error_user_already_verified) ||
                                        lce.error == getString(R.string.error_sms_not_found) -> fragmentManager?.popBackStack()
                                else -> showError(ErrorMessage(lce.error))
                            }
                        }
                        else -> {
                            // Skipped if the fragment is already detached, since activity is null
                            // then.
                            activity?.apply {
                                finish()
                                startActivity(Intent(this, MainActivity::class.java).putExtras(Bundle().putExtras()))
                            }
                        }
                    }
                }
    }

    // Puts a received code into the input field and submits it
    private inner class SmsCodeFiller : Consumer<String> {
        override fun accept(code: String) {
            smsCode.setText(code)
            // Moves the cursor to the end of the inserted code.
            smsCode.setSelection(smsCode.text.length)
            sendCode()
        }
    }
}
