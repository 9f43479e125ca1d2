/*
 * Shows the details of one past ticket purchase. The data comes from a ProductHistoryData passed
 * in the arguments or, failing that, from ProductsRepository, queried with the transaction id and
 * inspection id arguments. Every onStart calls loadData, which picks the source; both paths end in
 * parseData, which fills the views from the first product. generateSummaryText builds the
 * multi-line summary from the price, the chosen parameters and the inspection details.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.arch.lifecycle.Lifecycle
import android.view.View
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_history_detail.*
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.products.ProductHistoryData
import pl.evtario.urbancard.api.products.ProductHistoryDetail
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.products.ProductsRepository
import timber.log.Timber

class HistoryDetailFragment : BaseFragment() {
    companion object {
        val ARG_TRANSACTION_ID = "ARG_TRANSACTION_ID"
        val ARG_DATA = "ARG_DATA"
        val ARG_PROD_INSP_ID = "ARG_PROD_INSP_ID"

    }

    override val layoutResId: Int = R.layout.fragment_history_detail

    @Inject
    lateinit var productsRepository: ProductsRepository

    /**
     * Each argument is read once, on first access; the transaction id and inspection id must be
     * present for their casts to succeed, while a missing data entry yields null.
     */
    val transactionId: String by lazy { arguments?.get(ARG_TRANSACTION_ID) as String }
    val data by lazy { arguments?.get(ARG_DATA) as ProductHistoryData? }
    val prodInspectionId: Int by lazy { arguments?.get(ARG_PROD_INSP_ID) as Int }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onStart() {
        super.onStart()
        // Loading runs on every start because the repository subscription is disposed at ON_STOP,
        // so returning to the screen sends a fresh request.
        loadData()
    }

    fun parseData(resp: ProductHistoryData?) {
        // Only the first product is shown; a null response or an empty product list gives the
        // unknown-error message instead.
        val prod = resp?.products?.firstOrNull()
        if (prod != null) {
            ticketName.text = prod.product.contractName
            ticketZones.text = prod.product.zoneFull?.name ?: ""
            summaryText.text = generateSummaryText(prod)
            // The additional message group is made visible only when the product carries a
            // message.
            prod.additionalMessage?.let {
                additionalMessage.text = it
                additionalMessageGroup.visibility = View.VISIBLE
            }
        } else {
            showError(ErrorMessage(getString(R.string.error_unknown)))
        }
    }

    private fun loadData() {
        if(data!=null) {
            parseData(data!!)
        } else {
            // The repository is queried only when no ProductHistoryData argument was supplied.
            productsRepository.getHistoricalProductDetails(transactionId, prodInspectionId)
                    .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                    .subscribe({ lce ->
                        if (lce.isLoading) {
                            loading.show()
                        } else if (!lce.isError && lce.data != null) {
                            loading.hide()
                            parseData(lce.data)
                        } else {
                            Timber.d("showError")
                            loading.hide()
                            // Reached on an error or on a finished state without data; the
                            // callback given with the message pops the back stack.
                            showError(ErrorMessage(lce.error) { fragmentManager?.popBackStack() })
                        }
                    }, { Timber.e(it) })
        }
    }

    private fun generateSummaryText(prod: ProductHistoryDetail): String {
        val product = prod.product
        var summary = ""
        summary += getString(R.string.inspection_ticket_price, product.zl, product.gr)
        // Each chosen parameter is shown with the label of its matching product parameter definition
        prod.params.forEach { (key, value) ->
            product.mobParameters.firstOrNull { it.name == key }?.let {
                // For "select" parameters the stored value is an id, which is converted to Int and
                // replaced by the name of the value with that id, so a stored "3" shows the name
                // of value 3. Any other method prints the raw value, and parameters with no
                // matching definition add nothing.
                when (it.method) {
                    "select" -> {
                        val name = it.values?.firstOrNull { it.id == value.toInt() }?.name
                        Timber.d("Select ${it.label} ${it.method} $name")
                        summary += "%s: %s\n\n".format(it.label, name)
                    }
                    else -> {
                        Timber.d("Other ${it.method} ${it.label} $value")
                        summary += "%s: %s\n\n".format(it.label, value)
                    }
                }
            }
        }

        summary += getString(R.string.inspection_sale_date, prod.inspection.saleDate)
        summary += getString(R.string.inspection_valid_from, prod.validFromString)
        // The valid-to line and the security-code line appear only when those values are non-null.
        prod.validToString?.let {
            summary += getString(R.string.inspection_valid_to, it)
        }
        summary += getString(R.string.inspection_ticker_number, prod.inspection.ticketNo)
        prod.cryptoCode?.let {

            summary += getString(R.string.inspection_security_code, it)
        }
        summary += getString(R.string.inspection_transaction_id, prod.transactionId)
        summary += getString(R.string.inspection_tickets_count, prod.amount)
        summary += getString(R.string.inspection_transaction_price, prod.totalZl, prod.totalGr)
        return summary
    }
}
