package pl.evtario.urbancard.model.lang

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.message
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.ui.login.LoginActivity
import pl.syvelia.paymentsmobile.dotpay.AppSDK

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class LanguageRepositoryTest {

    /** A device language change sets the app and SDK language and starts a new server session; an unknown one falls back to English. */
    @Test
    fun deviceLanguageChange() {
        val driver = AppDriver {}.start()
        driver.step("grant")
        val db = (driver.activity as LoginActivity).loginViewModel.sessionDatabase
        listOf("type phoneNumber +48508100002", "type password x", "tap login").forEach(driver::step)
        driver.message()
        val session = db.sessionId
        driver.step("language pl")
        assertEquals("pl", db.language)
        assertEquals("pl", AppSDK.getInstance().preferencesManager.applicationLanguage)
        assertNotEquals(session, db.sessionId)
        driver.step("language de")
        assertEquals("en", AppSDK.getInstance().preferencesManager.applicationLanguage)
    }

    /** On a device language the app lacks, the SDK's screens are read in the app's fallback, English. */
    @Test
    @Config(qualifiers = "de")
    fun sdkScreensUseTheAppLanguage() {
        val driver = AppDriver {}.signUp("+48508100003")
        driver.step("sdk pay 1 5")
        assertTrue(driver.screen(), driver.screen().contains("AppCompatTextView: Payment details"))
    }
}
