/*
 * Checks changing the PIN from settings through the UI, where a valid PIN still needs the current
 * password in a dialog and a toast confirms success. It also checks the ViewModel's PIN rules
 * directly.
 */
package pl.evtario.urbancard.ui.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.steps

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class ChangePinFragmentTest {

    @Test
    fun changesThePinAfterThePasswordPrompt() {
        val driver = AppDriver {}.signUp("+48512120014")
        // A 3-digit PIN that matches its repeat breaks only the length rule.
        driver.steps("tap drawer", "tap menuSettings", "tap changePin", "type pin 135", "type repeatPin 135", "tap next")
        assertTrue(driver.screen().contains("message: The PIN must have 4 digits"))
        driver.steps("back", "type pin 2468", "type repeatPin 2468", "tap next", "type editText Zle12345678", "tap button1")
        assertTrue(driver.screen().contains("message: Invalid password"))
        driver.steps("back", "tap next", "type editText Secret1234x", "tap button1")
        assertTrue(driver.screen().contains("fragment: SettingsFragment"))
        assertEquals("The PIN has been changed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pinRules() {
        val vm = ChangePinViewModel().apply { context = RuntimeEnvironment.getApplication() }
        // Returns the first error's text from the validation stream, or null when the pair is
        // valid.
        fun error(pin: String, repeat: String) = (vm.validatePin(pin, repeat).test().errors().firstOrNull() as ValidationException?)?.text
        assertEquals(null, error("1357", "1357"))
        assertEquals("The PIN must have 4 digits", error("135", "135"))
        // The length must be exactly 4, so both 3 and 5 digits fail.
        assertEquals("The PIN must have 4 digits", error("13579", "13579"))
        assertEquals("The PINs do not match", error("1357", "1358"))
        // When both rules fail, their texts are joined with bullets and newlines.
        assertEquals("• The PIN must have 4 digits\n• The PINs do not match", error("135", "1357"))
        // On the PIN ViewModel, changePassword likewise refuses an empty current password.
        assertEquals("Enter the current password", vm.changePassword("", "1357", "1357").blockingFirst().error)
    }
}
