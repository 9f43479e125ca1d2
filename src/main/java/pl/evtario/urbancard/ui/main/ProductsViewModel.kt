/*
 * Wraps the repository's add and remove recommended-product calls as Lce streams for the fragment.
 * Each stream emits loading first, then the repository result as data. mapErrors turns any error
 * into a final value, so the stream never terminates with an error. productsRepository is filled
 * by inject, which must run before either call.
 */
package pl.evtario.urbancard.ui.main

import io.reactivex.Flowable

import javax.inject.Inject

import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.products.ProductsRepository

open class ProductsViewModel : BaseViewModel() {

    @Inject
    lateinit var productsRepository: ProductsRepository

    override fun inject(viewModelComponent: ViewModelComponent) {
        viewModelComponent.inject(this)
    }

    fun delRecommendedProduct(productId: Int): Flowable<Lce<Boolean>> {
        return productsRepository.delRecommendedProduct(productId)
                .map<Lce<Boolean>>{ Lce.data(it) }
                .startWith(Lce.loading<Boolean>())
                .onErrorReturn { mapErrors(it) }

    }

    fun addRecommendedProduct(productId: Int): Flowable<Lce<Boolean>> {
       return productsRepository.addRecommendedProduct(productId)
                .map<Lce<Boolean>>{ Lce.data(it) }
                .startWith(Lce.loading<Boolean>())
               .onErrorReturn { mapErrors(it) }
    }

}
