package pl.syvelia.paymentsmobile.dotpay.activity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalServers
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.steps
import pl.evtario.urbancard.start.text

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class MasterpassActivityTest {

    /** The gateway's wallet of the user's phone: wrong password and SMS code refused, cards listed; a wrong PIN in the app's dialog ends in the authorisation error, the right one pays (paid here). */
    @Test
    fun walletLoginCardChoiceAndPinAuthorisation() {
        val driver = AppDriver {}.signUp("+48500100200")
        driver.steps("tap drawer", "tap addBalance", "type amount 15", "tap next", "tap button1", "sleep 2", "tap Masterpass",
                "type masterpassCardNumber 5500005555555559", "tap masterpassWalletNextBtn", "sleep 1", "type masterpassPassword wrong-one", "tap masterpassWalletNextBtn")
        assertEquals("Could not log in to the wallet", ShadowToast.getTextOfLatestToast())
        driver.steps("tap masterpassSendSms", "type masterpassOTP 000000", "tap masterpassWalletNextBtn")
        assertEquals("Wrong one-time code", ShadowToast.getTextOfLatestToast())
        driver.steps("type masterpassOTP {sms}", "tap masterpassWalletNextBtn", "sleep 1") // the wallet calls are no Rx tasks: waitIdle does not see them
        assertTrue(driver.screen(), driver.screen().contains("creditCardsList (2 rows)"))
        val pay = { pin: String -> listOf("tap agreementRegulationCb", "tap agreementPersonalDataCb", "tap nextBt", "type confirmPin $pin", "tap button1") }
        driver.step("tap 5500 **** **** 5559")
        pay("1111").forEach(driver::step)
        assertEquals("Payment authorisation failed", driver.text("message"))
        LocalServers.paying {
            driver.steps("tap Try again", "tap button1", "sleep 2", "tap 4111 **** **** 1111")
            (pay("1357") + listOf("page", "tap rControlBtn")).forEach(driver::step)
        }
        assertTrue(driver.screen(), driver.screen().contains("AddBalanceFinishedFragment") && driver.screen().contains("15,00 zł"))
    }
}
