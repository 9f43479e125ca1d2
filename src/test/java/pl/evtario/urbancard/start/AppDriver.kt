package pl.evtario.urbancard.start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pl.syvelia.paymentsmobile.dotpay.AppSDK
import pl.syvelia.paymentsmobile.dotpay.Constants
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs
import pl.syvelia.paymentsmobile.dotpay.events.PaymentManagerCallback
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardManagerFragment
import pl.syvelia.paymentsmobile.dotpay.fragment.TransactionHistoryFragment
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager
import pl.syvelia.paymentsmobile.dotpay.model.PaymentInformation
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel
import pl.syvelia.paymentsmobile.dotpay.utils.WebViewHelper
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * Drives the app under Robolectric as a person would: starts the manifest's launcher activity, follows
 * the activities the app starts, taps, types, swipes, presses back, waits until the app is idle and
 * prints the screen. Used by the start command (AppStart) and by the job tests.
 */
class AppDriver(private val out: (String) -> Unit = { println(it) }) {

    private val controllers = ArrayList<ActivityController<out Activity>>()
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    /** Intents the app started for other apps (mail, dialer, browser...), newest last. */
    val externalIntents = ArrayList<Intent>()
    private var toasts = 0
    private val serviceThread = java.util.concurrent.Executors.newSingleThreadExecutor()
    /** Set by the sdk steps: the device clock keeps up with the wall clock, which the SDK reads through java.util. */
    private var wallClock = false

    val activity: Activity get() = controllers.last().get()

    init {
    }

    fun start(): AppDriver {
        animatorsOnAppClock()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(main, 0).first().activityInfo.name
        launch(Intent(main).setClassName(app, launcher))
        waitIdle()
        return this
    }

    /** Runs one step line of a steps file; see README ("Start"). */
    fun step(line: String) {
        val parts = line.trim().split(Regex("\\s+"), limit = 2)
        val arg = parts.getOrElse(1) { "" }
        out("> ${line.trim()}")
        when (parts[0]) {
            "tap" -> tap(arg)
            "type" -> arg.split(Regex("\\s+"), limit = 2).let { type(it[0], it.getOrElse(1) { "" }.replace("{sms}", LocalServers.lastSms())) }
            "link" -> link(arg)
            "taps" -> arg.split(Regex("\\s+"), limit = 2).let { t -> repeat(t[0].toInt()) { tap(t[1]) } }
            "sms" -> arg.split(Regex("\\s+"), limit = 2).let { sms(it[0], it.getOrElse(1) { LocalServers.sms }) }
            "language" -> language(arg)
            "back" -> back()
            "swipe" -> arg.split(Regex("\\s+")).let { swipe(it[1], it[2].toInt(), it[0] == "right") }
            "select" -> arg.split(Regex("\\s+")).let { select(it[0], it[1].toInt()) }
            "grant" -> answerPermissions(true)
            "deny" -> answerPermissions(false)
            "wait" -> waitIdle()
            "sleep" -> sleep(arg.toLong())
            "clock" -> Duration.ofMinutes(arg.toLong()).let { looper.idleFor(it); LocalServers.backend.clockOffset += it.toMillis() }
            "scroll" -> arg.split(Regex("\\s+")).let { (find(it[0]) as RecyclerView).scrollToPosition(it[1].toInt()) }
            "refresh" -> (find(arg) as android.support.v4.widget.SwipeRefreshLayout).let { v ->
                v.isRefreshing = true
                (v.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(v)
                        as android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
            }
            "topup" -> topUp(arg.toInt() * 100)
            "buys" -> arg.split(Regex("\\s+")).let { LocalServers.buy(session(), it[1].toInt(), it[0].toInt(), it[2]) }
            "location" -> arg.split(Regex("[\\s,]+")).let { location(it[0].toDouble(), it[1].toDouble()) }
            "page" -> page()
            "outage" -> LocalServers.outage = arg
            "sdk" -> sdk(arg)
            else -> throw IllegalArgumentException("unknown step: $line")
        }
        waitIdle()
        out(screen())
    }

    fun tap(target: String) {
        var view = find(target)
        if (view is AdapterView<*>) throw IllegalArgumentException("use select for $target")
        if (view is DrawerLayout) return view.openDrawer(GravityCompat.START, false) // as its toolbar button does
        // the touch goes to the nearest clickable view under it, or else to the list row holding it
        while (!view.isClickable && view.parent is View && view.parent !is AdapterView<*>) view = view.parent as View
        (view.parent as? AdapterView<*>)?.takeIf { !view.isClickable }?.let { list ->
            list.performItemClick(view, list.indexOfChild(view) + list.firstVisiblePosition, 0)
            return
        }
        view.performClick()
    }

    /** Taps the first link in the text of the view [target] as its link movement method would. */
    fun link(target: String) {
        val view = find(target) as TextView
        val text = view.text as android.text.Spanned
        val span = text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java).first()
        val method = view.movementMethod
        val dispatch = method.javaClass.declaredMethods.firstOrNull { it.name == "dispatchUrlClick" }
        if (dispatch == null) span.onClick(view) else dispatch.apply { isAccessible = true }.invoke(method, view, span)
    }

