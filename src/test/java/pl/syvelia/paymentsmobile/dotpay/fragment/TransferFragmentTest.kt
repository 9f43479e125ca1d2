package pl.syvelia.paymentsmobile.dotpay.fragment

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class TransferFragmentTest {

    /** W5: a channel paid by phone answers an instruction; its button dials, the status check ends in the app's error. */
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
}
