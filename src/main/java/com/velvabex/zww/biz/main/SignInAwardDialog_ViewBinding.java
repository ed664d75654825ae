/*
 * Binds a SignInAwardDialog to its layout. It fills awardItem with the required award view and
 * makes a tap on the confirm button call onConfirm. unbind reverses both and may run only once.
 */
package com.velvabex.zww.biz.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yinuo.wawaji.R;

public class SignInAwardDialog_ViewBinding<T extends SignInAwardDialog> implements Unbinder {
  protected T target;

  private View view2131296319;

  @UiThread
  public SignInAwardDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.awardItem = Utils.findRequiredViewAsType(source, R.id.award, "field 'awardItem'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onConfirm'");
    // The confirm button has no field on the dialog, so this reference is the only way unbind can
    // reach it to clear its listener.
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.awardItem = null;

    view2131296319.setOnClickListener(null);
    view2131296319 = null;

    this.target = null;
  }
}
