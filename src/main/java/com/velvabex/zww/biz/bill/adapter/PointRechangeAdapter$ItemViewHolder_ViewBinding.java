/*
 * Connects the two TextViews of a PointRechangeAdapter row holder. The constructor looks up
 * rechange_count and rechange_money in the source view and stores them in the holder's fields. It
 * fails if either view is missing or has the wrong type. unbind nulls both fields, so the holder
 * stops referencing its views.
 */
package com.velvabex.zww.biz.bill.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class PointRechangeAdapter$ItemViewHolder_ViewBinding<T extends PointRechangeAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PointRechangeAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.count = Utils.findRequiredViewAsType(source, R.id.rechange_count, "field 'count'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.rechange_money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.count = null;
    target.money = null;

    this.target = null;
  }
}
