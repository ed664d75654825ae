/*
 * Connects AddressEditActivity's views and click handlers to the inflated layout by id, and clears
 * them again on unbind. The constructor looks up each required view and stores it on the target.
 * It attaches debouncing click listeners that call selectProvice for the area field and
 * saveAddress for the save button. The two clickable views are kept in fields so unbind can detach
 * their listeners before it drops every reference; a second unbind throws.
 */
package com.velvabex.zww.biz.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class AddressEditActivity_ViewBinding<T extends AddressEditActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  protected T target;

  private View view2131296561;

  private View view2131296588;

  @UiThread
  public AddressEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", EditText.class);
    target.mMobileView = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobileView'", EditText.class);
    // The area view is looked up once as a plain View, so the same instance can be cast to the
    // field type and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.province, "field 'mProviceView' and method 'selectProvice'");
    target.mProviceView = Utils.castView(view, R.id.province, "field 'mProviceView'", TextView.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProvice();
      }
    });
    target.mDetailView = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'mDetailView'", EditText.class);
    target.mRemarkView = Utils.findRequiredViewAsType(source, R.id.remark, "field 'mRemarkView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'saveAddress'");
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mNameView = null;
    target.mMobileView = null;
    target.mProviceView = null;
    target.mDetailView = null;
    target.mRemarkView = null;

    // Removing the listeners stops the views from reaching the activity through their click
    // handlers after unbind.
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296588.setOnClickListener(null);
    view2131296588 = null;

    this.target = null;
  }
}
