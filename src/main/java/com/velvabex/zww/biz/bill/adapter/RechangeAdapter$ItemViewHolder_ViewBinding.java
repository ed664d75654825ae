/*
 * Connects the five views of a RechangeAdapter row holder: the coin count, the price, the bonus
 * text and the left and right badge images. The constructor finds each one by id in the source
 * view and fails if any is missing or has the wrong type. unbind sets all five holder fields to
 * null and then drops the target. This lets the holder release its views, and a second unbind is
 * caught as an error.
 */
package com.velvabex.zww.biz.bill.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class RechangeAdapter$ItemViewHolder_ViewBinding<T extends RechangeAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RechangeAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.count = Utils.findRequiredViewAsType(source, R.id.rechange_count, "field 'count'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.rechange_money, "field 'money'", TextView.class);
    target.extraCoins = Utils.findRequiredViewAsType(source, R.id.extra_coins, "field 'extraCoins'", TextView.class);
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.recommend_left, "field 'mLeft'", ImageView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.recommend_right, "field 'mRight'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Calling unbind again throws, because target was nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.count = null;
    target.money = null;
    target.extraCoins = null;
    target.mLeft = null;
    target.mRight = null;

    this.target = null;
  }
}
