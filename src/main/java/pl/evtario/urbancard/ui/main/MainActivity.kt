/*
 * Hosts the main screen, which is a drawer, a bottom menu and a toolbar around a single fragment
 * container. Menu clicks either empty the back stack to return to the root tickets fragment, or
 * replace the container through replaceMainFragment. A fragment lifecycle callback registered in
 * onCreate sees each resumed fragment and uses its class to set the title, the menu highlights,
 * the bottom menu, the drawer lock and the buy-ticket button. The drawer toggle is built in
 * onCreate and synced again in onPostCreate and on configuration change. The view model supplies
 * the logout and account-balance streams, and both subscriptions are bound to the lifecycle.
 */
package pl.evtario.urbancard.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.view.View

import com.belmerex.bundle_helper.putExtras
import com.belmerex.bundle_helper.withArgs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import kotlinx.android.synthetic.main.activity_main.*

import pl.raldeza.mobilltripplanner.TravelPlanningFragment
import pl.raldeza.mobilltripplanner.TripPlannerManager
import pl.raldeza.mobilltripplanner.dev.fragmentlinesearch.LineSearchFragment
import pl.raldeza.mobilltripplanner.dev.fragmentlinetrips.LineTripsFragment
import pl.evtario.urbancard.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseActivity
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment
import pl.evtario.urbancard.ui.complaint.ComplaintFragment
import pl.evtario.urbancard.ui.login.LoginActivity
import pl.evtario.urbancard.ui.my_tickets.HistoryDetailFragment
import pl.evtario.urbancard.ui.my_tickets.InspectionFragment
import pl.evtario.urbancard.ui.my_tickets.MyTicketsFragment
import pl.evtario.urbancard.ui.regulations.RegulationsFragment
import pl.evtario.urbancard.ui.service.ServiceMenuFragment
import pl.evtario.urbancard.ui.settings.ChangePasswordFragment
import pl.evtario.urbancard.ui.settings.ChangePinFragment
import pl.evtario.urbancard.ui.settings.MyProfileFragment
import pl.evtario.urbancard.ui.settings.SettingsFragment
import pl.evtario.urbancard.ui.wallet.AddBalanceFinishedFragment
import pl.evtario.urbancard.ui.wallet.AddBalanceFragment
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardManagerFragment

import timber.log.Timber

class MainActivity : BaseActivity() {

