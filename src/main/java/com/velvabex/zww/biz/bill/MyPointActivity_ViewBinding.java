/*
 * Binds MyPointActivity's views from the source view. Four fields are looked up by id, three of
 * them with a type check, and the change view gets a debounced click listener that calls
 * clickChange. unbind nulls the fields, removes the listener and drops the target, and a second
 * call throws IllegalStateException.
 */
package com.velvabex.zww.biz.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class MyPointActivity_ViewBinding<T extends MyPointActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the view that got the click listener so unbind can detach it later.
   */
  private View view2131296341;

  @UiThread
  public MyPointActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has the wrong type.
    target.mPointView = Utils.findRequiredViewAsType(source, R.id.point, "field 'mPointView'", TextView.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabView'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPage'", ViewPager.class);
    target.mypoint = Utils.findRequiredView(source, R.id.mypoint, "field 'mypoint'");
    view = Utils.findRequiredView(source, R.id.change, "method 'clickChange'");
    view2131296341 = view;
    // DebouncingOnClickListener filters out repeated taps that arrive in quick succession before
    // passing the click to clickChange.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPointView = null;
    target.mTabView = null;
    target.mViewPage = null;
    target.mypoint = null;

    view2131296341.setOnClickListener(null);
    view2131296341 = null;

    this.target = null;
  }
}
