// Stand-in for Stetho, a debug bridge to desktop developer tools: plain, no bridge is opened.
package com.facebook.stetho

import android.content.Context

object Stetho {
    @JvmStatic
    fun initializeWithDefaults(context: Context) {}
}
