/*
 * Buys a 75-minute ticket with a chosen parameter, advances the clock, and opens that ticket from
 * the bottom-menu list to check the summary on its detail screen.
 */
package pl.evtario.urbancard.ui.my_tickets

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
@Config(application = LocalUrbanCardApp::class, qualifiers = "h1000dp")
class HistoryDetailFragmentTest {

    @Test
    fun showsThePastTicketsDetailWithItsChosenParameter() {
        val driver = AppDriver {}.signUp("+48509000017")
        driver.steps("topup 10", "tap Bilet 75-minutowy", "select Autobus 1", "tap buy", "type confirmPin 1357",
                "tap Buy and pay", "sleep 8", "clock 76", "tap bottomMenuCheck", "tap Bilet 75-minutowy")
        val summary = driver.text("summaryText")
        // startsWith fixes the order of the summary: the price comes first, then the parameter
        // line. The summary is passed as the assertion message, so a failure prints all of it.
        assertTrue(summary, summary.startsWith("Ticket price: 4,40 zł\nPojazd: Tramwaj\n"))
        assertTrue(summary, summary.contains("Ticket number: WAW-") && summary.contains("Total: 4,40 zł"))
    }
}
