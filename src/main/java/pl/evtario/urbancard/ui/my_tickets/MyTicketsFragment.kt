/*
 * Shows the user's tickets as one flat list built from a view-model stream: active tickets and
 * then history tickets, each group under a header, followed by a loading or error row while more
 * history is paged in. loadProducts subscribes to vm.getMyTickets until ON_STOP, rebuilds the row
 * list on each emission and passes it to updateAdapter, which diffs it against the adapter's
 * current rows. Scrolling and the retry row both call tryToLoadHistory, which asks the view model
 * for more history based on how far into the history section the user has scrolled. Taps and
 * swipes on ticket rows open the inspection or history detail screen, start a purchase or toggle a
 * favourite.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper.LEFT
import android.support.v7.widget.helper.ItemTouchHelper.RIGHT
import android.view.LayoutInflater
import android.view.View

import com.hftopfo.genericadapter.GenericAdapter
import com.belmerex.bundle_helper.withArgs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import kotlinx.android.synthetic.main.fragment_my_tickets.*

import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.products.HistoryStatus
import pl.evtario.urbancard.ui.main.ProductsFragment
import pl.evtario.urbancard.util.SwipeHelper

import timber.log.Timber

class MyTicketsFragment : ProductsFragment() {

    override val layoutResId = R.layout.fragment_my_tickets

    /**
     * Created on first access and scoped to this fragment through ViewModelProviders, so
     * viewModelFactory must be ready by then.
     */
    override val vm: MyTicketsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MyTicketsViewModel::class.java)
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires on every scroll step, even a tiny one, so repeated calls with the same offset
        // reach the view model.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                tryToLoadHistory()
            }
        })
    }

    /**
     * Passes how many rows past the first history row are visible. For example, with a header, two
     * active tickets and a header at 0–3, history starts at 4, and a last visible position of 9
     * sends 5. With no history row in the list, no request is made. force is true only from the
     * loading row's retry.
     */
    fun tryToLoadHistory(force: Boolean = false) {
        val lastPos = layoutManager.findLastVisibleItemPosition()
        val historyStartIndex = adapter.data.indexOfFirst { it is HistoryTicket }
        if (historyStartIndex >= 0) {
            vm.loadMoreHistoricTickets(lastPos - historyStartIndex, force)
        }
    }


    /**
     * Reloads before subscribing. Each call adds another subscription that lives until ON_STOP.
     */
    override fun loadProducts() {
        vm.reload()
        vm.getMyTickets().bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
            when {
                // A whole-list load hides the overlay and shows a single loading row inside the
                // list instead.
                it.isLoading -> {
                    loading.hide()
                    updateAdapter(mutableListOf(LoadingState.LOADING))
                }
                it.isError -> {
                    Timber.d("showError")
                    // The overlay's retry reloads through the view model.
                    loading.showError(vm::reload)
                    loadFinished()
                }
                else -> {
                    if (it.data != null) {
                        val newData = mutableListOf<Any>()

                        // An empty or null section adds neither its header nor any rows, so the
                        // list keeps the order: active header, active tickets, history header,
                        // history tickets.
                        it.data?.active?.takeIf { it.isNotEmpty() }?.let {
                            newData.add(Header(getString(R.string.active)))
                            newData.addAll(it.map { ActiveTicket(it) })
                        }
                        it.data?.history?.takeIf { it.isNotEmpty() }?.let {
                            newData.add(Header(getString(R.string.history)))
                            newData.addAll(it.map { it -> HistoryTicket(it) })
                        }
                        // The trailing row mirrors the history paging state. Any other status adds
                        // nothing.
                        when(it.data?.historyStatus) {
                            HistoryStatus.LOADING -> {
                                newData.add(LoadingState.LOADING)
                            }
                            HistoryStatus.ERROR -> {
                                newData.add(LoadingState.ERROR)
                            }
                            else -> {}
                        }
                        // The empty message appears only when there is no ticket, header or
                        // trailing state row at all.
                        if(newData.isEmpty()) {
                            loading.showEmpty(getString(R.string.empty_products))
                        } else {
                            loading.hide()
                        }
                        updateAdapter(newData)
                    } else {
                        // Data that is null outside the loading and error states is shown as an
                        // error.
                        loading.showError(vm::reload)
                    }
                    loadFinished()
                }
            }
        }
    }

    /**
     * Diffs adapter.data as the old list against newData. Rows are the same item when their
     * classes match and their keys match: transactionId for tickets, title for headers, the enum
     * value for loading rows. For example, an ActiveTicket and a HistoryTicket with one
     * transactionId count as different items.
     */
    private fun updateAdapter(newData: MutableList<Any>) {
        adapter.setDataWithAnimations(newData, true, object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val newItem = newData[newItemPosition]
                val oldItem = adapter.data[oldItemPosition]
                return if (oldItem.javaClass == newItem.javaClass) {
                    when (oldItem) {
                        is ActiveTicket -> oldItem.userProduct.transactionId == (newItem as ActiveTicket).userProduct.transactionId
                        is HistoryTicket -> oldItem.userProduct.transactionId == (newItem as HistoryTicket).userProduct.transactionId
                        is Header -> oldItem.title == (newItem as Header).title
                        is LoadingState -> oldItem == newItem
                        else -> false
                    }
                } else {
                    false
                }
            }

            override fun getOldListSize() = adapter.data.size
            override fun getNewListSize() = newData.size

            // Content equality uses equals on the row objects, so changed ticket fields trigger a
            // rebind of the same item.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
                    adapter.data[oldItemPosition] == newData[newItemPosition]
        })
    }

    override fun createAdapter(): GenericAdapter {
        // Ticket rows route clicks to the handlers below. The loading row's click forces a history
        // load.
        return GenericAdapter(
                HeaderViewBinder(),
                ActiveTicketViewBinder(context, this::activeTicketClicked),
                HistoryTicketViewBinder(context, this::historyTicketClicked),
                LoadingViewBinder { tryToLoadHistory(true) }
        )
    }

    private fun activeTicketClicked(product: ActiveTicket) {
        val now = System.currentTimeMillis()
        // Elvis binds looser than plus, so a missing validTo falls back to validFrom plus the
        // default, in milliseconds to match currentTimeMillis. For example, validFrom 1,000 and a
        // default of 500 give validity while now is below 1,500.
        val validTo = product.userProduct.validTo?:product.userProduct.validFrom + Config.DEFAULT_TICKET_VALID_TIME
        if (now < validTo) { // Ticket is still valid
            // A loading emission shows the overlay. An error or null data shows the error message.
            // Data opens InspectionFragment with the transaction id, the data and the product
            // instance id. Stream errors are only logged.
            vm.productInspection(product.userProduct.transactionId, product.userProduct.productInstanceId).bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe({
                when {
                    it.isLoading -> loading.show()
                    it.isError || it.data == null -> {
                        Timber.d("showError")
                        loading.hide()
                        showError(ErrorMessage(it.error))
                    }
                    else -> {
                        loading.hide()
                        replaceMainFragment(InspectionFragment().withArgs(
                                InspectionFragment.ARG_TRANSACTION_ID to product.userProduct.transactionId,
                                InspectionFragment.ARG_DATA to it.data,
                                InspectionFragment.ARG_PROD_INSP_ID to product.userProduct.productInstanceId
                        ))
                    }
                }
            }, {
                Timber.e(it)
            })

        } else {
            // An expired ticket makes no request and shows the not-active error.
            showError(ErrorMessage(getString(R.string.error_transaction_not_active)))
        }
    }

    /**
     * Follows the same loading, error and success handling as an active ticket click, but opens
     * HistoryDetailFragment and does not check validity.
     */
    private fun historyTicketClicked(product: HistoryTicket) {
        Timber.d("History ticket clicked $product")
        vm.getHistoricalProductDetails(product.userProduct.transactionId, product.userProduct.productInstanceId)
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP).subscribe {
                    when {
                        it.isLoading -> {
                            loading.show()
                        }
                        it.isError || it.data == null -> {
                            Timber.d("showError")
                            loading.hide()
                            showError(ErrorMessage(it.error))
                        }
                        else -> {
                            loading.hide()
                            replaceMainFragment(HistoryDetailFragment().withArgs(
                                    HistoryDetailFragment.ARG_TRANSACTION_ID to product.userProduct.transactionId,
                                    HistoryDetailFragment.ARG_DATA to it.data,
                                    HistoryDetailFragment.ARG_PROD_INSP_ID to product.userProduct.productInstanceId
                            ))
                        }
                    }

                }
    }

    /**
     * The four swipe layouts are inflated once and reused for every row. SwipeHelper asks the
     * lambdas below for the view, color, directions and action at each adapter position.
     */
    override fun setupSwipe() {
        val inflater = LayoutInflater.from(context)

        // Measures with unspecified specs and lays the view out at its natural size, so it has
        // dimensions without ever being attached to a parent.
        fun View.measure() {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, measuredWidth, measuredHeight)
        }
        val buy = inflater.inflate(R.layout.swipe_buy, null).apply { measure() }
        val favS = inflater.inflate(R.layout.swipe_fav_checked, null).apply { measure() }
        val fav = inflater.inflate(R.layout.swipe_fav, null).apply { measure() }
        val control = inflater.inflate(R.layout.swipe_control, null).apply { measure() }

        // A recommended product shows the checked favourite view. Non-ticket rows get the plain
        // one.
        val getFavView = { pos: Int ->
            when (adapter.data[pos]) {
                is ActiveTicket -> if ((adapter.data[pos] as ActiveTicket).userProduct.product.isRecommended) favS else fav
                is HistoryTicket -> if ((adapter.data[pos] as HistoryTicket).userProduct.product.isRecommended) favS else fav
                else -> fav
            }
        }

        // Active tickets reveal the control action, and everything else reveals buy.
        val getLeftView = { pos: Int ->
            when (adapter.data[pos]) {
                is ActiveTicket -> control
                is HistoryTicket -> buy
                else -> buy
            }
        }

        val buyColor = ContextCompat.getColor(context, R.color.green)
        val controlColor = ContextCompat.getColor(context, R.color.controlColor)

        val getLeftColor = { pos: Int ->
            when (adapter.data[pos]) {
                is ActiveTicket -> controlColor
                is HistoryTicket -> buyColor
                else -> buyColor
            }
        }

        // A negative position, such as -1 for a row without a position, gets no swipe. Headers and
        // loading rows are not swipeable either.
        val getSwipeDirs = { pos: Int ->
            if (pos < 0) 0
            else when (adapter.data[pos]) {
                is ActiveTicket -> LEFT or RIGHT
                is HistoryTicket -> LEFT or RIGHT
                else -> 0
            }
        }

        val rightColor = ContextCompat.getColor(context, R.color.swipeRightColor)
        // A left swipe on an active ticket acts like a tap and then refreshes the adapter so the
        // swiped row is drawn back in place. A left swipe on a history ticket buys its product.
        // Other rows do nothing.
        val onLeftSwipe: (Int) -> Unit = { pos ->
            when (adapter.data[pos]) {
                is ActiveTicket -> {
                    activeTicketClicked(adapter.data[pos] as ActiveTicket)
                    adapter.notifyDataSetChanged()
                }
                is HistoryTicket -> {
                    buy((adapter.data[pos] as HistoryTicket).userProduct.product)
                }
            }
        }
        // Passes the current isRecommended so addRemoveFav can toggle it. It then redraws all rows
        // and hides the overlay, even for non-ticket rows.
        val onRightSwipe: (Int) -> Unit = { pos ->
            when (adapter.data[pos]) {
                is ActiveTicket -> addRemoveFav((adapter.data[pos] as ActiveTicket).userProduct.product.id, (adapter.data[pos] as ActiveTicket).userProduct.product.isRecommended)
                is HistoryTicket -> addRemoveFav((adapter.data[pos] as HistoryTicket).userProduct.product.id, (adapter.data[pos] as HistoryTicket).userProduct.product.isRecommended)
            }
            adapter.notifyDataSetChanged()
            loading.hide()
        }
        SwipeHelper(context, getLeftView, getFavView, getLeftColor, { _ -> rightColor }, onLeftSwipe, onRightSwipe, getSwipeDirs).setup(recyclerView)
    }

    /**
     * Reloads through the view model without subscribing again, unlike loadProducts.
     */
    override fun refresh() {
        vm.reload()
    }
}
