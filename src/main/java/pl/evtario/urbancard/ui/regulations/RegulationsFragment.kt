/*
 * Shows a remote PDF inside a WebView by loading it through the Google Docs gview viewer URL.
 * loadPdf starts each attempt, and the WebViewClient callbacks decide whether the page really
 * rendered. If it did not, they retry through loadPdf up to MAX_LOAD_TRIES times, then show an
 * error with a retry action. loadTries is the counter shared by these paths; it is reset on
 * success or when the limit is reached. After each page start and finish, a script removes the
 * viewer's toolbar element.
 */
package pl.evtario.urbancard.ui.regulations

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.fragment_regulations.*
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.d2.ActivityComponent
import timber.log.Timber

class RegulationsFragment : BaseFragment() {

    companion object {
        val ARG_URL = "ARG_URL"

        val MAX_LOAD_TRIES = 10
    }

    /**
     * Counts consecutive loads that finished without a usable title; loadPdf compares it with
     * MAX_LOAD_TRIES.
     */
    internal var loadTries = 0

    override val layoutResId = R.layout.fragment_regulations

    /**
     * Read once from the arguments; the cast throws if ARG_URL was not supplied.
     */
    private val url: String by lazy {
        arguments?.get(ARG_URL) as String
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        loading.show()

        webView.settings.javaScriptEnabled = true
        WebView.setWebContentsDebuggingEnabled(false)

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Timber.d("onPageStarted")
                super.onPageStarted(view, url, favicon)
                loading.show()
                hideViewerToolbar()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.d("onPageFinished $url ${view?.title}")
                // An empty title or one equal to the URL means the document was not rendered; retry.
                if (webView.title.isNotEmpty() && webView.title != url) {
                    webView.visibility = View.VISIBLE
                    loadTries = 0
                    loading.hide()
                } else {
                    loadTries++
                    loadPdf()
                }
                super.onPageFinished(view, url)
                hideViewerToolbar()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Timber.d("onReceivedError $error")
                // Subresource failures are ignored; only a main-frame failure blanks the page and
                // offers a retry.
                if (request?.isForMainFrame != true) return
                webView.loadDataWithBaseURL("", "", "text/html", "utf-8", "")
                loading.showError {
                    loadPdf()
                }
            }
        }

        loadPdf()
    }

    internal fun hideViewerToolbar() {
        // Runs inside the current page; the null check makes it a no-op when no element has the
        // toolbar role.
        webView.loadUrl("javascript:(function() { " +
                "var element = document.querySelector('[role=\"toolbar\"]'); " +
                "if (element !== null) element.remove();})()")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Swaps in a plain client so the anonymous one, whose callbacks use this fragment's views,
        // is no longer called once the view is destroyed.
        webView.webViewClient = WebViewClient()
    }

    internal fun loadPdf() {
        Timber.d("loadPdf loadTries: $loadTries")
        // With MAX_LOAD_TRIES at 10, the tenth blank result brings loadTries to 10, so the error
        // is shown and the counter is reset, giving the retry button another ten attempts.
        if (loadTries < MAX_LOAD_TRIES) {
            // Kept hidden until onPageFinished sees a real title.
            webView.visibility = View.INVISIBLE
            // Leaving ":" and "/" unescaped keeps the scheme and path readable, while "&" and "?"
            // are escaped so they cannot split the gview query.
            webView.loadUrl("https://docs.google.com/gview?embedded=true&url=${Uri.encode(url, ":/")}")
        } else {
            loadTries = 0
            loading.showError { loadPdf() }
        }
    }
}
