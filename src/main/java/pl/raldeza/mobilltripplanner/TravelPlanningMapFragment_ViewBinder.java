/*
 * Returns the binding that wires a TravelPlanningMapFragment to its views; calling unbind on the
 * result reverses it.
 */
package pl.raldeza.mobilltripplanner;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TravelPlanningMapFragment_ViewBinder
    implements ViewBinder<TravelPlanningMapFragment> {
  @Override
  public Unbinder bind(Finder finder, TravelPlanningMapFragment target, Object source) {
    return new TravelPlanningMapFragment_ViewBinding<>(target, finder, source);
  }
}
