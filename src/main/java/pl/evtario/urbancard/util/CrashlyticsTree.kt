package pl.evtario.urbancard.util

import com.crashlytics.android.Crashlytics
import timber.log.Timber

/**
 * Hands Timber's log lines and exceptions to Crashlytics.
 */
class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Crashlytics.log(priority, tag, message)
        if (t != null) Crashlytics.logException(t)
    }
}
