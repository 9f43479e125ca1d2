// Stand-in for Fabric, the crash reporting service's start-up (service not reachable here): plain, it keeps the kits it is given.
package io.fabric.sdk.android

import android.content.Context

interface Kit

object Fabric {
    private val kits = mutableListOf<Kit>()

    @JvmStatic
    fun with(context: Context, vararg kits: Kit): Fabric {
        this.kits.addAll(kits)
        return this
    }
}
