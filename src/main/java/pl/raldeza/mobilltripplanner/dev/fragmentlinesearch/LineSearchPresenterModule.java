/*
 * Supplies the fragment it was built with as the LineSearchFragment binding, which the presenter's
 * constructor receives. The fragment creates this module with itself in injectPresenter.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import dagger.Module;
import dagger.Provides;

@Module
class LineSearchPresenterModule {

    private LineSearchFragment lineSearchFragment;

    LineSearchPresenterModule(LineSearchFragment lineSearchFragment) {
        this.lineSearchFragment = lineSearchFragment;
    }

    @Provides
    LineSearchFragment provideLineSearchFragment(){
        return  lineSearchFragment;
    }
}
