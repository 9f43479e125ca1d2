package pl.evtario.urbancard.ui.main

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.api.session.SessionService
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalServers
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.ui.settings.registerAndLogIn
import pl.evtario.urbancard.ui.settings.text
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class MainActivityTest {

    @After
    fun realClock() = RxJavaPlugins.setComputationSchedulerHandler(null)

    @Test
    fun drawerBalanceIsPolledEveryTwoMinutes() {
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val driver = AppDriver {}.start().registerAndLogIn("+48512120016")
        driver.step("nav")
        assertEquals("0,00 zł", driver.text("accountBalanceDrawer"))
        topUp("+48512120016", 2050)
        clock.advanceTimeBy(119, TimeUnit.SECONDS)
        driver.waitIdle()
        assertEquals("0,00 zł", driver.text("accountBalanceDrawer"))
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        driver.waitIdle()
        assertEquals("20,50 zł", driver.text("accountBalanceDrawer"))
    }

    /** Tops up the wallet through the backend's own API on a session of the test (the gateway pays nothing). */
    private fun topUp(phone: String, grosze: Int) {
        val session = post("session_start", JSONObject().put("device_id", SessionService.generateDeviceId()))
                .getJSONObject("answers").getString("session_id")
        fun call(name: String, body: JSONObject) = post(name, body.put("session_id", session))
        call("login_user", JSONObject().put("phone", phone).put("credentials", "Haslo12345!"))
        val tx = call("init_transaction", JSONObject().put("product_type", "WALLET").put("product_id", 1).put("amount", grosze)
                .put("total_cost", grosze).put("payment_method", "DOTPAY")).getJSONObject("answers").getString("transaction_id")
        call("confirm_transaction", JSONObject().put("transaction_id", tx).put("auth_param", ""))
        assertEquals("OK", call("confirm_payment", JSONObject().put("transaction_id", tx).put("auth_param", "paid")).getString("responseStatus"))
    }

    private fun post(name: String, body: JSONObject): JSONObject {
        val connection = URL(LocalServers.backendUrl + name).openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }
}
