/*
 * Wires a TravelPlanningFragment to its layout: the constructor looks up four TextViews into the
 * fragment's fields and attaches click listeners to two image views and two buttons, each
 * forwarding to one fragment method. The four clickable views are kept in fields only so that
 * unbind can detach their listeners later. unbind reverses the work and clears target, so it can
 * run once per binding.
 */
package pl.raldeza.mobilltripplanner;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class TravelPlanningFragment_ViewBinding<T extends TravelPlanningFragment> implements Unbinder {
  protected T target;

  private View view2131427454;

  private View view2131427456;

  private View view2131427459;

  private View view2131427460;

  /**
   * source is the view or object that finder searches. Every lookup is required, so a missing id
   * fails here instead of leaving a null field.
   */
  public TravelPlanningFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.textViewDate = finder.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewFromCity = finder.findRequiredViewAsType(source, R.id.textViewFromCity, "field 'textViewFromCity'", TextView.class);
    target.textViewToCity = finder.findRequiredViewAsType(source, R.id.textViewToCity, "field 'textViewToCity'", TextView.class);
    target.textViewTime = finder.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.imageViewFrom, "method 'onImageViewFromClicked'");
    view2131427454 = view;
    // The clicked view argument is ignored; only the fragment callback runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewFromClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewTo, "method 'onImageViewToClicked'");
    view2131427456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewToClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonSearchOnMap, "method 'searchOnMapClicked'");
    view2131427459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOnMapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonSearchLineDetails, "method 'searchLineDetailsClicked'");
    view2131427460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchLineDetailsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewDate = null;
    target.textViewFromCity = null;
    target.textViewToCity = null;
    target.textViewTime = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that capture target.
    view2131427454.setOnClickListener(null);
    view2131427454 = null;
    view2131427456.setOnClickListener(null);
    view2131427456 = null;
    view2131427459.setOnClickListener(null);
    view2131427459 = null;
    view2131427460.setOnClickListener(null);
    view2131427460 = null;

    this.target = null;
  }
}
