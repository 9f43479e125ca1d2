/*
 * Exercises the main activity after sign-up: logout and login again, the terms page in the drawer,
 * the hidden service menu and its session tools, and the drawer balance refresh. The balance test
 * swaps RxJava's computation scheduler for a TestScheduler so that two minutes pass on demand. An
 * @After hook clears that handler again so later tests are not left on the test clock.
 */
package pl.evtario.urbancard.ui.main

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.message
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.text
import pl.evtario.urbancard.ui.login.LoginActivity
import pl.evtario.urbancard.ui.login.LoginActivityViewModel
import pl.evtario.urbancard.ui.service.ServiceMenuFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class MainActivityTest {

    /** Logout leads to login with the token gone; a wrong password is refused, the right one opens main again. */
    @Test
    fun logoutThenLoginAgain() {
        val driver = AppDriver {}.signUp("+48508100701")
        driver.step("tap drawer")
        driver.step("tap menuLogout")
        assertTrue(driver.activity is LoginActivity)
        assertEquals(LoginActivityViewModel.Screen.LOGIN, (driver.activity as LoginActivity).loginViewModel.nextScreen())
        listOf("type phoneNumber +48508100701", "type password Secret1234y", "tap login").forEach(driver::step)
        assertEquals("Invalid phone number or password", driver.message())
        driver.step("type password Secret1234x")
        driver.step("tap login")
        assertTrue(driver.activity is MainActivity)
    }

    /** From the drawer: RegulationsFragment loads the terms through the document viewer. */
    @Test
    fun drawerTermsLoadTheTerms() {
        val driver = AppDriver {}.signUp("+48508100601")
        driver.step("tap drawer")
        driver.step("tap menuRegulation")
        val webView = driver.activity.findViewById<android.webkit.WebView>(R.id.webView)
        // The PDF address is wrapped in the embedded document viewer URL; Robolectric's shadow
        // records the last URL the WebView loaded.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://terms.example/app-terms.pdf",
                shadowOf(webView).lastLoadedUrl)
    }

    /**
     * Five quick taps do nothing, six open the service menu; a random session id is renewed on INVALID_SESSION
     * (logout answers OK); a random token fails login_token on the next session: the login screen.
     */
    @Test
    fun serviceMenuSessionAndToken() {
        val driver = AppDriver {}.signUp("+48508100901")
        driver.step("taps 5 toolbar")
        assertTrue(!driver.screen().contains("ServiceMenuFragment"))
        // Five taps stay below the threshold, and six open the menu; the cast below fails if any
        // other fragment fills the container.
        driver.step("taps 6 toolbar")
        val menu = (driver.activity as MainActivity).supportFragmentManager.findFragmentById(R.id.fragment_container) as ServiceMenuFragment
        driver.step("tap randomSessionId")
        // Keeps the random id so that its renewal on logout shows up as a different id.
        val random = menu.sessionDatabase.sessionId
        driver.step("tap logout")
        assertEquals("LOGOUT OK", driver.message())
        assertNotEquals(random, menu.sessionDatabase.sessionId)
        // With a random token as well, the session cannot be renewed, so logout ends on the login
        // screen.
        listOf("tap randomToken", "tap randomSessionId", "tap logout").forEach(driver::step)
        assertTrue(driver.activity is LoginActivity)
    }

    /**
     * Clears the handler set by the polling test; otherwise later tests could keep getting the
     * frozen test clock.
     */
    @After
    fun realClock() = RxJavaPlugins.setComputationSchedulerHandler(null)

    @Test
    fun drawerBalanceIsPolledEveryTwoMinutes() {
        val clock = TestScheduler()
        // Installed before sign-up so that the scheduler the app takes for its polling is this
        // clock, which only moves when advanced.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val driver = AppDriver {}.signUp("+48512120016")
        driver.step("tap drawer")
        assertEquals("0,00 zł", driver.text("accountBalanceDrawer"))
        // Credits 2050 grosze, that is 20,50 zł, on the server; the drawer does not show it until
        // the next poll.
        driver.topUp(2050)
        // 119 seconds is one short of the two-minute period, so the old balance remains; the extra
        // second below triggers the poll.
        clock.advanceTimeBy(119, TimeUnit.SECONDS)
        driver.waitIdle()
        assertEquals("0,00 zł", driver.text("accountBalanceDrawer"))
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        driver.waitIdle()
        assertEquals("20,50 zł", driver.text("accountBalanceDrawer"))
    }
}
