/*
 * Chooses and stores the app language and passes a language to the Dotpay payment manager.
 * setBestLanguage matches system locales against the supported_languages resource array.
 * setLanguage stores a changed language in SessionDatabase, clears the session id and reloads the
 * product lists. setBestDotpayLanguage reads the stored language, so it should run after the app
 * language is set.
 */
package pl.evtario.urbancard.model.lang

import android.content.Context
import android.support.v4.os.LocaleListCompat
import javax.inject.Inject
import javax.inject.Singleton
import pl.evtario.urbancard.R
import pl.evtario.urbancard.model.products.ProductsRepository
import pl.evtario.urbancard.model.session.SessionDatabase
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager
import timber.log.Timber

@Singleton
class LanguageRepository @Inject constructor(
    val context: Context,
    val sessionDatabase: SessionDatabase,
    val productsRepository: ProductsRepository
) {

    val supportedLanguages: List<String> = context.resources.getStringArray(R.array.supported_languages).toList()

    fun setLanguage(language: String) {
        // Setting the current language again is a no-op, so the session is kept and nothing is
        // reloaded.
        if (sessionDatabase.language != language) {
            Timber.d("setting app to lang: $language")
            sessionDatabase.language = language
            sessionDatabase.sessionId = null // reset session for given language

            // Lists fetched under the old language are fetched again.
            productsRepository.reloadMyTickets()
            productsRepository.reloadRecommendedProducts()
            productsRepository.reloadProducts()
        }
    }

    fun setDotpayLanguage(language: String) {
        Timber.d("setting dotpay to lang: $language")
        PaymentManager.getInstance().setApplicationLanguage(language)
    }

    fun setBestLanguage() {
        setLanguage(lookForBestLang(supportedLanguages))
    }

    fun setBestDotpayLanguage() {
        setDotpayLanguage(sessionDatabase.language)
    }

    fun lookForBestLang(supportedLangs: List<String>): String {
        Timber.d("supported langs: ${supportedLangs.joinToString()}")
        val systemLangs = LocaleListCompat.getDefault()
        // Walks system locales in the user's order, and the first match wins; only the language
        // code is compared, so a system list of pl-PL, de-DE against supported en, pl returns pl.
        for (i in 0 until systemLangs.size()) {
            systemLangs.get(i).run {
                Timber.d("trying lang: $language")
                if (supportedLangs.contains(language)) {
                    return language
                }
            }
        }
        // Returned even if the supported list lacks it.
        return "en" // default
    }
}
