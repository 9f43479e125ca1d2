/*
 * Wires a TravelPlanningMapFragment to its layout. The constructor looks up the map view, route
 * list, loading container and loading label into the fragment's fields, and routes clicks on the
 * walking, bike, car and bus icons to the matching fragment handlers. Each clicked view is kept in
 * its own field only so unbind can remove its listener. unbind nulls the fragment's fields and
 * target, so a binding can be undone once.
 */
package pl.raldeza.mobilltripplanner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.google.android.gms.maps.MapView;

public class TravelPlanningMapFragment_ViewBinding<T extends TravelPlanningMapFragment> implements Unbinder {
  protected T target;

  private View view2131427462;

  private View view2131427463;

  private View view2131427464;

  private View view2131427465;

  /**
   * Every lookup is required: a missing id, or a view of another type, fails in this constructor
   * with the quoted field or method name in the message.
   */
  public TravelPlanningMapFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mMapView = finder.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.recyclerViewRoute = finder.findRequiredViewAsType(source, R.id.recyclerViewRoute, "field 'recyclerViewRoute'", RecyclerView.class);
    target.mainContainerLoading = finder.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainerLoading'", LinearLayout.class);
    target.textViewLoading = finder.findRequiredViewAsType(source, R.id.textViewLoading, "field 'textViewLoading'", TextView.class);
    view = finder.findRequiredView(source, R.id.imageViewWalking, "method 'onWalkClicked'");
    view2131427462 = view;
    // The clicked view is ignored; the handler itself decides whether to act while loading.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalkClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewBike, "method 'onBikeClicked'");
    view2131427463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBikeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewCar, "method 'onCarClicked'");
    view2131427464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCarClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewBus, "method 'onBusClicked'");
    view2131427465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBusClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.recyclerViewRoute = null;
    target.mainContainerLoading = null;
    target.textViewLoading = null;

    // Listeners are removed first, so the icons stop holding listeners that capture target.
    view2131427462.setOnClickListener(null);
    view2131427462 = null;
    view2131427463.setOnClickListener(null);
    view2131427463 = null;
    view2131427464.setOnClickListener(null);
    view2131427464 = null;
    view2131427465.setOnClickListener(null);
    view2131427465 = null;

    this.target = null;
  }
}
