package pl.syvelia.paymentsmobile.dotpay.fragment

import android.app.DownloadManager
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalServers
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.steps
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class TransferFragmentTest {

    /** A channel paid by phone answers an instruction; its button dials, the status check ends in the app's error. */
    @Test
    fun phoneInstructionThenStatus() {
        val driver = AppDriver {}.start()
        listOf("grant", "tap register", "type phoneNumber +48510100012", "type name Anna", "type surname Kowalska",
                "type email anna@mail.example", "type password Bilety2026!x", "type repeatPassword Bilety2026!x",
                "type pin 2580", "type repeatPin 2580", "tap regulation", "tap serviceStartAgreement", "tap next",
                "type smsCode {sms}", "tap next", "tap drawer", "tap addBalance", "type amount 20", "tap next",
                "tap button1", "sleep 2", "tap Pay by phone", "tap agreementRegulationCb", "tap agreementPersonalDataCb",
                "tap nextBt", "page").forEach(driver::step)
        assertTrue(driver.screen(), driver.screen().contains("fragment: TransferFragment"))
        driver.step("tap transactionPaymentBtn")
        assertEquals(Intent.ACTION_DIAL, driver.externalIntents.last().action)
        listOf("tap ctrlButton", "tap rControlBtn").forEach(driver::step)
        assertTrue(driver.screen(), driver.screen().contains("The payment was not completed") && driver.screen().contains("accountBalance: 0,00 zł"))
    }

    /** A bank transfer's PDF instruction is downloaded once storage is granted; a pending payment's status is polled until it is paid. */
    @Test
    fun pdfInstructionDownloadThenPolledStatus() {
        val driver = AppDriver {}.signUp("+48510100015")
        LocalServers.status = "new"
        try {
            driver.steps("tap drawer", "tap addBalance", "type amount 20", "tap next", "tap button1", "sleep 2", "tap Bank transfer",
                    "tap agreementRegulationCb", "tap agreementPersonalDataCb", "tap nextBt", "page", "tap transactionPaymentBtn", "grant", "tap transactionPaymentBtn")
            val download = shadowOf(shadowOf(driver.activity.getSystemService(DownloadManager::class.java)).getRequest(0))
            assertTrue(URL(download.uri.toString()).readText(Charsets.ISO_8859_1).startsWith("%PDF"))
            driver.step("tap ctrlButton")
            assertTrue(driver.screen(), driver.screen().contains("paymentStatusTv: Payment pending"))
            LocalServers.paid = true
            driver.step("sleep 2")
            assertTrue(driver.screen(), driver.screen().contains("paymentStatusTv: Payment completed"))
            driver.step("tap rControlBtn")
        } finally {
            LocalServers.status = null
            LocalServers.paid = false
        }
        assertTrue(driver.screen(), driver.screen().contains("AddBalanceFinishedFragment") && driver.screen().contains("20,00 zł"))
    }
}
