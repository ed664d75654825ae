/*
 * Looks up view_pager in the source view and stores it in target.mViewPager; unbind nulls that
 * field again.
 */
package com.velvabex.zww.biz.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvabex.zww.widget.VerticalViewPager;
import com.yinuo.wawaji.R;

/**
 * Binds RoomActivity's vertical pager. unbind clears it and can run only once.
 */
public class RoomActivity_ViewBinding<T extends RoomActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if view_pager is missing or is not a VerticalViewPager, so a
    // layout mismatch fails at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", VerticalViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;

    this.target = null;
  }
}
