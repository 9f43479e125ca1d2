/*
 * Application class that builds the app-wide Dagger graph and sets up crash reporting, logging,
 * the payment SDK and debugging tools at start. onCreate runs these in a fixed order, then injects
 * itself so that languageRepository is set before updateLanguage picks the language, and each
 * configuration change picks it again. Activities get their graph through activityComponent, which
 * extends the app component with a module built from that activity.
 */
package pl.evtario.urbancard.base

import android.support.multidex.MultiDexApplication

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

import javax.inject.Inject

import pl.evtario.urbancard.BuildConfig
import pl.evtario.urbancard.R
import pl.evtario.urbancard.d2.ActivityModule
import pl.evtario.urbancard.d2.AppComponent
import pl.evtario.urbancard.d2.AppModule
import pl.evtario.urbancard.d2.DaggerAppComponent
import pl.evtario.urbancard.d2.NetworkModule
import pl.evtario.urbancard.model.lang.LanguageRepository
import pl.evtario.urbancard.util.CrashlyticsTree
import pl.evtario.urbancard.util.StethoUtils
import pl.syvelia.paymentsmobile.dotpay.AppSDK
import pl.syvelia.paymentsmobile.dotpay.Configuration
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager

import timber.log.Timber

/**
 * Initialization of Dagger modules.
 */
open class UrbanCardApp : MultiDexApplication() {

    /**
     * Built on first access, which in onCreate is the inject call unless something earlier reads
     * it; the network module takes its base URL from the build config.
     */
    open val component: AppComponent by lazy {
        DaggerAppComponent.builder()
                .appModule(AppModule(this))
                .networkModule(NetworkModule(BuildConfig.API_URL))
                .build()
    }

    @Inject
    lateinit var languageRepository: LanguageRepository

    /**
     * Extend application component to activity level with children modules
     */
    fun activityComponent(activity: BaseActivity) = component.extendToActivity(ActivityModule(activity))

    override fun onCreate() {
        super.onCreate()
        Fabric.with(this, Crashlytics())
        initTimber()
        initDotPay()
        StethoUtils.init(this)
        // Must come before updateLanguage: languageRepository is lateinit, and reading it before
        // injection throws UninitializedPropertyAccessException.
        component.inject(this)
        updateLanguage()
    }

    private fun initTimber() {
        // The Crashlytics tree is the only Timber tree planted here.
        Timber.plant(CrashlyticsTree())

    }

    private fun initDotPay() {
        // The SDK is initialized before its Configuration setters, which take colour resource IDs
        // for the payment screens.
        AppSDK.initialize(this)
        Configuration.setToolBarBackgroundColor(R.color.dotpay_top)
        Configuration.setToolBarTitleTextColor(R.color.dotpay_white)
        Configuration.setChannelItemTextColor(R.color.dotpay_fonts)
        Configuration.setPaymentFormChannelTextColor(R.color.dotpay_fonts)
        Configuration.setPaymentDescriptionTextColor(R.color.dotpay_fonts)
        Configuration.setPaymentReceiverTextColor(R.color.dotpay_fonts)
        Configuration.setPaymentAmountTextColor(R.color.dotpay_fonts)
        Configuration.setPaymentInfoBackgroundColor(R.color.dotpay_bg)
        Configuration.setButtonBackgroundColorResource(R.color.dotpay_button)
        Configuration.setButtonTitleTextColor(R.color.dotpay_white)
        Configuration.setHistoryBackgroundColor(R.color.dotpay_bg)
        Configuration.setHistoryDividerColor(R.color.dotpay_separator)
        Configuration.setPaymentCardListBackgroundColor(R.color.dotpay_bg)
        Configuration.setPaymentCardFormBackgroundColor(R.color.dotpay_bg)
        Configuration.setHistoryDividerColor(R.color.dotpay_separator)
        Configuration.setPaymentCardManagerBackgroundColor(R.color.dotpay_bg)
        // The version label handed to the payment SDK depends on the DOTPAY_TEST build flag.
        PaymentManager.getInstance().setApplicationVersion(if (BuildConfig.DOTPAY_TEST) "Test version" else "Release version")
    }

    override fun onConfigurationChanged(newConfig: android.content.res.Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A locale change arrives here too, so the best language is chosen again for both the app
        // and the payment SDK.
        updateLanguage()
    }

    fun updateLanguage() {
        languageRepository.setBestLanguage()
        languageRepository.setBestDotpayLanguage()
    }
}
