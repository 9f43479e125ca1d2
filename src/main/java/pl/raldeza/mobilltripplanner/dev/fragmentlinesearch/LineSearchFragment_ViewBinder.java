/*
 * Lets ButterKnife bind a LineSearchFragment by creating a LineSearchFragment_ViewBinding, whose
 * constructor looks up and assigns the views.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LineSearchFragment_ViewBinder implements ViewBinder<LineSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, LineSearchFragment target, Object source) {
    return new LineSearchFragment_ViewBinding<>(target, finder, source);
  }
}
