/*
 * Binds three views of LoginActivity from the source layout into its fields and wires their clicks
 * to the agreement, test-login and Weixin-login handlers. Each view is also kept in its own field
 * so that unbind can clear its listener, null the target's fields and drop the target.
 */
package com.velvabex.zww.biz.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Nulled by unbind, which makes a second unbind throw.
   */
  protected T target;

  private View view2131296475;

  private View view2131296477;

  private View view2131296476;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.login_agreement, "field 'agreement' and method 'login_agreement'");
    target.agreement = Utils.castView(view, R.id.login_agreement, "field 'agreement'", TextView.class);
    view2131296475 = view;
    // The debouncing listener ignores a click that arrives while a previous click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_agreement(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_test, "field 'testLogin' and method 'testweixinLogin'");
    target.testLogin = Utils.castView(view, R.id.login_test, "field 'testLogin'", ImageView.class);
    view2131296477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testweixinLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'btnWXLogin' and method 'weixinLogin'");
    target.btnWXLogin = Utils.castView(view, R.id.login_btn, "field 'btnWXLogin'", ImageView.class);
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinLogin();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.agreement = null;
    target.testLogin = null;
    target.btnWXLogin = null;

    // Clearing each listener drops the anonymous listener that refers to the target, so the views
    // no longer reach the activity.
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296477.setOnClickListener(null);
    view2131296477 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;

    this.target = null;
  }
}
