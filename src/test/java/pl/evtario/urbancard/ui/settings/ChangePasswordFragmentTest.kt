/*
 * Covers changing the password from settings and the change forced after a reset, both through the
 * UI, and checks the ViewModel's validation rules directly. In the UI flows a form error shows as
 * a message that back dismisses. A valid form asks for the current password in a dialog, where
 * editText is typed into and button1 confirms.
 */
package pl.evtario.urbancard.ui.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.steps

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class ChangePasswordFragmentTest {

    @Test
    fun changesThePasswordThenLogsInWithIt() {
        val driver = AppDriver {}.signUp("+48512120012")
        // The repeat differs only in its last character, which is enough to break the match rule.
        driver.steps("tap drawer", "tap menuSettings", "tap changePassword",
                "type password NoweHaslo2026!", "type repeatPassword NoweHaslo2026?", "tap next")
        assertTrue(driver.screen().contains("message: The passwords do not match"))
        driver.steps("back", "type repeatPassword NoweHaslo2026!", "tap next", "type editText Zle12345678", "tap button1")
        assertTrue(driver.screen().contains("message: Invalid password"))
        // Secret1234x is accepted as the user's current password, and the flow returns to
        // SettingsFragment.
        driver.steps("back", "tap next", "type editText Secret1234x", "tap button1")
        assertTrue(driver.screen().contains("fragment: SettingsFragment"))
        // Logging in with the new password reaches TicketsFragment, so the change was stored.
        driver.steps("back", "tap drawer", "tap menuLogout", "type phoneNumber +48512120012", "type password NoweHaslo2026!", "tap login")
        assertTrue(driver.screen().contains("fragment: TicketsFragment"))
    }

    @Test
    fun forcedChangeAfterAPasswordReset() {
        val driver = AppDriver {}.signUp("+48512120013")
        driver.steps("tap drawer", "tap menuLogout", "tap forgetPassword", "type phone +48512120013", "tap next",
                "type phoneNumber +48512120013", "type password {sms}", "tap login")
        assertTrue(driver.screen().contains("fragment: ChangePasswordFragment"))
        assertTrue(driver.screen().contains("message: You have to change your password"))
        // Pressing back twice still leaves the forced-change message up, so going back does not
        // skip the change.
        driver.steps("back", "back")
        assertTrue(driver.screen().contains("message: You have to change your password"))
        // The current password asked for here is the one from the reset SMS.
        driver.steps("back", "type password NoweHaslo2026!", "type repeatPassword NoweHaslo2026!", "tap next",
                "type editText {sms}", "tap button1")
        assertTrue(driver.screen().contains("fragment: TicketsFragment"))
    }

    @Test
    fun passwordRules() {
        val vm = ChangePasswordViewModel().apply { context = RuntimeEnvironment.getApplication() }
        // Subscribes a test observer to the validation stream and returns the text of the first
        // error, or null when no error is emitted.
        fun error(password: String, repeat: String) = (vm.validatePassword(password, repeat).test().errors().firstOrNull() as ValidationException?)?.text
        // Both length bounds are inclusive: 10 and 28 characters pass, while 9 and 29 fail.
        assertEquals(null, error("a".repeat(10), "a".repeat(10)))
        assertEquals(null, error("a".repeat(28), "a".repeat(28)))
        assertEquals("The password must have 10 to 28 characters", error("a".repeat(9), "a".repeat(9)))
        assertEquals("The password must have 10 to 28 characters", error("a".repeat(29), "a".repeat(29)))
        assertEquals("The passwords do not match", error("Haslo12345", "Haslo12346"))
        // When several rules fail, their texts are joined into one, each prefixed with a bullet
        // and separated by newlines.
        assertEquals("• The password must have 10 to 28 characters\n• The passwords do not match", error("", "x"))
        // An empty current password comes back in the error of the first emitted state, even
        // though the new passwords are valid.
        assertEquals("Enter the current password", vm.changePassword("", "Haslo12345", "Haslo12345").blockingFirst().error)
    }
}
