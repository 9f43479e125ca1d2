/*
 * Builds trips from small JSON strings, then checks how GroupedTrips groups them and which service
 * id each December 2026 date keeps.
 */
package pl.raldeza.mobilltripplanner.dev

import android.app.Application
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupedTripsTest {

    private val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    private fun trip(service: String, headsign: String, start: Int, vararg stops: String): TripWithStopsAndStopTimes {
        val model = gson.fromJson("""{"id":"$headsign$start","serviceId":"$service","tripHeadsign":"$headsign"}""", ModelPlanTrip::class.java)
        val stopList = stops.map { gson.fromJson("""{"id":"$it","name":"$it"}""", ModelPlanStop::class.java) }
        // Stops are 120 s apart starting from start, so a three-stop trip at 30000 s runs from
        // 08:20 to 08:24.
        val times = stops.indices.map { i -> gson.fromJson("""{"realtimeArrival":"${start + i * 120}","realtimeDeparture":"${start + i * 120}"}""", ModelPlanStopTime::class.java) }
        return TripWithStopsAndStopTimes(ZippedModelPlanTripWithStopsAndStopTimes(model, Response.success(stopList), Response.success(times)))
    }

    @Test
    fun groupsTripsByServiceHeadsignAndStopsBiggestGroupFirst() {
        // Three B trips share service 1:6, but only two of them have the stops A, M, B. The
        // two-stop trip forms M - B, and the A trip forms B - A.
        val groups = GroupedTrips.groupTrips(listOf(
                trip("1:6", "B", 36000, "A", "M", "B"), trip("1:6", "A", 30000, "B", "M", "A"),
                trip("1:6", "B", 30000, "A", "M", "B"), trip("1:6", "B", 40000, "M", "B")))
        assertEquals(listOf("A - B", "B - A", "M - B"), groups.map { it.groupTripName }.sorted())
        assertEquals("A - B", groups[0].groupTripName)
        // The A - B group lists its ranges by time, 30000 s before 36000 s, even though the later
        // trip is given first.
        assertEquals(listOf("08:20 - 08:24", "10:00 - 10:04"), groups[0].rangeTimes)
    }

    @Test
    fun keepsTheTripsOfTheWeekdaysService() {
        // filterTripsByServiceId is private, so it is called through reflection.
        val use = PlanGetAllTripsWithStopsAndStopTimes::class.java.getDeclaredMethod("filterTripsByServiceId", Calendar::class.java, List::class.java)
        use.isAccessible = true
        val all = listOf("1:3", "1:4", "1:6", "1:8").map { trip(it, "B", 30000, "A", "B").modelPlanTrip }
        val served = (13..20).map { day ->
            val date = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, day) }
            @Suppress("UNCHECKED_CAST")
            (use.invoke(PlanGetAllTripsWithStopsAndStopTimes(null), date, all) as List<ModelPlanTrip>).joinToString { it.serviceId }
        }
        // 13 to 20 December 2026 runs from Sunday to Sunday: Sundays keep 1:4, Monday to Thursday
        // keep 1:6, Friday keeps 1:8 and Saturday keeps 1:3.
        assertEquals(listOf("1:4", "1:6", "1:6", "1:6", "1:6", "1:8", "1:3", "1:4"), served)
    }
}
