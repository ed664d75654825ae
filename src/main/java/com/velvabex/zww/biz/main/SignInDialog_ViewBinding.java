/*
 * Binds a SignInDialog to its layout. The constructor fills the count text, the seven day images
 * and the sign-in button from required views in source. Taps on the sign-in and close buttons go
 * to onSignIn and onClose. Both tapped views are kept in their own fields so unbind can strip
 * their listeners. unbind empties the dialog's fields, then the listeners, then target, and throws
 * if called again.
 */
package com.velvabex.zww.biz.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yinuo.wawaji.R;

public class SignInDialog_ViewBinding<T extends SignInDialog> implements Unbinder {
  protected T target;

  private View view2131296325;

  private View view2131296318;

  @UiThread
  public SignInDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing from source or its view has the wrong class,
    // naming the field in the message.
    target.mSignInDayCount = Utils.findRequiredViewAsType(source, R.id.signInCount, "field 'mSignInDayCount'", TextView.class);
    target.mDay1 = Utils.findRequiredViewAsType(source, R.id.day_1, "field 'mDay1'", SimpleDraweeView.class);
    target.mDay2 = Utils.findRequiredViewAsType(source, R.id.day_2, "field 'mDay2'", SimpleDraweeView.class);
    target.mDay3 = Utils.findRequiredViewAsType(source, R.id.day_3, "field 'mDay3'", SimpleDraweeView.class);
    target.mDay4 = Utils.findRequiredViewAsType(source, R.id.day_4, "field 'mDay4'", SimpleDraweeView.class);
    target.mDay5 = Utils.findRequiredViewAsType(source, R.id.day_5, "field 'mDay5'", SimpleDraweeView.class);
    target.mDay6 = Utils.findRequiredViewAsType(source, R.id.day_6, "field 'mDay6'", SimpleDraweeView.class);
    target.mDay7 = Utils.findRequiredViewAsType(source, R.id.day_7, "field 'mDay7'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'mBtnSignIn' and method 'onSignIn'");
    target.mBtnSignIn = Utils.castView(view, R.id.btn_sign_in, "field 'mBtnSignIn'", TextView.class);
    view2131296325 = view;
    // Debouncing drops rapid repeat taps, so a quick double tap does not start two sign-in
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    // The close button has no field on the dialog, so view2131296318 is the only reference unbind
    // has to it.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClose'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSignInDayCount = null;
    target.mDay1 = null;
    target.mDay2 = null;
    target.mDay3 = null;
    target.mDay4 = null;
    target.mDay5 = null;
    target.mDay6 = null;
    target.mDay7 = null;
    target.mBtnSignIn = null;

    view2131296325.setOnClickListener(null);
    view2131296325 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;

    this.target = null;
  }
}
