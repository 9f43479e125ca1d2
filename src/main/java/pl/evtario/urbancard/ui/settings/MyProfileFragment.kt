/*
 * Shows the user's profile and lets it be edited. When the view is created it fills four text
 * fields from the session's userDto. The save button validates the fields, asks for the password
 * in a dialog and submits the change through MyProfileViewModel. Both streams emit Lce values that
 * drive the loading view and the save button, and both are disposed at ON_STOP.
 */
package pl.evtario.urbancard.ui.settings

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.Toast

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import kotlinx.android.synthetic.main.fragment_my_profile.*

import pl.evtario.urbancard.R
import pl.evtario.urbancard.base.BaseFragment
import pl.evtario.urbancard.base.ErrorMessage
import pl.evtario.urbancard.d2.ActivityComponent
import pl.evtario.urbancard.model.Lce
import pl.evtario.view.ObservableDialogs

class MyProfileFragment : BaseFragment() {

    override val layoutResId: Int = R.layout.fragment_my_profile
    /**
     * Null when there are no arguments or no such entry; only an explicit true makes a successful
     * save pop the back stack.
     */
    private val goBackOnSuccess by lazy {
        arguments?.get(ARG_GO_BACK_ON_SUCCESS) as Boolean?
    }
    /**
     * Lazy, so the view model is fetched from the factory on first access rather than at
     * construction.
     */
    val vm by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(MyProfileViewModel::class.java)
    }

    companion object {
        val ARG_GO_BACK_ON_SUCCESS = "ARG_GO_BACK_ON_SUCCESS"
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
        save.setOnClickListener { save() }
    }


    /**
     * Each call subscribes afresh; the retry action of the error view and the success branch of
     * save both call it again to refill the fields.
     */
    fun loadData() {
        vm.getUserInfo()
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                .subscribe { lce ->
                    if (lce.isLoading) {
                        loading.show()
                    } else {
                        // A finished result without a userDto is handled like an error, so the
                        // fields are only filled from complete data.
                        if (lce.isError || lce.data?.sessionInfo?.userDto == null) {
                            loading.showError {
                                loadData()
                            }
                        } else {
                            val dto = lce.data!!.sessionInfo!!.userDto
                            name.setText(dto.firstName)
                            surname.setText(dto.lastName)
                            email.setText(dto.email)
                            phone.setText(dto.phone)
                            loading.hide()
                        }
                    }
                }
    }

    /**
     * A validation failure errors the chain before the password dialog opens; the dialog's text
     * becomes the password for changeData, which reads the fields again at that moment.
     */
    fun save() {
        vm.validateData(name.text.toString(),
                surname.text.toString(),
                email.text.toString())
                .switchMap { ObservableDialogs.enterTextDialog(context!!, getString(R.string.change_data_enter_password), getString(R.string.enter_password), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) }
                .switchMap { vm.changeData(it, name.text.toString(), surname.text.toString(), email.text.toString()) }
                .onErrorReturn { errorIt ->
                    val errorString: String = when (errorIt) {
                        is ValidationException -> errorIt.text
                        else -> context!!.getString(R.string.error_unknown)
                    }
                    // Errors become an Lce here, so the subscriber needs no error callback; only
                    // ValidationException text is shown as is.
                    Lce.error(errorString)
                }
                .bindUntilEvent(this, Lifecycle.Event.ON_STOP)
                .subscribe { lce ->
                    when {
                        // Save stays disabled while a request runs, so the same screen cannot
                        // submit twice.
                        lce.isLoading -> {
                            save.isEnabled = false
                            loading.show()
                        }
                        lce.isError -> {
                            save.isEnabled = true
                            loading.hide()
                            showError(ErrorMessage(lce.error))
                        }
                        else -> {
                            Toast.makeText(context, R.string.user_data_changed, Toast.LENGTH_SHORT).show()
                            layout.requestFocus()
                            save.isEnabled = true
                            loadData()
                            if (goBackOnSuccess == true) {
                                fragmentManager?.popBackStack()
                            }
                        }
                    }
                }
    }
}
