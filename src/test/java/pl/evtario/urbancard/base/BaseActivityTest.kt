/*
 * Robolectric tests of the base activity's error handling, driven through AppDriver steps. One
 * test checks that a server outage and repeated wrong PINs both end on the complaint screen with
 * the matching message. The other checks that two stacked error dialogs keep both retry actions.
 */
package pl.evtario.urbancard.base

import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import pl.evtario.urbancard.R
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.message
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.steps

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class BaseActivityTest {

    /** A failure inside the server shows the complaint screen; the third wrong PIN the account blocked message. */
    @Test
    fun serverErrorsShowTheComplaintScreen() {
        val driver = AppDriver {}.signUp("+48508100801")
        // Sets the outage on get_recommended_products, then refreshes so that the app requests it
        // again.
        driver.steps("topup 100", "outage get_recommended_products", "refresh swipeRefreshLayout")
        assertTrue(driver.screen().contains("fragment: ComplaintFragment"))
        assertEquals("Server error. Please contact us.", driver.message())
        driver.steps("tap buyTicketFab", "tap Whole offer", "tap Bilet 75-minutowy", "select Autobus 1")
        // The first two wrong PINs each give only "Invalid PIN"; the third, below, blocks the
        // account.
        for (pin in listOf("1111", "2222")) {
            driver.steps("tap buy", "type confirmPin $pin", "tap Buy and pay")
            assertEquals("Invalid PIN", driver.message())
        }
        driver.steps("tap buy", "type confirmPin 3333", "tap Buy and pay")
        assertTrue(driver.screen().contains("fragment: ComplaintFragment"))
        assertEquals("Too many wrong PINs. The account is blocked.", driver.message())
    }

    /** A second error shown over the first keeps both retries: Retry runs them, and the second error's dismiss does not run on its own. */
    @Test
    fun secondErrorKeepsItsRetry() {
        val driver = AppDriver {}.signUp("+48508100802")
        // Errors are shown directly on the fragment in the container, with no server call
        // involved.
        val fragment = (driver.activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container) as BaseFragment
        var retried = 0
        var dismissed = 0
        fragment.showError(ErrorMessage("first", { retried++; Unit }))
        // The second message also carries a dismiss action, while the first has only a retry.
        fragment.showError(ErrorMessage("second", { retried++; Unit }, { dismissed++; Unit }))
        driver.waitIdle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.waitIdle()
        assertEquals(2, retried)
        // Retry ran both retry actions (2) and never the dismiss action (0).
        assertEquals(0, dismissed)
    }
}
