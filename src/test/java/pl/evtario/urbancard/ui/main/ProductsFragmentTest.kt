/*
 * Signs a new user up and drives the products screen through its text dump. Two lists are checked
 * by their row counts, a refresh runs, and row 0 is swiped right twice: first the two-row list
 * drops to one row, Bilet 75-minutowy, and then the empty-list hint shows.
 */
package pl.evtario.urbancard.ui.main

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.text

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class ProductsFragmentTest {

    @Test
    fun offerTabsRefreshAndFavouritesBySwipe() {
        val driver = AppDriver {}.signUp("+48509000011")
        // screen() is a text dump in which a list header carries its row count and the first row's
        // name follows on the next line, so one contains check pins both the size and the first
        // row.
        assertTrue(driver.screen().contains("recyclerView (2 rows)\n  name: Bilet 20-minutowy"))
        assertTrue(driver.screen().contains("recyclerView (4 rows)"))
        driver.step("refresh swipeRefreshLayout")
        driver.step("swipe right recyclerView 0")
        assertTrue(driver.screen().contains("recyclerView (1 rows)\n  name: Bilet 75-minutowy"))
        driver.step("swipe right recyclerView 0")
        assertEquals("No recommended tickets yet. Swipe a ticket to the right to add it here.",
                driver.text("No recommended tickets yet. Swipe a ticket to the right to add it here."))
    }
}
