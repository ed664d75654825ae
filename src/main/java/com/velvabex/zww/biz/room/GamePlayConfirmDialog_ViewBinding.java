/*
 * Binds a GamePlayConfirmDialog to its layout. The constructor looks up the confirm and cancel
 * views, stores the confirm view in target.confirmBtn, and installs click listeners that forward
 * to confirmClick and onCancel. unbind undoes this: it nulls the field, removes both listeners and
 * drops the target. The held view references exist so that unbind can reach the listeners again.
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
 * Binds the confirm button and wires confirm and cancel (cancel_btn is the pinned id 2131296332).
 */
public class GamePlayConfirmDialog_ViewBinding<T extends GamePlayConfirmDialog> implements Unbinder {
  protected T target;

  private View view2131296509;

  private View view2131296332;

  @UiThread
  public GamePlayConfirmDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws at bind time if the layout lacks the view, and the quoted text names
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'confirmClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    view2131296509 = view;
    // DebouncingOnClickListener drops repeat clicks until the current one is handled, so one
    // double tap does not confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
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

    target.confirmBtn = null;

    view2131296509.setOnClickListener(null);
    view2131296509 = null;
    view2131296332.setOnClickListener(null);
    view2131296332 = null;

    this.target = null;
  }
}
