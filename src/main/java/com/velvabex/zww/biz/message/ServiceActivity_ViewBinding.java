/*
 * Connects ServiceActivity's view fields and its copy button to the inflated layout, and undoes
 * that on unbind. The constructor must run before any bound field is used. Unbind may run only
 * once, because a second call finds target null and throws.
 */
package com.velvabex.zww.biz.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class ServiceActivity_ViewBinding<T extends ServiceActivity> implements Unbinder {
  protected T target;

  private View view2131296365;

  @UiThread
  public ServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in its message.
    target.mQrcodeView = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mQrcodeView'", ImageView.class);
    target.mWeixinId = Utils.findRequiredViewAsType(source, R.id.weixin_id, "field 'mWeixinId'", TextView.class);
    target.service = Utils.findRequiredView(source, R.id.service, "field 'service'");
    // The copy button gets a debouncing listener that forwards to clickCopy, and the view is kept
    // so unbind can detach that listener.
    view = Utils.findRequiredView(source, R.id.copy, "method 'clickCopy'");
    view2131296365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCopy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQrcodeView = null;
    target.mWeixinId = null;
    target.service = null;

    view2131296365.setOnClickListener(null);
    view2131296365 = null;

    this.target = null;
  }
}
