/*
 * Lets ButterKnife bind a LineTripsFragment: bind passes the target, finder and source to
 * LineTripsFragment_ViewBinding, whose constructor does all the lookups, and returns that binding
 * so its views can be released later.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LineTripsFragment_ViewBinder
    implements ViewBinder<LineTripsFragment> {
  @Override
  public Unbinder bind(Finder finder, final LineTripsFragment target, Object source) {
    return new LineTripsFragment_ViewBinding<>(target, finder, source);
  }
}