    fun type(target: String, text: String) {
        val picker = find(target)
        if (picker is DatePicker) return text.split("-").map { it.toInt() }.let { picker.updateDate(it[0], it[1] - 1, it[2]) }
        if (picker is TimePicker) return text.split(":").map { it.toInt() }.let { picker.hour = it[0]; picker.minute = it[1] }
        val view = picker as? EditText ?: throw IllegalArgumentException("$target is no text field")
        view.requestFocus()
        view.setText(text)
    }

    /** Sets the device's last known position, which the Places stand-in gives as the current place. */
    fun location(lat: Double, lng: Double) {
        val location = android.location.Location(android.location.LocationManager.GPS_PROVIDER)
        location.latitude = lat
        location.longitude = lng
        location.time = System.currentTimeMillis()
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLastKnownLocation(location.provider, location)
    }

    /** Picks the item at [position] of a Spinner or list found by id name. */
    fun select(target: String, position: Int) {
        val view = find(target).let { it as? AdapterView<*> ?: it.parent as? AdapterView<*> } ?: throw IllegalArgumentException("$target is no list")
        view.setSelection(position)
        view.onItemClickListener?.onItemClick(view, view.getChildAt(position), position, 0)
    }

    /** Swipes row [position] of the RecyclerView [target] left or right through its ItemTouchHelper. */
    fun swipe(target: String, position: Int, right: Boolean) {
        val list = find(target) as? RecyclerView ?: throw IllegalArgumentException("$target is no RecyclerView")
        val holder = list.findViewHolderForAdapterPosition(position)
                ?: throw IllegalArgumentException("no row $position in $target")
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
                .filterIsInstance<ItemTouchHelper>().firstOrNull() ?: return touchSwipe(list, holder.itemView, right)
        val field = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
        (field.get(helper) as ItemTouchHelper.Callback)
                .onSwiped(holder, if (right) ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT)
    }

    /** A finger drawn across [row] of [list] to the other edge, for lists that follow touches themselves. */
    private fun touchSwipe(list: RecyclerView, row: View, right: Boolean) {
        val y = row.top + row.height / 2f
        val (from, to) = (row.left + 1f to row.right - 1f).let { if (right) it else it.second to it.first }
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to (from + to) / 2, MotionEvent.ACTION_UP to to).forEach { (action, x) ->
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
    }

