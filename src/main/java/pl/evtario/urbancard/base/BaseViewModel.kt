package pl.evtario.urbancard.base

import android.arch.lifecycle.ViewModel
import android.content.Context
import javax.inject.Inject
import pl.evtario.urbancard.d2.ViewModelComponent
import pl.evtario.urbancard.model.Lce

/**
 * Built by ViewModelFactory through the no-argument constructor, then injected with inject().
 */
abstract class BaseViewModel : ViewModel() {

    @Inject
    lateinit var context: Context

    abstract fun inject(viewModelComponent: ViewModelComponent)

    /**
     * Turns a failure into an error Lce with the message for the user.
     */
    fun <T> mapErrors(t: Throwable): Lce<T> = Lce.apiError(context, t)
}
