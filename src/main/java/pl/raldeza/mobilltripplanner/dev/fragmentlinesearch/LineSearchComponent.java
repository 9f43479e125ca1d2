/*
 * Declares the fragment-scoped injection entry point for LineSearchFragment, which takes its
 * bindings from LineSearchPresenterModule.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import dagger.Component;

import pl.raldeza.mobilltripplanner.FragmentScoped;

@FragmentScoped
@Component(
        modules = {
                LineSearchPresenterModule.class
        })
interface LineSearchComponent {

    void inject(LineSearchFragment lineSearchFragment);
}
