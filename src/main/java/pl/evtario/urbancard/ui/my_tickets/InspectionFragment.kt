/*
 * Shows one ticket for inspection: its name, zones, a summary text and a QR code, and, when
 * Config.HAS_NFC is set, passes the same QR payload to HCETicketService. Data comes from the
 * ARG_DATA argument or, if that is absent, from the repository stream that onStart subscribes to
 * and that is disposed at ON_STOP. parseData fills the views. QR drawing is deferred: generateQR
 * stores qrData and registers stateChangeListener, which renders a bitmap on a pre-draw pass once
 * the image view has a real size. onStop stops the NFC service and unhooks the listener, and
 * onResume and onPause start and stop the blinking logo.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.nfc.NfcManager
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.google.zxing.EncodeHintType
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Flowable
import net.glxn.qrgen.android.QRCode
import pl.evtario.commons.kt_ext.ioMain
import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.products.ProductInspectionData
import pl.evtario.urbancard.api.products.ProductInspectionDetail
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.products.ProductsRepository
import pl.evtario.urbancard.nfc.HCETicketService
import pl.evtario.urbancard.view.LoadingLayout
import timber.log.Timber
import javax.inject.Inject

class InspectionFragment : BaseFragment() {

    companion object {
        /**
         * Argument keys read by the lazy properties below.
         */
        val ARG_TRANSACTION_ID = "ARG_TRANSACTION_ID"
        val ARG_DATA = "ARG_DATA"
        val ARG_PROD_INSP_ID = "ARG_PROD_INSP_ID"
    }

    override val layoutResId: Int = R.layout.fragment_inspection
    override fun inject(component: ActivityComponent) = component.inject(this)

    @Inject lateinit var productsRepository: ProductsRepository

    /**
     * Assigned in onCreate, so startNFCService and stopNFCService must not run before it.
     */
    private lateinit var intent: Intent
    /**
     * A missing argument yields null, which is passed to the repository unchanged.
     */
    private val prodInspectionId by lazy { arguments?.get(ARG_PROD_INSP_ID) as Int? }
    /**
     * Read only when data is null. The non-null cast then throws if the argument is absent.
     */
    val transactionId by lazy { arguments?.get(ARG_TRANSACTION_ID) as String }
    val data by lazy { arguments?.get(ARG_DATA) as ProductInspectionData? }

    /**
     * Written by generateQR before stateChangeListener can read it during a pre-draw pass.
     */
    private lateinit var qrData: String

    /**
     * Fades the logo from opaque to transparent over 500 ms and back again, forever, so one full
     * blink takes one second.
     */
    private val blinkAnimation = AlphaAnimation(1f, 0f).apply {
        duration = 500
        interpolator = LinearInterpolator()
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built even without NFC because parseData's error branch calls stopNFCService
        // unconditionally.
        intent = Intent(context, HCETicketService::class.java)
        if (Config.HAS_NFC) {
            val manager = context!!.getSystemService(Context.NFC_SERVICE) as NfcManager
            val adapter = manager.defaultAdapter
            // The toast is only informational. The service starts later, in parseData, once a QR
            // payload exists.
            if (adapter != null && adapter.isEnabled) {
                Toast.makeText(context, R.string.nfc_active_info, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start because the subscription ends at ON_STOP, so coming back to the
        // screen requests the data again.
        loadData()
    }

    override fun onStop() {
        super.onStop()
        if (Config.HAS_NFC) stopNFCService()
        // Both registrations are removed so that a pending render cannot fire after stop. The
        // observer is checked with isAlive because removing a listener from a dead
        // ViewTreeObserver throws.
        view!!.findViewById<ImageView>(R.id.qrCode)
                .removeOnAttachStateChangeListener(stateChangeListener)
        view!!.findViewById<ImageView>(R.id.qrCode).viewTreeObserver
                ?.takeIf { it.isAlive }
                ?.removeOnPreDrawListener(stateChangeListener)
    }

    private fun loadData() {
        if (data != null) {
            parseData(data!!)
        } else {
            // The repository emits state objects; this subscription is disposed at ON_STOP.
            productsRepository.ticketInspection(transactionId, prodInspectionId)
                    .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                    .subscribe({
                        // Branch order matters: loading is checked first, and null data is treated
                        // as an error, so the last branch can assume non-null data.
                        when {
                            it.isLoading -> view!!.findViewById<LoadingLayout>(R.id.loading).show()
                            it.isError || it.data == null -> {
                                Timber.d("showError")
                                view!!.findViewById<LoadingLayout>(R.id.loading).hide()
                                // Retry pops the back stack instead of reloading.
                                showError(ErrorMessage(
                                        it.error,
                                        retry = {
                                            fragmentManager?.popBackStack()
                                        })
                                )
                            }
                            else -> {
                                view!!.findViewById<LoadingLayout>(R.id.loading).hide()
                                parseData(it.data!!)
                            }
                        }
                    }, {
                        // Stream failures are only logged, and the loading layout is left as it
                        // is.
                        Timber.e(it)
                    })
        }
    }

    internal fun parseData(resp: ProductInspectionData) {
        // Only the first product is shown. A null or empty list leads to the error branch.
        val prod = resp.products?.firstOrNull()
        if (prod != null) {
            view!!.findViewById<TextView>(R.id.ticketName).text = prod.product.contractName
            view!!.findViewById<TextView>(R.id.ticketZones).text = prod.product.zoneFull?.name ?: ""
            generateQR(prod.inspection.qrCode)
            view!!.findViewById<TextView>(R.id.summaryText).text = generateSummaryText(prod)
            // The NFC service receives the same string that the QR code encodes.
            if (Config.HAS_NFC) startNFCService(prod.inspection.qrCode)
            prod.additionalMessage?.let {
                view!!.findViewById<TextView>(R.id.additionalMessage).text = it
                view!!.findViewById<Group>(R.id.additionalMessageGroup).visibility = View.VISIBLE
            }
        } else {
            showError(ErrorMessage(
                    getString(R.string.error_unknown),
                    retry = {
                        fragmentManager?.popBackStack()
                    })
            )
            stopNFCService()
        }
    }

    private fun startNFCService(qrCode: String) {
        Timber.d("NFC started")
        intent.putExtra(HCETicketService.NDEF_MESSAGE, qrCode)
        activity?.startService(intent)
    }

    private fun stopNFCService() {
        activity?.stopService(intent)
        Timber.d("NFC stopped")
    }


    private fun generateSummaryText(prod: ProductInspectionDetail): String {
        val detail = prod.product
        val sb = StringBuilder("")
                .append(getString(R.string.inspection_ticket_price, detail.zl, detail.gr))

        // Entries with no mobParameter of the same name are skipped entirely.
        prod.params.forEach { (key, value) ->
            val mobParam = detail.mobParameters.find { it.name == key }
            if (mobParam != null) {
                // For select parameters the stored value is parsed as an Int and matched to an
                // option id. For example, value "3" with an option of id 3 prints that option's
                // name. With no match it prints "null", and a non-numeric value makes toInt throw.
                if (mobParam.method == "select") {
                    val option = mobParam.values?.find {
                        it.id == value.toInt()
                    }
                    Timber.d("Select ${mobParam.label} ${mobParam.method} ${option?.name}")
                    // Each parameter line is followed by a blank line.
                    sb.append(String.format("%s: %s\n\n", mobParam.label, option?.name))
                } else {
                    Timber.d("Other ${mobParam.method} ${mobParam.label} $value")
                    sb.append(String.format("%s: %s\n\n", mobParam.label, value))
                }
            }
        }

        sb.append(getString(R.string.inspection_sale_date, prod.inspection.saleDate))
        prod.validFromString?.let {
            sb.append(getString(R.string.inspection_valid_from, it))
        }
        prod.validToString?.let {
            sb.append(getString(R.string.inspection_valid_to, it))
        }
        sb.append(getString(R.string.inspection_ticker_number, prod.inspection.ticketNumber))
        // The security code line appears only when cryptoCode is present.
        if (prod.cryptoCode != null) {
            sb.append(getString(R.string.inspection_security_code, prod.cryptoCode))
        }
        sb.append(getString(R.string.inspection_transaction_id, prod.transactionId))
        sb.append(getString(R.string.inspection_tickets_count, prod.amount))
        sb.append(getString(R.string.inspection_transaction_price, prod.totalZl, prod.totalGr))

        return sb.toString()
    }

    private fun generateQR(data: String) {
        this.qrData = data
        view!!.findViewById<ImageView>(R.id.qrCode)
                .addOnAttachStateChangeListener(stateChangeListener)

        // If the view is already attached, onViewAttachedToWindow will not fire again, so it is
        // called directly to register the pre-draw listener.
        if (view!!.findViewById<ImageView>(R.id.qrCode).windowToken != null) {
            stateChangeListener.onViewAttachedToWindow(view!!.findViewById<ImageView>(R.id.qrCode))
        }
    }


    // Renders the QR code once the image view has been laid out with its final size
    private val stateChangeListener = object : ViewTreeObserver.OnPreDrawListener,
            View.OnAttachStateChangeListener {
        // Returning true never cancels the draw. Until the view has a size, every pre-draw just
        // retries.
        override fun onPreDraw(): Boolean {
            // Content shorter than the scroll view gets a spacer so the screen can still scroll
            if (view!!.findViewById<ConstraintLayout>(R.id.constraintLayout).measuredHeight< view!!.findViewById<ScrollView>(R.id.scrollView).measuredHeight) {
                // Example: with a 1000 px scroll view and 800 px of content, the spacer becomes
                // 1250 - 800 = 450 px, so the content ends up 250 px taller than the viewport.
                val spacerHeight = (1.25 * view!!.findViewById<ScrollView>(R.id.scrollView).measuredHeight - view!!.findViewById<ConstraintLayout>(R.id.constraintLayout).measuredHeight).toInt()
                Timber.d("need to add spacer $spacerHeight")
                view!!.findViewById<View>(R.id.spacer).layoutParams.height = spacerHeight
            }
            Timber.d("qrCode null")
            view!!.findViewById<ImageView>(R.id.qrCode)?.let {
                Timber.d("qrCode not null")
                val vto = it.viewTreeObserver
                if (vto.isAlive) {
                    Timber.d("vto alive")
                    val w = it.width
                    val h = it.height
                    // Rendering needs the final pixel size. A zero size or a pending layout waits
                    // for a later pre-draw.
                    if ((w > 0) && (h > 0) && !it.isLayoutRequested) {
                        Timber.d("layout ok $qrData")
                        // Both listeners are removed before rendering, so each generateQR call
                        // produces at most one bitmap.
                        it.removeOnAttachStateChangeListener(this)
                        vto.removeOnPreDrawListener(this)
                        view!!.findViewById<LoadingLayout>(R.id.qrCodeLoading).show()
                        // The bitmap is built inside fromCallable, so the encoding runs on the
                        // thread that ioMain schedules, and the result is applied in subscribe.
                        Flowable.fromCallable {
                            // The bitmap matches the view's measured pixels, with a one-module
                            // quiet zone.
                            QRCode.from(qrData).withSize(w, h)
                                    .withHint(EncodeHintType.MARGIN, "1")
                                    .bitmap()
                        }
                                .bindUntilEvent(this@InspectionFragment, Lifecycle.Event.ON_STOP)
                                .ioMain()
                                .subscribe({
                                    Timber.d(" $it")
                                    view!!.findViewById<LoadingLayout>(R.id.qrCodeLoading).hide()
                                    view!!.findViewById<ImageView>(R.id.qrCode).setImageBitmap(it)
                                }, {
                                    view!!.findViewById<LoadingLayout>(R.id.qrCodeLoading).hide()
                                    // Unlike load errors, a QR failure offers no retry action.
                                    showError(ErrorMessage(getString(R.string.error_qrcode)))
                                })
                    }
                }
            }
            return true
        }

        override fun onViewDetachedFromWindow(v: View?) {
            // Pairs with the attach callback so the observer of a detached view holds no listener.
            v?.viewTreeObserver?.removeOnPreDrawListener(this)
        }

        override fun onViewAttachedToWindow(v: View?) {
            v?.viewTreeObserver?.addOnPreDrawListener(this)
        }

    }

    override fun onResume() {
        super.onResume()
        // Started on resume and cleared on pause, so the logo blinks only while the screen is in
        // the foreground.
        view!!.findViewById<ImageView>(R.id.logo).startAnimation(blinkAnimation)

    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<ImageView>(R.id.logo).clearAnimation()
    }

}
