// Stand-in for the Crashlytics crash reporting kit (service not reachable here): plain, it writes to the device log.
package com.crashlytics.android

import android.util.Log
import io.fabric.sdk.android.Kit

class Crashlytics : Kit {
    companion object {
        @JvmStatic
        fun log(priority: Int, tag: String?, msg: String) {
            Log.println(priority, tag ?: "Crashlytics", msg)
        }

        @JvmStatic
        fun logException(throwable: Throwable) {
            Log.e("Crashlytics", "logException", throwable)
        }
    }
}
