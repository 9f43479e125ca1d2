/*
 * Shows the full ticket list, driving a loading widget and a recycler view from
 * AllProductsViewModel's Lce stream. loadProducts subscribes to vm.products. Both refresh and the
 * error retry action call vm.reload, which asks the products repository to reload and lets the
 * same subscription receive new states.
 */
package pl.evtario.urbancard.ui.main

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import kotlinx.android.synthetic.main.fragment_all_products.view.*
import pl.evtario.urbancard.R
import pl.evtario.urbancard.d2.ActivityComponent
import timber.log.Timber

class AllProductsFragment : ProductsFragment() {

    override val layoutResId = R.layout.fragment_all_products

    override val vm: AllProductsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AllProductsViewModel::class.java)
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun refresh() {
        vm.reload()
    }

    override fun loadProducts() {
        // The subscription is disposed at ON_STOP, so later emissions are not received until
        // loadProducts subscribes again.
        vm.products
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                .subscribe { lce ->
                    if (lce.isLoading) {
                        view!!.loading.show()
                    } else if (!lce.isError && lce.data != null) {
                        view!!.recyclerView.visibility = View.VISIBLE
                        adapter.setDataWithAnimations(lce.data,
                                true,
                                createTicketDiffUtil(lce.data))

                        // A successful but empty list still shows the recycler, while the loading
                        // widget switches to the empty-products message instead of hiding.
                        if (lce.data.isEmpty()) {
                            view!!.loading.showEmpty(getString(R.string.empty_products))

                        } else {
                            view!!.loading.hide()
                        }
                        loadFinished()

                    } else {
                        // This branch handles any error and also a non-error state with null data.
                        // The list is hidden and the retry callback reloads through the view
                        // model.
                        Timber.d("showError")
                        view!!.recyclerView.visibility = View.GONE
                        view!!.loading.showError { vm.reload() }
                        loadFinished()
                    }
                }
    }
}
