package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips

import android.widget.Spinner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.raldeza.mobilltripplanner.TravelPlanningFragmentTest.Companion.openPlanner
import pl.evtario.urbancard.start.text

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class LineTripsFragmentTest {

    @Test
    fun showsVariantGroupsTripsAndStopTimesOfTheDay() {
        val driver = openPlanner("+48513100137")
        listOf("tap buttonSearchLineDetails", "type editTextFilter 9", "tap textViewDate", "type datePicker 2026-12-19",
                "tap button1", "tap linearLayoutLine").forEach(driver::step)
        // 52 trips, each loaded with its stops and times
        for (i in 1..10) if (driver.text("textViewGroupName").isEmpty()) driver.sleep(1)
        val spinner = driver.find("spinnerIntervals") as Spinner
        assertEquals("Dworzec Zachodni - Rondo Waszyngtona", driver.text("textViewGroupName"))
        assertEquals(52, spinner.adapter.count)
        assertEquals("06:07 - 06:24", spinner.adapter.getItem(0))
        driver.step("select spinnerIntervals 2")
        assertEquals("06:47", driver.text("textViewTime"))
        driver.step("tap imageViewArrowRight")
        assertEquals("Rondo Waszyngtona - Dworzec Zachodni", driver.text("textViewGroupName"))
        assertEquals("06:02", driver.text("textViewTime"))
    }
}
