package pl.evtario.urbancard.start

import pl.evtario.urbancard.backend.BackendServer
import pl.evtario.urbancard.gateway.GatewayServer
import pl.evtario.urbancard.routeplanner.RoutePlannerServer
import pl.raldeza.mobilltripplanner.TripPlannerModule
import pl.syvelia.paymentsmobile.dotpay.Constants
import pl.evtario.urbancard.base.UrbanCardApp
import pl.evtario.urbancard.d2.AppComponent
import pl.evtario.urbancard.d2.AppModule
import pl.evtario.urbancard.d2.DaggerAppComponent
import pl.evtario.urbancard.d2.NetworkModule

/** The app as the start runs it: pointed at the stubs/ servers on this machine through its open component. */
class LocalUrbanCardApp : UrbanCardApp() {

    override val component: AppComponent by lazy {
        DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .networkModule(NetworkModule(LocalServers.backendUrl))
                .build()
    }

    override fun onCreate() {
        LocalServers.start()
        BackgroundTasks.install()
        super.onCreate()
    }
}

/** The stubs/ servers, started once a test JVM on free ports of 127.0.0.1, and the app's URLs pointed at them. */
object LocalServers {
    /** Set by a test to the endpoint whose next call fails inside the backend, as a server outage would. */
    @Volatile var outage: String? = null
    val backend: BackendServer = object : BackendServer() {
        override fun endpoint(name: String, b: com.fasterxml.jackson.databind.JsonNode) =
                if (name == outage) throw IllegalStateException("outage of $name").also { outage = null } else super.endpoint(name, b)
    }
    /** Set by a test to have the gateway answer every payment paid; the stand-in itself answers unpaid. */
    @Volatile var paid = false
    /** Set by a test to have the gateway answer this status (e.g. "new": the payment is pending) while [paid] is not set. */
    @Volatile var status: String? = null
    var gateway: GatewayServer = object : GatewayServer() {
        override fun paymentStatus(payment: Map<String, String>) = if (paid) "completed" else status ?: super.paymentStatus(payment)
    }
    val routePlanner = RoutePlannerServer()
    lateinit var backendUrl: String
    /** The text of the last SMS the backend printed ("SMS to PHONE: TEXT"), or of the gateway's last code ("[gateway] ...: CODE"). */
    @Volatile var sms = ""

    /** The last word of the last SMS: the code, or the new password. */
    fun lastSms() = sms.substringAfterLast(' ').removeSuffix(".")

    /**
     * Test setup: credits the wallet of the backend session [session] with [gr] grosze through the backend's own
     * top-up calls, the payment made at the gateway with [paid] set for it.
     */
    fun topUp(session: String, gr: Int) {
        val tx = call(session, "init_transaction", "\"product_type\":\"WALLET\",\"product_id\":1,\"amount\":$gr,\"total_cost\":$gr,\"payment_method\":\"DOTPAY\"")
                .getJSONObject("answers").getString("transaction_id")
        call(session, "confirm_transaction", "\"transaction_id\":\"$tx\",\"auth_param\":\"\"")
        val gatewayUrl = Constants.DOT_PAY_WEB_PAYMENT_URL_TEST
        paying {
            send(gatewayUrl, "id=${backend.merchantId}&amount=${gr / 100}.${"%02d".format(gr % 100)}&currency=PLN&description=top-up" +
                    "&control=$tx&channel=1&firstname=Anna&lastname=Nowak&email=anna%40example.com&bylaw=1&personal_data=1")
        }
        val token = org.json.JSONObject(java.net.URL("${gatewayUrl}operation_token?id=${backend.merchantId}&control=$tx").readText()).getString("token")
        check(call(session, "confirm_payment", "\"transaction_id\":\"$tx\",\"auth_param\":\"$token\"").getString("responseStatus") == "OK")
    }

    /** Runs [block] with the gateway answering paid. */
    fun paying(block: () -> Unit) {
        paid = true
        try {
            block()
        } finally {
            paid = false
        }
    }

    /** Test setup: [times] purchases of the offer ticket [id] (one, no parameters) from the wallet of [session] with [pin], through the backend's calls. */
    fun buy(session: String, id: Int, times: Int, pin: String) {
        val offer = call(session, "get_products", "\"product_type\":\"TICKET\"").getJSONObject("answers").getJSONArray("ticket")
        val price = (0 until offer.length()).map { offer.getJSONObject(it) }.first { it.getInt("id") == id }.getInt("price")
        repeat(times) {
            val tx = call(session, "init_transaction", "\"product_type\":\"TICKET\",\"product_id\":$id,\"amount\":1,\"total_cost\":$price,\"payment_method\":\"WALLET\",\"parameters\":{}")
                    .getJSONObject("answers").getString("transaction_id")
            check(call(session, "confirm_transaction", "\"transaction_id\":\"$tx\",\"auth_param\":\"$pin\"").getString("responseStatus") == "OK")
        }
    }

    private fun send(url: String, body: String) = (java.net.URL(url).openConnection() as java.net.HttpURLConnection).run {
        doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        inputStream.reader().readText()
    }

    private fun call(session: String, name: String, body: String) = org.json.JSONObject(send(backendUrl + name, "{\"session_id\":\"$session\",$body}"))

    fun start() {
        if (::backendUrl.isInitialized) return
        System.setOut(object : java.io.PrintStream(System.out, true) {
            override fun println(x: String?) {
                if (x != null && (x.startsWith("SMS to ") || x.startsWith("[gateway]"))) sms = x.substringAfter(": ")
                super.println(x)
            }
        })
        backendUrl = "http://127.0.0.1:${backend.start(0)}/"
        val gatewayUrl = "http://127.0.0.1:${gateway.start(0)}/"
        backend.gatewayUrl = gatewayUrl
        backend.merchantId = pl.evtario.urbancard.Config.DOTPAY_MERCHANT_ID
        Constants.DOT_PAY_WEB_PAYMENT_URL_TEST = gatewayUrl
        Constants.DOT_PAY_WEB_PAYMENT_URL_RELEASE = gatewayUrl
        Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST = gatewayUrl
        Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_RELEASE = gatewayUrl
        TripPlannerModule.baseUrl = "http://127.0.0.1:${routePlanner.start(0)}/"
        println("servers: backend $backendUrl, gateway $gatewayUrl, route planner ${TripPlannerModule.baseUrl}")
    }
}
