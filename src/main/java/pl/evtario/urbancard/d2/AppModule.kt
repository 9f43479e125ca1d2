/*
 * Provides the application context and one shared ViewModelFactory to the root component.
 */
package pl.evtario.urbancard.d2

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import pl.evtario.urbancard.base.UrbanCardApp

@Module
class AppModule(val app : UrbanCardApp){

    @Provides
    @Singleton
    fun provideAppContext(): Context = app.applicationContext

    /**
     * Singleton, so every requester shares one factory per AppComponent.
     */
    @Provides
    @Singleton
    fun provideViewModelFactory(): ViewModelFactory {
        return ViewModelFactory(app)
    }

}
