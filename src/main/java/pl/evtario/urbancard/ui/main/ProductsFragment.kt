/*
 * Shows a swipeable RecyclerView list of tickets and leaves fetching to subclasses through refresh
 * and loadProducts. loadProducts runs on every onStart, and refresh runs on pull-to-refresh.
 * onViewCreated builds the adapter before setupSwipe runs, because the swipe callbacks read
 * adapter.data by position. One swipe opens BuyTicketFragment for the ticket, and the other
 * toggles its recommended state through vm, whose Lce stream drives the loading overlay and error
 * display. Subclasses call loadFinished to stop the refresh spinner.
 */
package pl.evtario.urbancard.ui.main

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.hftopfo.genericadapter.GenericAdapter
import com.belmerex.bundle_helper.withArgs

import pl.evtario.commons.kt_ext.replaceMainFragment
import pl.evtario.urbancard.R
import pl.evtario.urbancard.api.products.Ticket
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment
import pl.evtario.urbancard.util.SwipeHelper
import pl.evtario.urbancard.view.LoadingLayout
import pl.evtario.urbancard.view.RuleItemDecorator

abstract class ProductsFragment : BaseFragment() {

    abstract val vm: ProductsViewModel

    lateinit var adapter: GenericAdapter

    lateinit var layoutManager: LinearLayoutManager

    /**
     * adapter.data is the old list and the argument is the new one. Rows match by ticket id and
     * have the same contents by equals. The old size is read live from adapter.data, so this must
     * run before the adapter's data is replaced.
     */
    fun createTicketDiffUtil(list: List<Ticket>) = object : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // The safe cast gives null for an old row that is not a Ticket, so that row never
            // matches a new ticket.
            return list[newItemPosition].id == (adapter.data[oldItemPosition] as? Ticket)?.id
        }

        override fun getOldListSize(): Int = adapter.data.size

        override fun getNewListSize(): Int = list.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return adapter.data[oldItemPosition] == list[newItemPosition]
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be assigned before setupSwipe, since the swipe callbacks index
        // adapter.data.
        adapter = createAdapter()
        layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // The shadow divider is added only if the drawable resolves; otherwise the list has no
        // decoration.
        ContextCompat.getDrawable(requireContext(), R.drawable.drop_shadow)?.let { d ->
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(RuleItemDecorator(d))
        }

        setupSwipe()

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener { refresh() }
    }

    abstract fun refresh()

    abstract fun loadProducts()

    /**
     * Uses requireView, so this throws if it is called after the view is destroyed.
     */
    fun loadFinished() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun onStart() {
        super.onStart()
        // Because this runs on every start, coming back to the fragment reloads the products.
        loadProducts()
    }

    open fun createAdapter(): GenericAdapter {
        return GenericAdapter(TicketViewBinder(requireContext(), this::buy))
    }

    open fun setupSwipe() {
        // Inflated with no parent, then measured with UNSPECIFIED specs and laid out at its own
        // size, so it has real bounds for SwipeHelper to draw.
        val buy = LayoutInflater.from(requireContext()).inflate(R.layout.swipe_buy, null).apply {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, measuredWidth, measuredHeight)
        }

        val favS = LayoutInflater.from(requireContext()).inflate(R.layout.swipe_fav_checked, null).apply {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, measuredWidth, measuredHeight)
        }

        val fav = LayoutInflater.from(requireContext()).inflate(R.layout.swipe_fav, null).apply {
            measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout(0, 0, measuredWidth, measuredHeight)
        }

        // favourite underlay reflects the ticket's current recommended state
        val getFavView: (Int) -> View = { pos ->
            val ticket = adapter.data[pos] as Ticket
            if(ticket.isRecommended) {
                favS
            } else {
                fav
            }
        }

        val leftColor = ContextCompat.getColor(requireContext(), R.color.swipeLeftColor)
        val rightColor = ContextCompat.getColor(requireContext(), R.color.swipeRightColor)

        // Both position callbacks cast adapter.data[pos] to Ticket, so every swipeable row must be
        // a Ticket or the cast throws.
        SwipeHelper(
                requireContext(),
                { buy },
                getFavView,
                { leftColor },
                { rightColor },
                { pos ->
                    val ticket = adapter.data[pos] as Ticket
                    buy(ticket)
                    adapter.notifyDataSetChanged()
                },
                { pos ->
                    val ticket = adapter.data[pos] as Ticket
                    addRemoveFav(ticket.id, ticket.isRecommended)

                    // The ticket's isRecommended flag is not changed locally, so the favourite
                    // underlay switches only after the data is reloaded.
                    adapter.notifyDataSetChanged()
                }
        ).apply {
            setup(requireView().findViewById(R.id.recyclerView))
        }

    }

    /**
     * isRecommended is the ticket's current state: false sends an add request and true sends a
     * remove request. Only the loading and error states are acted on here, and the data result is
     * ignored.
     */
    fun addRemoveFav(ticketId: Int, isRecommended: Boolean) {
        if (!isRecommended)
            vm.addRecommendedProduct(ticketId).subscribe {
                if (it.isLoading) {
                    requireView().findViewById<LoadingLayout>(R.id.loading).show()
                } else if (it.isError) {
                    showError(ErrorMessage(it.error))
                }
            }
        else {
            vm.delRecommendedProduct(ticketId).subscribe {
                if (it.isLoading) {
                    requireView().findViewById<LoadingLayout>(R.id.loading).show()
                } else if (it.isError) {
                    showError(ErrorMessage(it.error))
                }
            }
        }
    }

    /**
     * If this fragment is nested, the parent's main container is replaced; otherwise this fragment
     * performs the replacement.
     */
    fun buy(ticket: Ticket) {
        BuyTicketFragment().withArgs(BuyTicketFragment.ARG_TICKET to ticket).let { f ->
            parentFragment?.replaceMainFragment(f) ?:
            replaceMainFragment(f)
        }
    }
}
