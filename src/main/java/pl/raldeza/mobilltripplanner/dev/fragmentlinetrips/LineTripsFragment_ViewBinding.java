/*
 * Connects a LineTripsFragment to its inflated layout. The constructor looks up seven views by id,
 * writes them into the fragment's fields, and attaches click listeners to the two arrow views,
 * which call the fragment's arrow handlers. unbind reverses this by nulling the fields and
 * detaching the listeners, and it can run only once for each binding.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinetrips;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.mobilltripplanner.R;

public class LineTripsFragment_ViewBinding<T extends LineTripsFragment> implements Unbinder {
  protected T target;

  /**
   * The arrow views are kept only so that unbind can remove their listeners.
   */
  private View imageViewArrowLeft;

  private View imageViewArrowRight;

  public LineTripsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here, with the quoted field name in the
    // message, so a layout mismatch shows up at bind time.
    target.textViewLineName = finder.findRequiredViewAsType(source, R.id.textViewLineName, "field 'textViewLineName'", TextView.class);
    target.imageViewTransportMode = finder.findRequiredViewAsType(source, R.id.imageViewTransportMode, "field 'imageViewTransportMode'", ImageView.class);
    target.textViewDate = finder.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewGroupName = finder.findRequiredViewAsType(source, R.id.textViewGroupName, "field 'textViewGroupName'", TextView.class);
    target.spinnerIntervals = finder.findRequiredViewAsType(source, R.id.spinnerIntervals, "field 'spinnerIntervals'", Spinner.class);
    target.recyclerViewLines = finder.findRequiredViewAsType(source, R.id.recyclerViewLines, "field 'recyclerViewLines'", RecyclerView.class);
    target.progressBarLines = finder.findRequiredViewAsType(source, R.id.progressBarLines, "field 'progressBarLines'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.imageViewArrowLeft, "method 'onArrowLeftClicked'");
    imageViewArrowLeft = view;
    // The debouncing listener drops rapid repeat clicks, so a fast double tap calls the arrow
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArrowLeftClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewArrowRight, "method 'onArrowRightClicked'");
    imageViewArrowRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArrowRightClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target also serves as the bound flag: a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textViewLineName = null;
    target.imageViewTransportMode = null;
    target.textViewDate = null;
    target.textViewGroupName = null;
    target.spinnerIntervals = null;
    target.recyclerViewLines = null;
    target.progressBarLines = null;

    // Listeners are removed before the view references are dropped, so the views keep no callbacks
    // into the fragment.
    imageViewArrowLeft.setOnClickListener(null);
    imageViewArrowLeft = null;
    imageViewArrowRight.setOnClickListener(null);
    imageViewArrowRight = null;

    this.target = null;
  }
}
