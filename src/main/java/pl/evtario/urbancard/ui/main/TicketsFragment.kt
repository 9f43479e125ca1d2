/*
 * Hosts the ticket tabs: a pager whose first page is the recommended tickets and whose second is
 * the whole offer. A tab strip is linked to it.
 */
package pl.evtario.urbancard.ui.main

import android.os.Bundle
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View

import kotlinx.android.synthetic.main.fragment_tickets.*

import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.d2.ActivityComponent

class TicketsFragment : BaseFragment() {
    override val layoutResId = R.layout.fragment_tickets

    override fun inject(component: ActivityComponent) = component.inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Using childFragmentManager nests the page fragments under this fragment. The state
        // adapter can destroy off-screen pages and keep only their saved state.
        viewPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): ProductsFragment? {
                return when (position) {
                    // A fresh fragment is built each time; the adapter asks again only when it has
                    // no live or restored page for that position.
                    0 -> RecommendedProductsFragment()
                    1 -> AllProductsFragment()
                    else -> null
                }
            }

            // With a count of two, the pager only asks for positions 0 and 1, so the null and
            // empty-title branches are not reached by it.
            override fun getCount(): Int = 2

            override fun getPageTitle(position: Int): String =
                    when (position) {
                        0 -> getString(R.string.recommended)
                        1 -> getString(R.string.whole_offer)
                        else -> ""
                    }
        }
        // This runs after the adapter is set, so the tabs take their labels from getPageTitle.
        tabs.setupWithViewPager(viewPager)
    }
}
