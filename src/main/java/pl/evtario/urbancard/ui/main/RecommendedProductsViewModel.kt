/*
 * Hands the repository's recommended-tickets stream and its reload call to the recommended tab,
 * with dependencies injected through ViewModelComponent.
 */
package pl.evtario.urbancard.ui.main

import io.reactivex.Flowable

import pl.evtario.urbancard.api.products.Ticket
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce

class RecommendedProductsViewModel : ProductsViewModel() {

    override fun inject(viewModelComponent: ViewModelComponent) = viewModelComponent.inject(this)

    fun getRecommendedProducts(): Flowable<Lce<List<Ticket>>> = productsRepository.getRecommendedProducts()

    fun reload() {
        productsRepository.reloadRecommendedProducts()
    }
}
