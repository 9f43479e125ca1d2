/*
 * Shows the recommended tickets by subscribing to the view model's loading/data/error stream and
 * mapping each state onto the inherited loading view, recycler list and adapter. Retry and refresh
 * both go back through the view model's reload.
 */
package pl.evtario.urbancard.ui.main

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import android.view.View

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import kotlinx.android.synthetic.main.fragment_recommended_products.*

import pl.evtario.urbancard.R
import pl.evtario.urbancard.d2.ActivityComponent

import timber.log.Timber

class RecommendedProductsFragment : ProductsFragment() {

    override val vm by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(RecommendedProductsViewModel::class.java)
    }

    override val layoutResId = R.layout.fragment_recommended_products

    override fun inject(component: ActivityComponent) = component.inject(this)

    override fun loadProducts() {
        // The subscription is dropped at ON_STOP, so no updates arrive while the fragment is
        // stopped.
        vm.getRecommendedProducts().bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
            when {
                it.isLoading -> loading.show()
                // Success needs both no error and non-null data; any other non-loading state,
                // including error-free null data, falls to the error branch.
                !it.isError && it.data != null -> {
                    recyclerView.visibility = View.VISIBLE
                    adapter.setDataWithAnimations(
                            it.data,
                            true,
                            createTicketDiffUtil(it.data)
                    )
                    // An empty list is still handed to the adapter, then the empty message
                    // replaces the spinner.
                    if (it.data.isEmpty()) loading.showEmpty(getString(R.string.empty_recommended))
                    else loading.hide()
                    loadFinished()
                }
                else -> {
                    Timber.d("showError")
                    recyclerView.visibility = View.GONE
                    // Retry calls reload instead of resubscribing, relying on this same
                    // subscription to receive the new states.
                    loading.showError { vm.reload() }
                    loadFinished()
                }
            }
        }
    }

    override fun refresh() {
        vm.reload()
    }
}
