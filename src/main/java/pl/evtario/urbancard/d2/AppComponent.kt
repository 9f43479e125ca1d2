/*
 * Singleton root component that injects the application and creates the activity and view-model
 * subcomponents.
 */
package pl.evtario.urbancard.d2

import dagger.Component
import javax.inject.Singleton
import pl.evtario.urbancard.base.UrbanCardApp

@Singleton
@Component(
    modules = [
        AppModule::class,
        NetworkModule::class
    ]
)
interface AppComponent {

    fun inject(app: UrbanCardApp)

    /**
     * Each call yields a fresh subcomponent.
     */
    fun extendToActivity(activityModule: ActivityModule): ActivityComponent

    fun extendToViewModel(): ViewModelComponent

}
