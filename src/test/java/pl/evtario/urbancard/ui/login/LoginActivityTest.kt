/*
 * On a fresh start, the app asks for the phone-state permission before anything else. Once that is
 * granted, the login screen opens with the phone field prefilled with the +48 prefix.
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

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class LoginActivityTest {

    @Test
    fun startAsksForPhoneStateThenShowsLogin() {
        val driver = AppDriver {}.start()
        assertTrue(driver.screen().contains("permission asked: android.permission.READ_PHONE_STATE"))
        driver.step("grant")
        assertTrue(driver.activity is LoginActivity)
        assertEquals("+48", driver.find("phoneNumber").let { (it as android.widget.TextView).text.toString() })
        // Only looks up the login control; its result is not checked.
        driver.find("login")
    }
}