    /**
     * Fetched lazily from viewModelFactory on first use, so it must not be read before that
     * factory is ready. ViewModelProviders scopes it to this activity, so the same instance
     * survives configuration changes.
     */
    val vm: MainActivityViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MainActivityViewModel::class.java)
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Nullable because it is only built partway through onCreate; onPostCreate and
     * onConfigurationChanged reach it through safe calls.
     */
    private var toggle: ActionBarDrawerToggle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Moves the content view (child 0 of the drawer) sideways with the drawer, so the drawer
        // pushes the content instead of covering it. For example, a 300 px wide drawer at
        // slideOffset 0.5 sets translationX to 150.
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                val slideX = drawerView.width * slideOffset
                drawer.getChildAt(0).translationX = slideX
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerOpened(drawerView: View) {
            }
        })
        // Because the content is pushed aside rather than overlaid, the scrim is made transparent
        // and the elevation is dropped so no shadow falls on it.
        drawer.setScrimColor(Color.TRANSPARENT)
        drawer.drawerElevation = 0f

        bottomMenuTickets.setOnClickListener {
            // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack. That leaves
            // only the fragment committed without the back stack in onCreate, which is the tickets
            // fragment.
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            drawer.closeDrawers()
        }
        bottomMenuCheck.setOnClickListener {
            // Skips the replace when MyTicketsFragment is already shown, so repeated taps on this
            // item do not stack identical back-stack entries.
            if (supportFragmentManager.findFragmentById(R.id.fragment_container) !is MyTicketsFragment) {
                replaceMainFragment(MyTicketsFragment(), true)
                drawer.closeDrawers()
            }
        }

        menuTickets.setOnClickListener {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            drawer.closeDrawers()
        }

        menuCheck.setOnClickListener {
            replaceMainFragment(MyTicketsFragment(), true)
            drawer.closeDrawers()
        }

        menuPlanner.setOnClickListener { openPlanner() }

        menuSettings.setOnClickListener {
            replaceMainFragment(SettingsFragment(), true)
            drawer.closeDrawers()
        }

        menuRegulation.setOnClickListener {
            replaceMainFragment(RegulationsFragment().withArgs(RegulationsFragment.ARG_URL to Config.REGULATION_URL), true)
            drawer.closeDrawers()
        }

        menuComplaint.setOnClickListener {
            replaceMainFragment(ComplaintFragment(), true)
            drawer.closeDrawers()
        }

        menuLogout.setOnClickListener {
            // Any emission that is not loading, whatever its outcome, opens the login screen and
            // finishes this activity, so Back cannot return here. bindToLifecycle drops the
            // subscription when the activity's lifecycle ends.
            vm.logout().bindToLifecycle(this@MainActivity).subscribe {
                if (it.isLoading) {
                    loading.show()
                } else {
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java).apply { putExtras(Bundle().putExtras()) })
                    finish()
                }
            }
        }
        addBalance.setOnClickListener {
            replaceMainFragment(AddBalanceFragment(), true)
            drawer.closeDrawers()
        }

        // The two zeros are passed as the open and close description resources.
        toggle = ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                0,
                0
        )

        // This is a second drawer listener, so the slide listener above and the toggle both
        // receive every drawer event.
        drawer.addDrawerListener(toggle!!)
        toggle?.setDrawerIndicatorEnabled(true)
        toggle?.setHomeAsUpIndicator(R.drawable.arrow_l)
        // When the drawer indicator is disabled, the toolbar shows arrow_l and a tap on it goes to
        // onBackPressed.
        toggle?.setToolbarNavigationClickListener { onBackPressed() }
        toggle?.syncState()
        toggle?.drawerArrowDrawable?.color = ContextCompat.getColor(this, R.color.white)
        // More than five quick taps on the toolbar open the service menu
        var lastClickTime: Long = 0
        // Both counters are locals captured by the toolbar lambda, so they persist only as long as
        // that listener.
        var clickCount = 0
        toolbar.setOnClickListener {
            // A tap counts toward the streak only if it comes within 300 ms of the previous one;
            // otherwise the count restarts. For example, six taps 200 ms apart reach clickCount 6
            // on the sixth, which is more than 5, so the service menu opens and the count resets.
            if (lastClickTime + 300 < System.currentTimeMillis()) {
                clickCount = 0
            }
            lastClickTime = System.currentTimeMillis()
            clickCount++
            if (clickCount > 5) {
                clickCount = 0
                replaceMainFragment(ServiceMenuFragment(), true)
            }
        }

        // Returns to the root tickets fragment the same way as the tickets menu items.
        buyTicketFab.setOnClickListener {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            drawer.closeDrawers()
        }

        // The false flag limits the callbacks to fragments of this manager; child fragments are
        // not reported.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    // Matching uses the exact KClass, so a subclass of a listed fragment matches
                    // no branch. Unlisted fragments keep the previous title and menu state, but
                    // still get the drawer and button update below.
                    val cls = f::class
                    Timber.d("cls $cls")
                    if (cls == TicketsFragment::class) {
                        fragmentTitle.text = getString(R.string.tickets)
                        bottomMenu.select(pl.mpsa.mintmobile.R.id.bottomMenuTickets)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuTickets)
                        bottomMenu.visibility = View.VISIBLE
                    } else if (cls == SettingsFragment::class) {
                        fragmentTitle.text = getString(R.string.settings)
                        bottomMenu.select(0)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuSettings)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == ChangePasswordFragment::class) {
                        fragmentTitle.text = getString(R.string.change_password)
                        bottomMenu.select(0)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuSettings)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == ChangePinFragment::class) {
                        fragmentTitle.text = getString(R.string.change_pin)
                        bottomMenu.select(0)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuSettings)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == MyProfileFragment::class) {
                        fragmentTitle.text = getString(R.string.profile_settings_two_line)
                        bottomMenu.select(0)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuSettings)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == AddBalanceFragment::class) {
                        fragmentTitle.text = getString(R.string.tickets)
                        bottomMenu.select(0)
                        sideMenu.select(0)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == AddBalanceFinishedFragment::class) {
                        fragmentTitle.text = getString(R.string.tickets)
                        bottomMenu.select(0)
                        sideMenu.select(0)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == ComplaintFragment::class) {
                        fragmentTitle.text = getString(R.string.menu_complaint)
                        bottomMenu.select(0)
                        sideMenu.select(0)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == PaymentCardManagerFragment::class) {
                        fragmentTitle.text = getString(R.string.card_list_title)
                        bottomMenu.select(0)
                        sideMenu.select(0)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == BuyTicketFragment::class) {
                        fragmentTitle.text = getString(R.string.tickets)
                        bottomMenu.select(pl.mpsa.mintmobile.R.id.bottomMenuTickets)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuTickets)
                        bottomMenu.visibility = View.VISIBLE
                    } else if (cls == MyTicketsFragment::class) {
                        fragmentTitle.text = getString(R.string.my_tickets)
                        bottomMenu.select(pl.mpsa.mintmobile.R.id.bottomMenuCheck)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuCheck)
                        bottomMenu.visibility = View.VISIBLE
                    } else if (cls == InspectionFragment::class) {
                        fragmentTitle.text = getString(R.string.my_tickets)
                        bottomMenu.select(pl.mpsa.mintmobile.R.id.bottomMenuCheck)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuCheck)
                        bottomMenu.visibility = View.VISIBLE
                    } else if (cls == RegulationsFragment::class) {
                        fragmentTitle.text = getString(R.string.regulation)
                        bottomMenu.select(0)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuRegulation)
                        bottomMenu.visibility = View.GONE
                    } else if (cls == HistoryDetailFragment::class) {
                        fragmentTitle.text = getString(R.string.details)
                        bottomMenu.select(pl.mpsa.mintmobile.R.id.bottomMenuCheck)
                        sideMenu.select(pl.mpsa.mintmobile.R.id.menuCheck)
                        bottomMenu.visibility = View.VISIBLE
                    }

                    // The drawer stays usable at the root (empty back stack) and on the planner
                    // and my-tickets fragments even when they are stacked; everywhere else it is
                    // locked closed and the toggle shows the back arrow. For example, Settings
                    // opened from the menu gives a back-stack count of 1 and no class match, so
                    // the drawer is locked.
                    val drawerEnabled =
                        fm.backStackEntryCount == 0 || cls == TravelPlanningFragment::class || cls == MyTicketsFragment::class
                    // The buy-ticket button is shown only while a line search or line trips
                    // fragment is resumed.
                    changeFabButtonVisibility(cls == LineSearchFragment::class || cls == LineTripsFragment::class)
                    toggle?.setDrawerIndicatorEnabled(drawerEnabled)
                    drawer.setDrawerLockMode(if (!drawerEnabled) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)

                }


            }, false)

        // Only on a fresh start; after recreation the fragment manager restores the container
        // itself. The fragment is not added to the back stack, so it becomes the root that the
        // inclusive pops return to.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, TicketsFragment())
                .commit()
        }
    }

    /**
     * Does nothing unless Config.BUY_TICKET_ON_PLANNER_VISIBLE is set. It animates scale and alpha
     * together to 1 to show or to 0 to hide, over 100 ms.
     */
    private fun changeFabButtonVisibility(buyTicketShow: Boolean) {
        if (Config.BUY_TICKET_ON_PLANNER_VISIBLE) {
            val scale = if (buyTicketShow) 1f else 0f
            buyTicketFab.animate().apply {
                scaleX(scale)
                scaleY(scale)
                alpha(scale)
                duration = 100
                interpolator = LinearOutSlowInInterpolator()
                // VISIBLE is set when the show starts and GONE only when the hide ends, so the
                // button stays visible for the whole animation in both directions. setListener
                // replaces the listener of the view's shared animator, so only the latest call's
                // listener runs.
                setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        if (buyTicketShow) {
                            buyTicketFab.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        if (!buyTicketShow) {
                            buyTicketFab.visibility = View.GONE
                        }
                    }
                })
            }
        }
    }

    /**
     * Empties the back stack first, so the trip planner is opened from the root state into the
     * same container.
     */
    private fun openPlanner() {
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        TripPlannerManager(
            this,
            supportFragmentManager,
            R.id.fragment_container
        ).startTripPlanner(true)

        drawer.closeDrawers()

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        toggle?.syncState()
    }

    /**
     * Forwarded so the toggle can update its indicator for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        toggle?.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Subscribes on every resume and is disposed on pause, so the balance reloads each time
        // the screen returns to the foreground without piling up subscriptions. On loading or
        // error the loading indicator is shown and the text keeps its previous value.
        vm.getPriceText().bindUntilEvent(this, Lifecycle.Event.ON_PAUSE).subscribe {
            if (it.isLoading) {
                accountBalanceDrawerLoading.show()
                Timber.d("account balance loading")
            } else if (it.isError) {
                accountBalanceDrawerLoading.show()
                Timber.d("account balance error")
            } else if (it.data != null) {
                accountBalanceDrawerLoading.hide()
                Timber.d("account balance: ${it.data}")
                // Fills price_format_gr_zl_large with the zl and gr fields of the loaded balance.
                accountBalanceDrawer.text = getString(
                    R.string.price_format_gr_zl_large,
                    it.data!!.zl,
                    it.data!!.gr
                )
            }
        }
    }
}
