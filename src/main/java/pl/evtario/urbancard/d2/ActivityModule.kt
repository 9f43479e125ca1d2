/*
 * Supplies per-activity bindings from one BaseActivity to the activity subcomponent.
 */
package pl.evtario.urbancard.d2

import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import dagger.Module
import dagger.Provides
import pl.evtario.urbancard.base.BaseActivity

@Module
class ActivityModule(val activity: BaseActivity) {

    /**
     * Injection points must carry the ForActivity qualifier to get this.
     */
    @Provides
    @ForActivity
    fun provideActivityContext() : BaseActivity = activity

    /**
     * Unscoped, so each request reads the manager again.
     */
    @Provides
    fun provideFragmentManager(): FragmentManager = activity.supportFragmentManager

    @ActivityLevel
    @Provides
    fun provideLayoutInflater(): LayoutInflater = LayoutInflater.from(activity)

}
