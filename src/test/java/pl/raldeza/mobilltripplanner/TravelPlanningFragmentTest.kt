/*
 * Drives the trip planner inside the urban card app. The side menu opens it behind a location
 * permission, and its fields are filled from the current location, a place picked in
 * PlaceAutocompleteActivity, and the date and time pickers. The companion holds helpers that other
 * planner tests import.
 */
package pl.raldeza.mobilltripplanner

import android.support.v4.app.FragmentActivity
import android.widget.TextView
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.text
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.ui.main.TicketsFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class TravelPlanningFragmentTest {

    @Test
    fun sideMenuOpensPlannerAndDeniedLocationClosesIt() {
        val driver = openPlanner("+48513100131", grant = false)
        // With grant false, the permission request stays pending and shows in the screen dump.
        assertTrue(driver.screen().contains("permission asked: android.permission.ACCESS_FINE_LOCATION"))
        driver.step("deny")
        // Denying the permission returns to TicketsFragment; opening the planner again and
        // granting it keeps the planner shown.
        assertTrue(shown(driver) is TicketsFragment)
        driver.step("tap drawer")
        driver.step("tap menuPlanner")
        driver.step("grant")
        assertTrue(shown(driver) is TravelPlanningFragment)
    }

    @Test
    fun choosesCurrentPlaceTypedPlaceDayAndTime() {
        val driver = openPlanner("+48513100132")
        // location sets the device position that imageViewFrom takes as the current place.
        driver.step("location 52.2125,21.0230")
        driver.step("tap imageViewFrom")
        driver.step("tap textViewToCity")
        assertTrue(driver.activity is PlaceAutocompleteActivity)
        // The autocomplete text gives a name, then coordinates after a semicolon; only the name
        // reaches textViewToCity.
        driver.step("type edit Dworzec Gdański;52.2575,20.9950")
        driver.step("tap OK")
        driver.step("tap textViewDate")
        driver.step("type datePicker 2026-12-18")
        driver.step("tap button1")
        driver.step("tap textViewTime")
        driver.step("type timePicker 07:30")
        driver.step("tap button1")
        // The from field shows the coordinates as Doubles, so 21.0230 prints as 21.023. The date
        // is shown day first, so 2026-12-18 becomes 18.12.2026.
        assertEquals(listOf("52.2125,21.023", "Dworzec Gdański", "18.12.2026", "07:30"),
                listOf("textViewFromCity", "textViewToCity", "textViewDate", "textViewTime").map { driver.text(it) })
    }

    companion object {
        /** Logs a new user in through the app from its launcher and opens the planner from the side menu. */
        fun openPlanner(phone: String, grant: Boolean = true): AppDriver {
            // The Places client is static: drop the one an earlier test's app made.
            TripPlannerManager::class.java.getDeclaredField("googleApiClient").apply { isAccessible = true }.set(null, null)
            // Each caller passes its own phone number, so every test signs up a different user.
            val driver = AppDriver {}.signUp(phone)
            listOf("tap drawer", "tap menuPlanner").forEach(driver::step)
            if (grant) driver.step("grant")
            return driver
        }

        /** Plans Plac Unii Lubelskiej (current place) -> Dworzec Gdański on Friday 18.12.2026 at 07:30. */
        fun planTrip(driver: AppDriver): AppDriver {
            // Repeats the field choices of choosesCurrentPlaceTypedPlaceDayAndTime, then presses
            // search.
            listOf("location 52.2125,21.0230", "tap imageViewFrom", "tap textViewToCity", "type edit Dworzec Gdański;52.2575,20.9950",
                    "tap OK", "tap textViewDate", "type datePicker 2026-12-18", "tap button1", "tap textViewTime",
                    "type timePicker 07:30", "tap button1", "tap buttonSearchOnMap").forEach(driver::step)
            return driver
        }

        /**
         * Returns null when nothing is in fragment_container; callers test the result with is.
         */
        fun shown(driver: AppDriver) =
                (driver.activity as FragmentActivity).supportFragmentManager.findFragmentById(pl.evtario.urbancard.R.id.fragment_container)
    }
}
