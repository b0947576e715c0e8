/*
 * Fills IndexActivity's three view fields by looking up their ids in a view tree, and clears them
 * again on unbind. A missing view or a view of the wrong type throws during construction.
 */
package net.telrario.barcode.ui.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.telrario.barcode.R;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // Without an explicit source, the activity window's decor view is searched, which covers the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    target.mBottomTextView = Utils.findRequiredViewAsType(source, R.id.activity_index_bottom_textview, "field 'mBottomTextView'", AppCompatTextView.class);
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.activity_index_continue_btn, "field 'mContinueButton'", AppCompatButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.activity_index_progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // unbind works only once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomTextView = null;
    target.mContinueButton = null;
    target.mProgressBar = null;
  }
}
