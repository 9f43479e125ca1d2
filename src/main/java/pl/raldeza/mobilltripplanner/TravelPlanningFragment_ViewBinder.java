/*
 * Serves ButterKnife.bind for this fragment by creating a TravelPlanningFragment_ViewBinding for
 * the target and source and returning it as the Unbinder.
 */
package pl.raldeza.mobilltripplanner;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TravelPlanningFragment_ViewBinder implements ViewBinder<TravelPlanningFragment> {
  @Override
  public Unbinder bind(Finder finder, TravelPlanningFragment target, Object source) {
    return new TravelPlanningFragment_ViewBinding<>(target, finder, source);
  }
}
