/*
 * Displays an amount and an account balance, both passed in as string arguments under the
 * companion keys, in two labels once the view exists. Its button then empties the whole back
 * stack. Callers must fill both arguments before the fragment is shown.
 */
package pl.evtario.urbancard.ui.wallet

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.d2.ActivityComponent

class AddBalanceFinishedFragment : BaseFragment() {
    companion object {
        val ARG_AMOUNT = "ARG_AMOUNT"
        val ARG_BALANCE = "ARG_BALANCE"
    }

    override val layoutResId: Int
        get() = R.layout.fragment_add_balance_finished

    override fun inject(component: ActivityComponent) {
        component.inject(this)

    }

    /**
     * Read on first access. A missing or non-String argument makes the cast throw.
     */
    val amountString by lazy { getArguments()?.get(ARG_AMOUNT) as String }
    val balanceString by lazy { getArguments()?.get(ARG_BALANCE) as String }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getView()!!.findViewById<TextView>(R.id.amountLabel).text = amountString
        getView()!!.findViewById<TextView>(R.id.accountBalanceLabel).text = balanceString
        getView()!!.findViewById<Button>(R.id.mainPage).setOnClickListener {
            // A null name with the inclusive flag pops every back-stack entry, not just this
            // fragment's.
            fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
