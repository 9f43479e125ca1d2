/*
 * Shares one Stetho interceptor for OkHttp clients, built on first access of the object; init
 * starts Stetho with its default setup.
 */
package pl.evtario.urbancard.util

import android.app.Application
import com.facebook.stetho.Stetho
import com.facebook.stetho.okhttp3.StethoInterceptor
import okhttp3.Interceptor

object StethoUtils {
    val okHttpInterceptor: Interceptor = StethoInterceptor()

    fun init(application: Application) = Stetho.initializeWithDefaults(application)
}
