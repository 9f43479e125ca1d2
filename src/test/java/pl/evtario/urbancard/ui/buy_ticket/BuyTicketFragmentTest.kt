/*
 * Drives the ticket purchase through AppDriver steps against the local servers, starting from a
 * signed-up user who picks a ticket. Wallet payments are tried before and after a top-up, and with
 * a wrong and then the right PIN. Online payments go through the payment SDK's form to the
 * gateway, which answers unpaid until LocalServers.paying switches it to paid. After each
 * successful purchase, a sleep step lets the app move on to the summary text, whose lines the
 * tests match.
 */
package pl.evtario.urbancard.ui.buy_ticket

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalServers
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.text

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class, qualifiers = "h1000dp")
class BuyTicketFragmentTest {

    /**
     * Confirms the purchase on the current screen: opens buying, enters the PIN and pays. The same
     * three steps serve both the failed and the successful attempts.
     */
    private fun buy(driver: AppDriver, pin: String) =
            listOf("tap buy", "type confirmPin $pin", "tap Buy and pay").forEach(driver::step)

    @Test
    fun buysFromTheWalletThroughConfirmToSummaryAndStar() {
        val driver = AppDriver {}.signUp("+48509000013")
        listOf("tap Bilet 75-minutowy", "select Autobus 1", "select quantity 1").forEach(driver::step)
        // This total is two tickets at 4,40 zł, the single-ticket price that the online test
        // checks. The summary below confirms the count of two.
        assertEquals("8,80 zł", driver.text("totalPrice"))
        buy(driver, "1357")
        // The new account's wallet cannot cover 8,80 zł, so the first attempt stops at this
        // message.
        assertEquals("Insufficient funds in the wallet", driver.text("message"))
        driver.step("tap OK")
        driver.step("topup 100")
        buy(driver, "1357")
        // The message view is on screen right after the paid purchase; only the sleep below lets
        // the app reach the summary.
        assertTrue(driver.activity.findViewById<android.view.View>(pl.evtario.urbancard.R.id.message).isShown)
        driver.step("sleep 8")
        val summary = driver.text("summaryText")
        assertTrue(summary, summary.startsWith("Pojazd: Tramwaj\nSale date: "))
        assertTrue(summary, summary.contains("Number of tickets: 2\nTotal: 8,80 zł\n"))
        val fav = driver.activity.findViewById<android.widget.CheckedTextView>(pl.evtario.urbancard.R.id.fav)
        assertTrue(fav.isChecked)
        driver.step("tap fav")
        assertTrue(!fav.isChecked)
    }

    @Test
    fun textParametersAreCheckedByRegexAndPinByServer() {
        val driver = AppDriver {}.signUp("+48509000014")
        driver.step("topup 100")
        // The second line number is checked against a pattern before buying. "X9" is refused with
        // the parameter named with spaces in place of its field id's underscores, and "N-7" then
        // passes.
        listOf("tap Bilet 30-dniowy na dwie linie", "type Numer_pierwszej_linii 12", "type Numer_drugiej_linii X9", "tap buy")
                .forEach(driver::step)
        assertEquals("Check the value of: Numer drugiej linii", driver.text("message"))
        listOf("tap OK", "type Numer_drugiej_linii N-7").forEach(driver::step)
        // A PIN that the server refuses gives Invalid PIN; 1357 is the one that succeeds, here and
        // in the wallet test.
        buy(driver, "1111")
        assertEquals("Invalid PIN", driver.text("message"))
        driver.step("tap OK")
        buy(driver, "1357")
        driver.step("sleep 8")
        assertTrue(driver.text("summaryText").startsWith("Numer pierwszej linii: 12\nNumer drugiej linii: N-7\n"))
    }

    /** Paid online through the SDK: unpaid ends in the error, paid in the confirming screen, then the summary. */
    @Test
    fun paysOnlineThroughTheSdkToConfirming() {
        val driver = AppDriver {}.signUp("+48510100013")
        // Builds the online-payment steps for a channel; a null channel leaves out its tap.
        val pay = { channel: String? -> listOfNotNull("tap buy", "tap Buy and pay", "sleep 2", channel?.let { "tap $it" },
                "tap agreementRegulationCb", "tap agreementPersonalDataCb", "tap nextBt", "page", "tap rControlBtn") }
        listOf("tap Bilet 75-minutowy", "select Autobus 1", "tap paymentDotpay").forEach(driver::step)
        pay("mTransfer").forEach(driver::step)
        // Without paying set, the gateway answers unpaid, so the app reports the failure and stays
        // on the purchase screen.
        assertEquals("The payment was not completed", driver.text("message"))
        assertTrue(driver.screen(), driver.screen().contains("fragment: BuyTicketFragment"))
        driver.step("tap OK")
        // paying makes the gateway answer completed for the block and resets it afterwards, even
        // if a step throws.
        LocalServers.paying {
            pay(null).forEach(driver::step) // the SDK opens the form of the channel chosen last
        }
        assertTrue(driver.screen(), driver.screen().contains("fragment: ConfirmFragment"))
        driver.step("sleep 8")
        assertTrue(driver.text("summaryText"), driver.text("summaryText").contains("Number of tickets: 1\nTotal: 4,40 zł\n"))
    }
}
