/*
 * Edits the profile from settings. Saving asks for the current password: a wrong one shows an
 * error, and the right one saves. Reopening the profile then shows the new name and e-mail.
 */
package pl.evtario.urbancard.ui.settings

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.steps
import pl.evtario.urbancard.start.text

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class MyProfileFragmentTest {

    @Test
    fun editsTheProfileAfterThePasswordPrompt() {
        val driver = AppDriver {}.signUp("+48512120011")
        driver.steps("tap drawer", "tap menuSettings", "tap profileSettings")
        assertEquals("Nowak", driver.text("surname"))
        driver.steps("type name Ewa", "type email ewa@example.com", "tap save", "type editText Zle12345678", "tap button1")
        assertTrue(driver.screen().contains("message: Invalid password"))
        // After the error, save is tapped again to bring the prompt back. Leaving profileSettings
        // and opening it again shows that the saved values outlive the screen.
        driver.steps("back", "tap save", "type editText Secret1234x", "tap button1", "back", "tap profileSettings")
        assertEquals("Ewa", driver.text("name"))
        assertEquals("ewa@example.com", driver.text("email"))
    }
}
