/*
 * Declares a Dagger subcomponent that injects the fields of view models from the parent graph.
 * Each inject overload takes one concrete view model type, because Dagger members injection is
 * resolved by the static parameter type, so a class needs its own overload to be injectable
 * through this component.
 */
package pl.evtario.urbancard.d2

import dagger.Subcomponent
import pl.evtario.urbancard.ui.code.ConfirmationCodeViewModel
import pl.evtario.urbancard.ui.login.LoginActivityViewModel
import pl.evtario.urbancard.ui.login.LoginViewModel
import pl.evtario.urbancard.ui.main.AllProductsViewModel
import pl.evtario.urbancard.ui.main.MainActivityViewModel
import pl.evtario.urbancard.ui.main.ProductsViewModel
import pl.evtario.urbancard.ui.main.RecommendedProductsViewModel
import pl.evtario.urbancard.ui.register.RegisterViewModel
import pl.evtario.urbancard.ui.reset_password.ResetPasswordViewModel
import pl.evtario.urbancard.ui.settings.ChangePasswordViewModel
import pl.evtario.urbancard.ui.settings.ChangePinViewModel
import pl.evtario.urbancard.ui.settings.MyProfileViewModel
import pl.evtario.urbancard.ui.wallet.PaymentViewModel

@Subcomponent
interface ViewModelComponent {
    fun inject(confirmationCodeViewModel: ConfirmationCodeViewModel)
    fun inject(loginActivityViewModel: LoginActivityViewModel)
    fun inject(loginViewModel: LoginViewModel)
    fun inject(allProductsViewModel: AllProductsViewModel)
    fun inject(mainActivityViewModel: MainActivityViewModel)
    fun inject(productsViewModel: ProductsViewModel)
    fun inject(recommendedProductsViewModel: RecommendedProductsViewModel)
    fun inject(registerViewModel: RegisterViewModel)
    fun inject(resetPasswordViewModel: ResetPasswordViewModel)
    fun inject(changePasswordViewModel: ChangePasswordViewModel)
    fun inject(changePinViewModel: ChangePinViewModel)
    fun inject(myProfileViewModel: MyProfileViewModel)
    fun inject(paymentViewModel: PaymentViewModel)
    /**
     * Fully qualified because a class with the same simple name exists in both the code and
     * register packages, and the import above already binds that name to the code package's class.
     */
    fun inject(confirmationCodeViewModel: pl.evtario.urbancard.ui.register.ConfirmationCodeViewModel)
}
