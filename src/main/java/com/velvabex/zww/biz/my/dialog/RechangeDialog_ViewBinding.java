/*
 * Created with the dialog and its root view, the constructor finds the title, confirm and cancel
 * views and fails if any of them is absent. unbind later clears the title field and both
 * listeners, so the views no longer refer back to the dialog.
 */
package com.velvabex.zww.biz.my.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

/**
 * Fills mTitleRecharge and routes confirm clicks to clickConfirm and cancel clicks to clickCancel
 * on RechangeDialog.
 */
public class RechangeDialog_ViewBinding<T extends RechangeDialog> implements Unbinder {
  protected T target;

  private View view2131296360;

  private View view2131296328;

  @UiThread
  public RechangeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title must be a TextView; findRequiredViewAsType checks the type and names
    // mTitleRecharge in its error.
    target.mTitleRecharge = Utils.findRequiredViewAsType(source, R.id.titleRecharge, "field 'mTitleRecharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'clickConfirm'");
    view2131296360 = view;
    // The debouncing listener drops clicks that follow the first too closely, so a fast double tap
    // calls clickConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'clickCancel'");
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once, and this check stops a second call from using the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleRecharge = null;

    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;

    this.target = null;
  }
}
