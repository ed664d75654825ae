/*
 * Binds a GameResultFailedDialog to its layout. The constructor requires the again and cancel
 * views, puts the again view in target.againBtn, and gives both views debouncing listeners that
 * call onAgain and onCancel. unbind clears againBtn, detaches both listeners and drops the target.
 * Because target becomes null, a second unbind throws IllegalStateException.
 */
package com.velvabex.zww.biz.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

/**
 * Binds the again button and wires again and cancel (again_btn and cancel_btn are the pinned ids
 * 2131296283 and 2131296332).
 */
public class GameResultFailedDialog_ViewBinding<T extends GameResultFailedDialog> implements Unbinder {
  protected T target;

  private View view2131296283;

  private View view2131296332;

  @UiThread
  public GameResultFailedDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no again_btn, with the quoted text naming what needed
    // it.
    view = Utils.findRequiredView(source, R.id.again_btn, "field 'againBtn' and method 'onAgain'");
    target.againBtn = Utils.castView(view, R.id.again_btn, "field 'againBtn'", TextView.class);
    view2131296283 = view;
    // Repeat taps that arrive before the previous click is handled are ignored, so one double tap
    // does not start onAgain twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancel'");
    view2131296332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.againBtn = null;

    view2131296283.setOnClickListener(null);
    view2131296283 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;

    this.target = null;
  }
}
