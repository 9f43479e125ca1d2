/*
 * Plans a trip through the planner screens and checks the results: the itinerary list for each
 * transport mode, the markers and lines drawn for a chosen itinerary, and a mode picked before the
 * map is ready. The planner helpers come from TravelPlanningFragmentTest's companion, and each
 * test uses its own phone number.
 */
package pl.raldeza.mobilltripplanner

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.FrameLayout
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.text
import pl.raldeza.mobilltripplanner.TravelPlanningFragmentTest.Companion.planTrip
import pl.raldeza.mobilltripplanner.TravelPlanningFragmentTest.Companion.shown
import pl.evtario.urbancard.start.text

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class TravelPlanningMapFragmentTest {

    @Test
    fun searchNeedsDestinationThenListsItinerariesPerMode() {
        val driver = TravelPlanningFragmentTest.openPlanner("+48513100133")
        // With no destination chosen yet, search leaves the planner shown.
        driver.step("tap buttonSearchOnMap")
        assertTrue(shown(driver) is TravelPlanningFragment)
        val planned = planTrip(driver)
        // The default mode gives five itineraries; the first row's times, duration and line name
        // are read.
        assertEquals(5, (planned.find("recyclerViewRoute") as RecyclerView).adapter!!.itemCount)
        assertEquals("07:44 - 08:00", planned.text("textViewTimeFromTimeTo"))
        assertEquals("15 min", planned.text("textViewTotalTimeInMins"))
        assertEquals("17", planned.text("textViewLineName"))
        planned.step("tap imageViewExpandArrow")
        assertEquals("Dworzec Gdański", planned.text("textViewTransitDirection"))
        // Walking replaces the list with a single itinerary of 67 min.
        planned.step("tap imageViewWalking")
        assertEquals(1, (planned.find("recyclerViewRoute") as RecyclerView).adapter!!.itemCount)
        assertEquals("67 min", planned.text("textViewTotalTimeInMins"))
    }

    @Test
    fun drawsTheChosenItinerary() {
        val driver = planTrip(TravelPlanningFragmentTest.openPlanner("+48513100135"))
        val list = driver.find("recyclerViewRoute") as RecyclerView
        // A row holder is built and bound by hand at position 1, the second itinerary, so its map
        // area can be clicked without scrolling.
        val row = list.adapter!!.createViewHolder(FrameLayout(driver.activity), 0)
        list.adapter!!.bindViewHolder(row, 1)
        row.itemView.findViewById<android.view.View>(R.id.linearLayoutMap).performClick()
        val map = (driver.find("mapView") as MapView).map
        assertEquals(listOf("Plac Unii Lubelskiej: Przyjście: 08:00, Odjazd: 08:00", "Dworzec Gdański: Przyjazd: 08:15"),
                map.markers.map { "${it.options.title}: ${it.options.snippet}" })
        // Of the three polylines drawn, only the middle one has no stroke pattern.
        assertEquals(listOf(false, true, false), map.polylines.map { it.pattern == null })
    }

    @Test
    fun modeTappedBeforeTheMapIsReadyPlansThatMode() {
        val driver = TravelPlanningFragmentTest.openPlanner("+48513100139")
        listOf("location 52.2125,21.0230", "tap imageViewFrom", "tap textViewToCity", "type edit Dworzec Gdański;52.2575,20.9950",
                "tap OK").forEach(driver::step)
        // tap is used here instead of step, and pending transactions are then executed, so the map
        // fragment exists and can be cast and called before its map is ready.
        driver.tap("buttonSearchOnMap")
        (driver.activity as FragmentActivity).supportFragmentManager.executePendingTransactions()
        (shown(driver) as TravelPlanningMapFragment).onWalkClicked()
        // waitIdle lets the walking plan finish before its duration is read.
        driver.waitIdle()
        assertEquals("67 min", driver.text("textViewTotalTimeInMins"))
    }
}