    /**
     * The payments SDK's entry points as a calling app uses them from the shown activity: `cards` (the card manager in the
     * app's fragment container), `history` (the transaction history there), `oneclick ZL` (pay with the default card),
     * `pay CHANNEL ZL` (pay on a fixed channel). The outcome the SDK hands its caller is printed.
     */
    fun sdk(arg: String) {
        val a = arg.split(Regex("\\s+"))
        val merchant = pl.evtario.urbancard.Config.DOTPAY_MERCHANT_ID
        val manager = PaymentManager.getInstance()
        manager.setPaymentManagerCallback(object : PaymentManagerCallback {
            override fun onPaymentSuccess(e: PaymentEndedEventArgs) = out("SDK payment ended: ${e.paymentResult?.status} ${e.paymentResult?.number}")
            override fun onPaymentFailure(e: PaymentEndedEventArgs) = out("SDK payment failed: ${e.errorResult?.processResultType} ${e.errorResult?.errorMessage}")
        })
        fun info(zl: String) = PaymentInformation(merchant, zl.toDouble(), "SDK example", "PLN").apply {
            senderInformation = mutableMapOf("firstname" to "Ewa", "lastname" to "Lis", "email" to "ewa.lis@mail.example")
            additionalInformation.putAll(mapOf("bylaw" to "1", "personal_data" to "1")) // the payer's consents, asked by the caller
        }
        val main = activity as pl.evtario.urbancard.base.BaseActivity
        wallClock = true
        try {
            when (a[0]) {
                "cards" -> main.replaceMainFragment(PaymentCardManagerFragment.newInstance(merchant, "PLN", manager.applicationLanguage))
                "history" -> main.replaceMainFragment(TransactionHistoryFragment())
                "oneclick" -> manager.oneClickPayment(activity, info(a[1]))
                "pay" -> manager.payment(activity, a[1].toInt(), info(a[2]))
                else -> throw IllegalArgumentException("unknown sdk step: $arg")
            }
        } catch (e: Exception) {
            if (e is RuntimeException) throw e
            out("SDK: ${e.message}") // no card, no default card, one-click off
        }
    }

