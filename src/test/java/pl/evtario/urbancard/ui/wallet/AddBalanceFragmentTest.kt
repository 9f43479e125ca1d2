/*
 * Registers a user through the full form and its SMS code, then tops up the wallet through the
 * payment gateway screens twice, once outside LocalServers.paying and once inside it. Results are
 * read from the screen dump.
 */
package pl.evtario.urbancard.ui.wallet

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalServers
import pl.evtario.urbancard.start.LocalUrbanCardApp

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class AddBalanceFragmentTest {

    /**
     * Unlike signUp, this drives every registration screen by hand and ends by entering the SMS
     * code.
     */
    private fun register(driver: AppDriver, phone: String) = listOf("grant", "tap register", "type phoneNumber $phone",
            "type name Jan", "type surname Nowak", "type email jan@mail.example", "type password Bilety2026!x",
            "type repeatPassword Bilety2026!x", "type pin 2580", "type repeatPin 2580", "tap regulation",
            "tap serviceStartAgreement", "tap next", "type smsCode {sms}", "tap next").forEach(driver::step)

    /** A zero amount is refused; an unpaid payment ends in the error, a paid one in confirm_payment and the finished screen. */
    @Test
    fun topUpThroughTheGateway() {
        val driver = AppDriver {}.start()
        register(driver, "+48510100011")
        // listOfNotNull drops the channel tap when channel is null.
        val pay = { channel: String? -> listOfNotNull("type amount 12,50", "tap next", "tap button1", "sleep 2",
                channel?.let { "tap $it" }, "tap agreementRegulationCb", "tap agreementPersonalDataCb", "tap nextBt", "page", "tap rControlBtn") }
        listOf("tap drawer", "tap addBalance", "type amount 0", "tap next").forEach(driver::step)
        assertTrue(driver.screen().contains("Enter a valid amount"))
        driver.step("back")
        pay("mTransfer").forEach(driver::step)
        // Outside paying, the payment is not completed and the balance stays at 0,00 zł.
        assertTrue(driver.screen(), driver.screen().contains("The payment was not completed") && driver.screen().contains("accountBalance: 0,00 zł"))
        driver.step("back")
        LocalServers.paying {
            pay(null).forEach(driver::step) // the SDK opens the form of the channel chosen last
        }
        // Inside paying, the same steps end on the finished screen, which shows the 12,50 zł
        // amount.
        assertTrue(driver.screen(), driver.screen().contains("AddBalanceFinishedFragment") && driver.screen().contains("12,50 zł"))
    }
}
