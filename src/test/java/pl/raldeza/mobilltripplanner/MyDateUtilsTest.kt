package pl.raldeza.mobilltripplanner

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyDateUtilsTest {

    @Test
    fun stopTimesArePaddedToHoursAndMinutes() {
        val c = Calendar.getInstance()
        c.set(2026, Calendar.DECEMBER, 17, 7, 5, 0)
        assertEquals("07:05", MyDateUtils.getTimeStringFromMillis(c.timeInMillis))
        c.set(2026, Calendar.DECEMBER, 17, 23, 45, 0)
        assertEquals("23:45", MyDateUtils.getTimeStringFromMillis(c.timeInMillis))
    }
}
