/*
 * Checks how trip-planner times become text: milliseconds are formatted as zero-padded hours and
 * minutes, and stop times are parsed by Gson from seconds after midnight.
 */
package pl.raldeza.mobilltripplanner

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.google.gson.Gson
import pl.raldeza.mobilltripplanner.dev.ModelPlanStopTime
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyDateUtilsTest {

    @Test
    fun stopTimesArePaddedToHoursAndMinutes() {
        val c = Calendar.getInstance()
        c.set(2026, Calendar.DECEMBER, 17, 7, 5, 0)
        // 7:05 checks that both the hours and the minutes are padded to two digits.
        assertEquals("07:05", MyDateUtils.getTimeStringFromMillis(c.timeInMillis))
        c.set(2026, Calendar.DECEMBER, 17, 23, 45, 0)
        assertEquals("23:45", MyDateUtils.getTimeStringFromMillis(c.timeInMillis))
    }

    @Test
    fun stopTimesAreSecondsAfterMidnightInAnyZone() {
        val zone = TimeZone.getDefault()
        // The default zone is changed for this test and restored in finally, so later tests keep
        // it even if an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Warsaw"))
        try {
            // 25500 s is 7 h 5 min, shown as 07:05. 87000 s is 86400 + 600, which lies past
            // midnight and is shown as 24:10 rather than wrapping to 00:10.
            val time = Gson().fromJson("""{"realtimeArrival":"25500","realtimeDeparture":"87000"}""", ModelPlanStopTime::class.java)
            assertEquals("07:05", time.realtimeArrival)
            assertEquals("24:10", time.realtimeDeparture)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
