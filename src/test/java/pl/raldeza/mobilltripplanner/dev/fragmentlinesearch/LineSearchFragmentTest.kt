package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch

import android.app.Instrumentation
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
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
class LineSearchFragmentTest {

    @Test
    fun listsLinesFiltersByNumberAndPicksDate() {
        val driver = openPlanner("+48513100136")
        driver.step("tap buttonSearchLineDetails")
        val lines = driver.find("recyclerViewLines") as RecyclerView
        assertEquals(3, lines.adapter!!.itemCount)
        driver.step("type editTextFilter 17")
        assertEquals(2, lines.adapter!!.itemCount)
        driver.step("type editTextFilter 9")
        assertEquals(1, lines.adapter!!.itemCount)
        assertEquals("Linia tramwajowa nr 9", driver.text("textViewLineDesc"))
        listOf("tap textViewDate", "type datePicker 2026-12-20", "tap button1").forEach(driver::step)
        assertEquals("20.12.2026", driver.text("textViewDate"))
    }

    @Test
    fun listsLinesWhenPausedDuringTheFirstLoad() {
        val driver = openPlanner("+48513100138")
        driver.tap("buttonSearchLineDetails")
        (driver.activity as FragmentActivity).supportFragmentManager.executePendingTransactions()
        val instrumentation = Instrumentation()
        instrumentation.callActivityOnPause(driver.activity)
        instrumentation.callActivityOnResume(driver.activity)
        driver.waitIdle()
        assertEquals(3, (driver.find("recyclerViewLines") as RecyclerView).adapter!!.itemCount)
    }
}
