/*
 * Hosts the regulations screen: it inflates the layout, makes the toolbar's navigation button
 * close the activity, and on first creation puts a RegulationsFragment, given
 * Config.REGULATION_URL as its argument, into the fragment container.
 */
package pl.evtario.urbancard.ui.regulations

import android.os.Bundle
import com.belmerex.bundle_helper.withArgs
import kotlinx.android.synthetic.main.activity_regulations.*
import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseActivity
import pl.evtario.urbancard.d2.ActivityComponent

class RegulationsActivity : BaseActivity() {

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regulations)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container,
                    RegulationsFragment().withArgs(
                            RegulationsFragment.ARG_URL to Config.REGULATION_URL
                    )
            ).commit()
        }
    }
}
