package pl.evtario.urbancard.base

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.message
import pl.evtario.urbancard.start.signUp

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class BaseActivityTest {

    /** A8: the server signals reach the error bus on a network thread; the shown screen follows them. */
    @Test
    fun errorBusSignalsFromNetworkThreads() {
        val driver = AppDriver {}.signUp("+48508100801")
        val bus = (driver.activity as BaseActivity).errorBus
        fun signal(send: () -> Unit) = Thread(send).run { start(); join(); driver.waitIdle() }
        signal { bus.showComplaintScreen() }
        assertTrue(driver.screen().contains("fragment: ComplaintFragment"))
        assertEquals("Server error. Please contact us.", driver.message())
        driver.step("tap buyTicketFab")
        signal { bus.showAccountBlocked() }
        assertTrue(driver.screen().contains("fragment: ComplaintFragment"))
        assertEquals("Too many wrong PINs. The account is blocked.", driver.message())
    }
}
