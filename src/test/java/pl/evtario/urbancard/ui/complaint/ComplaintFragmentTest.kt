/*
 * Opens the complaint screen from the drawer and taps its mail, call and location controls. It
 * then checks the three intents the app started outside itself, in tap order.
 */
package pl.evtario.urbancard.ui.complaint

import android.content.Intent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.steps
import pl.evtario.urbancard.start.signUp

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class ComplaintFragmentTest {

    @Test
    fun mailCallAndMapStartTheirIntents() {
        val driver = AppDriver {}.signUp("+48512120015")
        driver.steps("tap drawer", "tap menuComplaint", "tap sendEmail", "tap callButton", "tap locationLabel_1")
        // Destructuring takes the first three external intents in the order they were started, so
        // the taps above fix which is which. With fewer than three, it throws.
        val (chooser, dial, map) = driver.externalIntents
        // The mail action is wrapped in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("complaints@urbancard.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("+48 22 000 00 00", dial.data!!.schemeSpecificPart)
        assertEquals(Intent.ACTION_VIEW, map.action)
        assertEquals("ul. Przykładowa 1, Warszawa", map.data!!.getQueryParameter("q"))
    }
}
