/*
 * Binds PointRechangeActivity's two text views by id and type, and routes debounced clicks on the
 * change view to change(). unbind clears those fields, detaches the click listener and forgets the
 * target; a second call throws IllegalStateException.
 */
package com.velvabex.zww.biz.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class PointRechangeActivity_ViewBinding<T extends PointRechangeActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the change view so unbind can remove its listener.
   */
  private View view2131296341;

  @UiThread
  public PointRechangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.input_count, "field 'mCountView'", TextView.class);
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.point, "field 'mPointView'", TextView.class);
    // The description string names the target method and appears in the error if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.change, "method 'change'");
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountView = null;
    target.mPointView = null;

    view2131296341.setOnClickListener(null);
    view2131296341 = null;

    this.target = null;
  }
}
