/*
 * Declares the activity-scoped Dagger subcomponent that fills the injected fields of the app's
 * activities and fragments. An instance is created from the application component with an
 * ActivityModule wrapping one activity. It can therefore use both the application-wide bindings
 * and that activity's own bindings. Each screen class gets the subcomponent and passes itself to
 * its matching inject method, and Dagger generates the code behind every method. Bindings scoped
 * with ActivityLevel live as long as one subcomponent instance, so screens injected through the
 * same instance share them.
 */
package pl.evtario.urbancard.d2

import dagger.Subcomponent
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFinishedFragment
import pl.evtario.urbancard.ui.buy_ticket.BuyTicketFragment
import pl.evtario.urbancard.ui.buy_ticket.ConfirmFragment
import pl.evtario.urbancard.ui.code.ConfirmationCodeFragment
import pl.evtario.urbancard.ui.complaint.ComplaintFragment
import pl.evtario.urbancard.ui.login.LoginActivity
import pl.evtario.urbancard.ui.login.LoginFragment
import pl.evtario.urbancard.ui.main.AllProductsFragment
import pl.evtario.urbancard.ui.main.MainActivity
import pl.evtario.urbancard.ui.main.RecommendedProductsFragment
import pl.evtario.urbancard.ui.main.TicketsFragment
import pl.evtario.urbancard.ui.my_tickets.HistoryDetailFragment
import pl.evtario.urbancard.ui.my_tickets.InspectionFragment
import pl.evtario.urbancard.ui.my_tickets.MyTicketsFragment
import pl.evtario.urbancard.ui.register.RegisterFragment
import pl.evtario.urbancard.ui.regulations.RegulationsActivity
import pl.evtario.urbancard.ui.regulations.RegulationsFragment
import pl.evtario.urbancard.ui.reset_password.ResetPasswordFragment
import pl.evtario.urbancard.ui.service.ServiceMenuFragment
import pl.evtario.urbancard.ui.settings.ChangePasswordFragment
import pl.evtario.urbancard.ui.settings.ChangePinFragment
import pl.evtario.urbancard.ui.settings.MyProfileFragment
import pl.evtario.urbancard.ui.settings.SettingsFragment
import pl.evtario.urbancard.ui.wallet.AddBalanceFinishedFragment
import pl.evtario.urbancard.ui.wallet.AddBalanceFragment

/**
 * Because the component carries the ActivityLevel scope, the layout inflater from ActivityModule
 * is created once per subcomponent instance. Unscoped bindings are rebuilt on every request.
 */
@Subcomponent(modules = [ActivityModule::class])
@ActivityLevel
interface ActivityComponent {

    fun inject(buyTicketFinishedFragment: BuyTicketFinishedFragment)
    fun inject(buyTicketFragment: BuyTicketFragment)
    fun inject(confirmFragment: ConfirmFragment)
    fun inject(confirmationCodeFragment: ConfirmationCodeFragment)
    fun inject(complaintFragment: ComplaintFragment)
    fun inject(loginFragment: LoginFragment)
    fun inject(activity: LoginActivity)
    fun inject(allProductsFragment: AllProductsFragment)
    fun inject(mainActivity: MainActivity)
    fun inject(recommendedProductsFragment: RecommendedProductsFragment)
    fun inject(ticketsFragment: TicketsFragment)
    fun inject(historyDetailFragment: HistoryDetailFragment)
    fun inject(inspectionFragment: InspectionFragment)
    fun inject(myTicketsFragment: MyTicketsFragment)
    fun inject(registerFragment: RegisterFragment)
    fun inject(regulationsFragment: RegulationsFragment)
    fun inject(regulationsActivity: RegulationsActivity)
    fun inject(resetPasswordFragment: ResetPasswordFragment)
    fun inject(serviceMenuFragment: ServiceMenuFragment)
    fun inject(changePasswordFragment: ChangePasswordFragment)
    fun inject(changePinFragment: ChangePinFragment)
    fun inject(myProfileFragment: MyProfileFragment)
    fun inject(settingsFragment: SettingsFragment)
    fun inject(addBalanceFinishedFragment: AddBalanceFinishedFragment)
    fun inject(addBalanceFragment: AddBalanceFragment)
}
