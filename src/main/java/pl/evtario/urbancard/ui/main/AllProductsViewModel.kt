/*
 * Exposes the products repository's all-tickets stream and its reload trigger to
 * AllProductsFragment.
 */
package pl.evtario.urbancard.ui.main

import io.reactivex.Flowable
import pl.evtario.urbancard.api.products.Ticket
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce

class AllProductsViewModel : ProductsViewModel() {

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    /**
     * The getter calls getAllProducts on every access instead of caching one Flowable.
     */
    val products: Flowable<Lce<List<Ticket>>>
        get() = productsRepository.getAllProducts()

    fun reload() {
        productsRepository.reloadProducts()
    }
}
