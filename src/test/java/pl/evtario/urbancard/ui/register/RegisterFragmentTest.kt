/*
 * Drives registration from a fresh start through the app's own screens: granting permissions,
 * filling in the form, and reading either the validation message or the next screen from the
 * screen dump.
 */
package pl.evtario.urbancard.ui.register

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.message
import pl.evtario.urbancard.ui.regulations.RegulationsActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class RegisterFragmentTest {

    /** Each rule of the form is checked and listed; the form put right is sent and the code screen follows. */
    @Test
    fun registerChecksTheFormThenShowsTheCodeScreen() {
        val driver = AppDriver {}.start()
        driver.step("grant")
        // Every rule is broken at once: the phone has 8 digits after +48, no surname is typed,
        // anna@example is not accepted as an e-mail, the 7-character password differs from its
        // repeat, the PIN has 3 digits, and only one agreement is ticked.
        listOf("tap register", "type phoneNumber +4850810020", "type name Anna", "type email anna@example",
                "type password Short1x", "type repeatPassword Short1y", "type pin 135", "type repeatPin 1357",
                "tap regulation", "tap next").forEach(driver::step)
        // The message is a single string of bullet-prefixed errors; splitting on the bullet and
        // dropping the blanks gives them in form order.
        assertEquals(listOf("Invalid phone number (+48 and 9 digits)", "Invalid last name", "Invalid e-mail address",
                "The password must have 10 to 28 characters", "The passwords do not match", "The PIN must have 4 digits",
                "The PINs do not match", "Both agreements are required"),
                driver.message().split("•").map { it.trim() }.filter { it.isNotEmpty() })
        // Only the wrong fields are retyped. The name, the repeated PIN and the ticked regulation
        // keep their earlier values, so tapping serviceStartAgreement completes both agreements.
        listOf("type phoneNumber +48508100201", "type surname Nowak", "type email anna@example.com",
                "type password Secret1234x", "type repeatPassword Secret1234x", "type pin 1357",
                "tap serviceStartAgreement", "tap next").forEach(driver::step)
        assertTrue(driver.screen().contains("fragment: ConfirmationCodeFragment"))
    }

    /** From the register form: the terms link opens RegulationsActivity, whose WebView loads the terms. */
    @Test
    fun termsLinkOpensTheTerms() {
        val driver = AppDriver {}.start()
        driver.step("grant")
        driver.step("tap register")
        driver.step("link regulation")
        assertTrue(driver.activity is RegulationsActivity)
        val url = shadowOf(driver.activity.findViewById<android.webkit.WebView>(pl.evtario.urbancard.R.id.webView)).lastLoadedUrl
        // endsWith leaves room for anything the activity puts in front of the terms address.
        assertTrue(url, url.endsWith("http://terms.example/app-terms.pdf"))
    }
}
