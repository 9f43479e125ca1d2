package pl.syvelia.paymentsmobile.dotpay.fragment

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
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class TransactionHistoryFragmentTest {

    /** A payment stored while still new is brought up to date by SyncService; the list is newest first; details; delete. */
    @Test
    fun syncedNewestFirstDetailsDelete() {
        val driver = AppDriver {}.signUp("+48511100013")
        driver.steps("sdk pay 1 5", "page", "tap rControlBtn", "sdk pay 2 8", "page", "tap rControlBtn")
        val stored = PaymentManager.getInstance().loadTransactionList().single { it.stringAmount.startsWith("5") }
        AppSDK.getInstance().dbHelper.updatePaymentResult(stored.apply { status = "new" })
        driver.step("sdk history")
        assertEquals(listOf("rejected", "rejected"), PaymentManager.getInstance().loadTransactionList().map { it.status })
        assertEquals(listOf("8.00", "5.00"), Regex("amountTv: (\\S+)").findAll(driver.screen()).map { it.groupValues[1] }.toList())
        driver.steps("tap menuBt", "tap Details")
        assertTrue(driver.screen(), driver.screen().contains("dStatusTv: Rejected") && driver.screen().contains("dAmountTv: 8.00 PLN"))
        driver.steps("back", "tap menuBt", "tap Delete")
        assertEquals(listOf("5.00"), Regex("amountTv: (\\S+)").findAll(driver.screen()).map { it.groupValues[1] }.toList())
    }
}
