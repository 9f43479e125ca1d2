/*
 * Runs the login form against an account registered but not confirmed in the same test, through
 * AppDriver steps.
 */
package pl.evtario.urbancard.ui.login

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.message
import pl.evtario.urbancard.start.register
import pl.evtario.urbancard.ui.code.ConfirmationCodeFragment
import pl.evtario.urbancard.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class LoginFragmentTest {

    /** A malformed phone and a wrong password are refused; an unconfirmed account gets the code screen, then main. */
    @Test
    fun loginAsksForTheCodeThenOpensMain() {
        val driver = AppDriver {}.start()
        driver.step("grant")
        driver.register("+48508100101")
        // Back returns from the code screen that registration leads to, back to the login form.
        driver.step("back")
        // This number is one digit short of the registered one and is refused with the fill-in
        // message, not the credentials message.
        driver.step("type phoneNumber +4850810010")
        driver.step("type password Secret1234x")
        driver.step("tap login")
        assertEquals("Fill in the phone number and password", driver.message())
        // Nine digits with spaces and no prefix are accepted as this account's number, so the next
        // refusal is about the password alone.
        driver.step("type phoneNumber 508 100 101")
        driver.step("type password Secret1234y")
        driver.step("tap login")
        assertEquals("Invalid phone number or password", driver.message())
        driver.step("type password Secret1234x")
        driver.step("tap login")
        assertTrue(driver.screen().contains("fragment: ${ConfirmationCodeFragment::class.java.simpleName}"))
        driver.step("type smsCode {sms}")
        driver.step("tap next")
        assertTrue(driver.activity is MainActivity)
    }
}
