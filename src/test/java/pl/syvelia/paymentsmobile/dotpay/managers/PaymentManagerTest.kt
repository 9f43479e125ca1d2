package pl.syvelia.paymentsmobile.dotpay.managers

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.steps
import pl.syvelia.paymentsmobile.dotpay.AppSDK
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentResultActivity
import pl.syvelia.paymentsmobile.dotpay.fragment.addCard
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class PaymentManagerTest {

    /** One-click with the registered card asks a 3-4 digit CVV and pays on the card channel; a fixed channel pays without SDK screens. */
    @Test
    fun oneClickAndFixedChannel() {
        val ended = ArrayList<String>()
        val driver = AppDriver { if (it.startsWith("SDK payment")) ended.add(it) }.signUp("+48511100012")
        driver.steps("sdk cards")
        driver.addCard("4111111111111111")
        driver.steps("page", "sdk oneclick 5", "type credit_card_security_codeEv 12", "tap dialogButtonOK")
        assertTrue(driver.screen(), driver.screen().contains("credit_card_security_codeEv: 12 <error"))
        driver.steps("type credit_card_security_codeEv 123", "tap dialogButtonOK", "page", "sdk pay 1 7.50", "page", "tap rControlBtn")
        assertEquals(2, ended.size)
        assertTrue(ended.toString(), ended.all { it.startsWith("SDK payment ended: rejected M") })
    }

    /** An interrupted payment whose status query fails (an unknown operation) still ends with OK. */
    @Test
    fun interruptedPaymentEndsWhenItsStatusQueryFails() {
        val ended = ArrayList<String>()
        val driver = AppDriver { if (it.startsWith("SDK payment")) ended.add(it) }.signUp("+48511100016")
        driver.steps("sdk pay 1 5", "page", "tap rControlBtn")
        AppSDK.getInstance().dataManager.paymentResult = PaymentResult().apply {
            setIsTransactionInterrupted(true)
            setHasTransactionInfo(true)
            token = "unknown"
            number = "M0000-0000"
            recipientId = AppSDK.getInstance().dataManager.paymentModel.recipientId
        }
        driver.activity.startActivity(Intent(driver.activity, PaymentResultActivity::class.java))
        driver.steps("wait", "tap rControlBtn")
        assertEquals(2, ended.size)
    }
}
