/*
 * Gives the my-tickets screen access to the user's tickets by passing each call to the products
 * repository inherited from ProductsViewModel. Current tickets arrive as a stream from
 * getMyTickets. reload and loadMoreHistoricTickets return nothing and only start repository work.
 */
package pl.evtario.urbancard.ui.my_tickets

import io.reactivex.Flowable

import pl.evtario.urbancard.api.products.ProductHistoryData
import pl.evtario.urbancard.api.products.ProductInspectionData
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.urbancard.model.products.AllMyTickets
import pl.evtario.urbancard.ui.main.ProductsViewModel

class MyTicketsViewModel : ProductsViewModel() {


    override fun inject(viewModelComponent: ViewModelComponent) {
        // The cast picks the injector overload for ProductsViewModel, which fills the inherited
        // repository before the next line uses it to start the first load.
        viewModelComponent.inject(this as ProductsViewModel)
        productsRepository.reloadMyTickets()
    }

    fun getMyTickets(): Flowable<Lce<AllMyTickets>> {
        return productsRepository.getMyTickets()
    }

    fun reload() {
        productsRepository.reloadMyTickets()
    }

    fun loadMoreHistoricTickets(lastItemPosition: Int, force: Boolean) {
        productsRepository.getHistoricTickets(lastItemPosition, force)
    }

    fun productInspection(transactionId: String, prodInstanceId: Int): Flowable<Lce<ProductInspectionData>> {
        return productsRepository.ticketInspection(transactionId, prodInstanceId)
    }

    fun getHistoricalProductDetails(transactionId: String, prodInstanceId: Int): Flowable<Lce<ProductHistoryData>> {
        return productsRepository.getHistoricalProductDetails(transactionId, prodInstanceId)
    }

}
