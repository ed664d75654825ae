package com.velvabex.zww.biz.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

/**
 * Binds RechargeListActivity's list. unbind clears it and can run only once.
 */
public class RechargeListActivity_ViewBinding<T extends RechargeListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
