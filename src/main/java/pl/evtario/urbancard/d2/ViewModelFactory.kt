/*
 * Builds view models with their no-argument constructors via NewInstanceFactory, then lets each
 * BaseViewModel inject itself using the component from app.component.extendToViewModel().
 */
package pl.evtario.urbancard.d2

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import javax.inject.Inject
import pl.evtario.urbancard.base.BaseViewModel
import pl.evtario.urbancard.base.UrbanCardApp

class ViewModelFactory @Inject constructor(
        val app: UrbanCardApp
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        val t = super.create(modelClass)

        if (t is BaseViewModel) {
            // Any other ViewModel type is returned uninjected.
            t.inject(app.component.extendToViewModel())
        }

        return t as T
    }
}
