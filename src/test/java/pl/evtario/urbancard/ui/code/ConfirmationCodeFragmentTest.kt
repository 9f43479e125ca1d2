/*
 * Checks the SMS code screen reached after registering through AppDriver, covering a refused code
 * and a resend, and a received SMS that fills in and sends the code. LocalServers records the text
 * of the last SMS the backend prints, which the tests compare and replay.
 */
package pl.evtario.urbancard.ui.code

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalServers
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.message
import pl.evtario.urbancard.start.register
import pl.evtario.urbancard.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class ConfirmationCodeFragmentTest {

    /** A wrong code is refused; the resent code confirms the phone and opens main. */
    @Test
    fun wrongCodeThenResentCodeOpensMain() {
        val driver = AppDriver {}.start()
        driver.step("grant")
        driver.register("+48508100301")
        // The last word of that text is the code; it is kept to show that the resend changed it.
        val first = LocalServers.lastSms()
        driver.step("type smsCode 000000")
        driver.step("tap next")
        assertEquals("Invalid code", driver.message())
        driver.step("tap resendSms")
        assertTrue(first != LocalServers.lastSms())
        driver.step("type smsCode {sms}")
        driver.step("tap next")
        assertTrue(driver.activity is MainActivity)
    }

    /** An SMS without a code is ignored; the server's SMS fills the code and sends it. */
    @Test
    fun incomingSmsFillsAndSendsTheCode() {
        val driver = AppDriver {}.start()
        driver.step("grant")
        driver.register("+48508100401")
        driver.sms("+48500100200", "Kod: 12345")
        assertEquals("", (driver.find("smsCode") as android.widget.TextView).text.toString())
        // LocalServers.sms holds the server's message after the "SMS to PHONE: " prefix, so the
        // replayed SMS carries the real code. waitIdle lets the app handle it before the activity
        // is checked.
        driver.sms("+48500100200", LocalServers.sms)
        driver.waitIdle()
        assertTrue(driver.activity is MainActivity)
    }
}
