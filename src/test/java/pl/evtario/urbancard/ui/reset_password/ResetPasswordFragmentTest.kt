package pl.evtario.urbancard.ui.reset_password

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.message
import pl.evtario.urbancard.start.signUp

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class ResetPasswordFragmentTest {

    /** Reset, then the forced change: a malformed and an unknown number are refused; the new password from the SMS logs in and a new one is required. */
    @Test
    fun resetPasswordThenForcedChange() {
        val driver = AppDriver {}.signUp("+48508100501")
        listOf("tap drawer", "tap menuLogout", "tap forgetPassword", "type phone +4850810050", "tap next").forEach(driver::step)
        assertEquals("Invalid phone number (+48 and 9 digits)", driver.message())
        driver.step("type phone +48508100599")
        driver.step("tap next")
        assertEquals("User not found", driver.message())
        driver.step("type phone +48508100501")
        driver.step("tap next")
        listOf("type phoneNumber +48508100501", "type password {sms}", "tap login").forEach(driver::step)
        assertTrue(driver.screen(), driver.screen().contains("fragment: ChangePasswordFragment"))
    }
}
