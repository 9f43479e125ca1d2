/*
 * Fills an account with past and active tickets through shortcut steps, then checks the paging of
 * the bottom-menu ticket list and rebuying by swipe. Rows are counted straight from the
 * RecyclerView adapter.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.support.v7.widget.RecyclerView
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
@Config(application = LocalUrbanCardApp::class, qualifiers = "h1000dp")
class MyTicketsFragmentTest {

    /**
     * Counts adapter items rather than laid-out views, so rows that are off screen still count.
     */
    private fun rows(driver: AppDriver) = (driver.find("recyclerView") as RecyclerView).adapter!!.itemCount

    @Test
    fun listsActiveTicketsAndPagesTheHistoryAtTheEnd() {
        val driver = AppDriver {}.signUp("+48509000016")
        driver.steps("topup 100", "buys 21 101 1357", "clock 21", "buys 1 103 1357", "tap bottomMenuCheck")
        // Active header, the day ticket, History header, the first page of 20
        assertEquals(23, rows(driver))
        assertEquals("Bilet dobowy", driver.text("name"))
        // Scrolling to index 22, the last of 23 rows, loads the next history page. With 21 past
        // tickets the first page holds 20 and the next page adds 1, so 23 rows become 24.
        driver.step("scroll recyclerView 22")
        assertEquals(24, rows(driver))
        // a refresh starts the history again from its first page
        driver.steps("refresh swipeRefreshLayout")
        assertEquals(23, rows(driver))
    }

    @Test
    fun swipeLeftOnAHistoryRowBuysItAgain() {
        val driver = AppDriver {}.signUp("+48509000018")
        // Swiping row 1 left opens the purchase of that past ticket, as the name check below
        // confirms.
        driver.steps("topup 10", "buys 1 101 1357", "clock 21", "tap bottomMenuCheck", "swipe left recyclerView 1")
        assertEquals("Bilet 20-minutowy", driver.text("ticketName"))
        driver.steps("tap buy", "type confirmPin 1357", "tap Buy and pay", "sleep 8")
        assertTrue(driver.text("summaryText").contains("Total: 3,40 zł"))
    }
}
