/*
 * Supplies the fragment by calling the module's provide method on each get. A null result is
 * refused with a NullPointerException carrying the message shown, because the provide method is
 * not marked nullable. The static create method is just another way to build the factory.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LineTripsPresenterModule_ProvideLineTripsFragmentFactory
        implements Factory<LineTripsFragment> {

    private final LineTripsPresenterModule module;

    public LineTripsPresenterModule_ProvideLineTripsFragmentFactory(
            LineTripsPresenterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public LineTripsFragment get() {
        return Preconditions.checkNotNull(
                module.provideLineTripsFragment(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LineTripsFragment> create(LineTripsPresenterModule module) {
        return new LineTripsPresenterModule_ProvideLineTripsFragmentFactory(module);
    }
}
