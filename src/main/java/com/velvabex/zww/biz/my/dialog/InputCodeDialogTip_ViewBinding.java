/*
 * The binding is built from the dialog and its root view. It finds the two required views, keeps
 * each one in a field and installs a debouncing click listener on it. unbind later removes those
 * listeners and drops every reference, and it may run only once.
 */
package com.velvabex.zww.biz.my.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

/**
 * Routes clicks on the confirm and background views of InputCodeDialogTip to its clickSure and onBg
 * methods.
 */
public class InputCodeDialogTip_ViewBinding<T extends InputCodeDialogTip> implements Unbinder {
  protected T target;

  private View view2131296646;

  private View view2131296389;

  @UiThread
  public InputCodeDialogTip_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, and the string names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.sure, "method 'clickSure'");
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_bg, "method 'onBg'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and fails here instead of touching view fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;

    this.target = null;
  }
}