    /** Delivers an SMS_RECEIVED broadcast from the number [sender] (digits, optional +) with [text] as one GSM PDU. */
    fun sms(sender: String, text: String) {
        val digits = sender.trimStart('+')
        val address = (digits + "F").chunked(2).filter { it.length == 2 }.map { "${it[1]}${it[0]}".toInt(16).toByte() }
        val body = text.toByteArray(Charsets.UTF_16BE)
        val pdu = byteArrayOf(0, 4, digits.length.toByte(), 0x91.toByte()) + address + byteArrayOf(0, 8) +
                byteArrayOf(0x62, 0x21, 0x71, 0, 0, 0, 0, body.size.toByte()) + body
        app.sendBroadcast(Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp").putExtra("subscription", 0))
    }

    /** Switches the device language to [tag] as a settings change would: the app and the shown activity get the new configuration. */
    fun language(tag: String) {
        java.util.Locale.setDefault(java.util.Locale.forLanguageTag(tag))
        org.robolectric.RuntimeEnvironment.setQualifiers("+$tag")
        app.onConfigurationChanged(app.resources.configuration)
        controllers.last().configurationChange(app.resources.configuration)
    }

    /** Value animators (the PIN countdown) run in 16 ms frames of the app's clock instead of to their end at once. */
    private fun animatorsOnAppClock() {
        val handler = Class.forName("android.animation.AnimationHandler")
        val provider = Class.forName("android.animation.AnimationHandler\$AnimationFrameCallbackProvider")
        val main = android.os.Handler(Looper.getMainLooper())
        val frames = java.lang.reflect.Proxy.newProxyInstance(provider.classLoader, arrayOf(provider)) { _, m, args ->
            when (m.name) {
                "postFrameCallback" -> main.postDelayed({ (args[0] as android.view.Choreographer.FrameCallback)
                        .doFrame(android.os.SystemClock.uptimeMillis() * 1000000) }, 16).let { null }
                "postCommitCallback" -> main.post(args[0] as Runnable).let { null }
                "getFrameTime" -> android.os.SystemClock.uptimeMillis()
                "getFrameDelay" -> 16L
                else -> null
            }
        }
        handler.getMethod("setProvider", provider).invoke(handler.getMethod("getInstance").invoke(null), frames)
    }

    /** Test setup: credits the logged-in user's wallet with [gr] grosze (LocalServers.topUp). */
    fun topUp(gr: Int) = LocalServers.topUp(session(), gr)

    private fun session() = app.getSharedPreferences("session", 0).getString("session_id", null)!!

    fun back() {
        val dialog = shownDialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else activity.onBackPressed()
    }

    /**
     * Plays the gateway page of the WebView on screen (Robolectric loads none): the page starts, its POST is
     * fetched from the gateway and the page script's `Android.notifyMessage('<base64>')` call is made.
     */
    fun page() {
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v)
                else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } }.orEmpty()
        val web = roots().flatMap { webViews(it) }.last()
        val url = Constants.DOT_PAY_REDIRECT_WEB_PAYMENT_URL_TEST
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        val posted = web.javaClass.declaredFields.firstOrNull { it.name == "paymentModel" }?.apply { isAccessible = true }?.get(web)
        val post = WebViewHelper.getQueryString(posted as? PaymentModel ?: AppSDK.getInstance().dataManager.paymentModel)
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.doOutput = true
        conn.outputStream.use { it.write(post.toByteArray()) }
        val html = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        val b64 = Regex("notifyMessage\\('([^']*)'\\)").find(html)!!.groupValues[1]
        val bridge = shadowOf(web).getJavascriptInterface("Android")
        var failure: Throwable? = null // the page calls the bridge on the WebView's own thread, as a device does
        thread { try { bridge.javaClass.getMethod("notifyMessage", String::class.java).invoke(bridge, b64) } catch (e: Throwable) { failure = e } }.join()
        failure?.let { throw it }
        shadowOf(web).webViewClient.onPageFinished(web, url)
    }

    fun answerPermissions(granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
                ?: throw IllegalStateException("no permission was asked")
        // as for the app's targetSdkVersion 28: a grant covers the permission group (storage: read and write)
        val storage = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions, *storage.filter { request.requestedPermissions.any(storage::contains) }.toTypedArray())
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The request is over, as when the system answers it: the activity may ask again.
        Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.setBoolean(activity, false)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { result })
    }

    /** Lets [seconds] pass on the app's clocks (background timers run in real time). */
    fun sleep(seconds: Long) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50)
            looper.idleFor(Duration.ofMillis(50))
            followActivities()
        }
    }

    /**
     * Runs the main thread until nothing is left to do and no background task has run for a while:
     * the app's work runs on Rx and loader threads against the local servers.
     */
    fun waitIdle(quietMillis: Long = 400, maxMillis: Long = 30000) {
        if (wallClock) android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val end = System.currentTimeMillis() + maxMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            looper.idle()
            followActivities()
            if (BackgroundTasks.running.get() > 0 || !looper.isIdle) {
                quietSince = System.currentTimeMillis()
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                return
            }
            Thread.sleep(20)
            looper.idleFor(Duration.ofMillis(20))
        }
    }

    private fun launch(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val cleared = if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) controllers.indexOfLast { it.get().javaClass == cls } else -1
        controllers.lastOrNull()?.pause()?.stop()
        // FLAG_ACTIVITY_CLEAR_TOP: the running activity of that class and those above it close first
        if (cleared >= 0) controllers.subList(cleared, controllers.size).onEach { it.destroy() }.clear()
        controllers.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Starts the activities the app asked for and drops the finished ones, passing results back. */
    private fun followActivities() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity
            if (next != null) {
                val component = next.component
                if (component != null && isOwnActivity(component.className)) {
                    launch(next)
                } else if (next.action != PackageManager.ACTION_REQUEST_PERMISSIONS) {
                    externalIntents.add(next)
                    out("started intent: ${next.toUri(0)}" + (next.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { " for " + it.toUri(0) } ?: ""))
                }
                continue
            }
            val service = shadowOf(app).nextStartedService
            if (service != null) {
                runService(service)
                continue
            }
            val top = controllers.lastOrNull() ?: return
            if (!top.get().isFinishing) return
            val finished = shadowOf(top.get())
            controllers.removeAt(controllers.size - 1)
            top.pause().stop().destroy()
            val below = controllers.lastOrNull() ?: return
            try {
                shadowOf(below.get()).receiveResult(top.get().intent, finished.resultCode, finished.resultIntent)
            } catch (e: RuntimeException) {
                // it was not started for a result
            }
            below.restart().resume()
        }
    }

    /** An IntentService the app started handles the intent on its worker thread, as on a device. */
    private fun runService(intent: Intent) {
        val cls = Class.forName(intent.component!!.className)
        if (!android.app.IntentService::class.java.isAssignableFrom(cls)) return
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildIntentService(cls as Class<out android.app.IntentService>, intent).create().get()
        val handle = android.app.IntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }
        BackgroundTasks.running.incrementAndGet()
        serviceThread.execute {
            try {
                handle.invoke(service, intent)
            } finally {
                BackgroundTasks.running.decrementAndGet()
            }
        }
    }

    /** The activities of the manifest, but card.io's camera scanner (no camera here: its intent is printed). */
    private fun isOwnActivity(name: String) = !name.startsWith("io.card.") && try {
        app.packageManager.getActivityInfo(android.content.ComponentName(app.packageName, name), 0); true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Dialogs showing; one left open by an activity that is gone went with its window, as on a device. */
    private fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing && activityOf(it.context)?.isDestroyed != true }

    private fun activityOf(context: android.content.Context): Activity? =
            context as? Activity ?: (context as? android.content.ContextWrapper)?.let { activityOf(it.baseContext) }

    private fun roots(): List<View> = listOf(activity.window.decorView) + shownDialogs().map { it.window!!.decorView }

    /** Finds a shown view by its id name, or else by its visible text. */
    fun find(target: String): View {
        val views = roots().reversed().flatMap { shownViews(it) }
        return views.firstOrNull { idName(it) == target }
                ?: views.firstOrNull { (it as? TextView)?.text?.toString() == target }
                ?: views.firstOrNull { (it as? EditText)?.hint?.toString()?.replace(" ", "_") == target }
                ?: throw NoSuchElementException("no view '$target' on screen\n" + screen())
    }

    private fun shownViews(view: View): List<View> {
        if (!view.isShown) return emptyList()
        val list = arrayListOf(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) list += shownViews(view.getChildAt(i))
        return list
    }

    private fun idName(view: View): String? =
            if (view.id == View.NO_ID) null else try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { null }

    /** The activity, its fragments, the dialogs and each shown view's id name and text. */
    fun screen(): String {
        val sb = StringBuilder("activity: ${activity.javaClass.simpleName}\n")
        (activity as? FragmentActivity)?.let { fragmentsOf(it.supportFragmentManager.fragments, sb, "  ") }
        shadowOf(activity).lastRequestedPermission?.let {
            if (app.checkSelfPermission(it.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED)
                sb.append("permission asked: ${it.requestedPermissions.joinToString()}\n")
        }
        if (ShadowToast.shownToastCount() > toasts) sb.append("toast: ${ShadowToast.getTextOfLatestToast()}\n")
        toasts = ShadowToast.shownToastCount()
        for (root in roots()) {
            if (root !== activity.window.decorView) sb.append("dialog:\n")
            for (view in shownViews(root)) {
                val id = idName(view)
                val text = (view as? TextView)?.let { it.text?.toString().orEmpty().ifEmpty { it.hint?.toString()?.let { h -> "($h)" } } }
                if (id == null && text.isNullOrEmpty()) continue
                sb.append("  ").append(id ?: view.javaClass.simpleName)
                if (!text.isNullOrEmpty()) sb.append(": ").append(text.replace('\n', ' '))
                if (view is CompoundButton) sb.append(if (view.isChecked) " [x]" else " [ ]")
                (view as? TextView)?.error?.let { sb.append(" <error: ").append(it).append('>') }
                if (view is RecyclerView) sb.append(" (${view.adapter?.itemCount ?: 0} rows)")
                if (view is com.google.android.gms.maps.MapView) view.map.let { map -> sb.append(" markers: ")
                        .append(map.markers.joinToString { "${it.options.title} (${it.options.snippet})" }).append("; lines: ${map.polylines.size}") }
                sb.append('\n')
            }
        }
        return sb.toString()
    }

    private fun fragmentsOf(fragments: List<Fragment>, sb: StringBuilder, indent: String) {
        for (f in fragments) {
            if (!f.isVisible) continue
            sb.append(indent).append("fragment: ").append(f.javaClass.simpleName).append('\n')
            fragmentsOf(f.childFragmentManager.fragments, sb, "$indent  ")
        }
    }
}

/** Counts the tasks the app runs on RxJava 1 and 2 schedulers, so that waitIdle sees background work. */
object BackgroundTasks {
    val running = AtomicInteger()

    private fun wrap(task: Runnable) = Runnable {
        running.incrementAndGet()
        try {
            task.run()
        } finally {
            running.decrementAndGet()
        }
    }

    fun install() {
        io.reactivex.plugins.RxJavaPlugins.setScheduleHandler { wrap(it) }
        rx.plugins.RxJavaHooks.setOnScheduleAction { action -> rx.functions.Action0 { wrap(Runnable { action.call() }).run() } }
    }
}
