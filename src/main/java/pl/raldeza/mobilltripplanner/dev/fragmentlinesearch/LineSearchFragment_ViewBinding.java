/*
 * Assigns the four view fields of a LineSearchFragment by resource id and clears them again on
 * unbind. Each lookup is required and typed, so a missing or wrongly typed view in the layout
 * fails during binding rather than later.
 */
package pl.raldeza.mobilltripplanner.dev.fragmentlinesearch;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.mobilltripplanner.R;

public class LineSearchFragment_ViewBinding<T extends LineSearchFragment> implements Unbinder {
  protected T target;

  public LineSearchFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.textViewDate = finder.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.editTextFilter = finder.findRequiredViewAsType(source, R.id.editTextFilter, "field 'editTextFilter'", EditText.class);
    target.progressBarLines = finder.findRequiredViewAsType(source, R.id.progressBarLines, "field 'progressBarLines'", ProgressBar.class);
    target.recyclerViewLines = finder.findRequiredViewAsType(source, R.id.recyclerViewLines, "field 'recyclerViewLines'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewDate = null;
    target.editTextFilter = null;
    target.progressBarLines = null;
    target.recyclerViewLines = null;

    // Dropping the reference marks this binding as unbound, so it no longer keeps the fragment
    // reachable.
    this.target = null;
  }
}
