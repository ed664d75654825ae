/*
 * Binds RechargeDialog's RecyclerView and balance text and attaches debounced click listeners to
 * three views: btn_close calls onBtnClose, card_weekend calls onCardWeekend and card_month calls
 * onCardMonth. Each listener's view is kept in its own field so that unbind can detach all three
 * after nulling the two bound fields. unbind then clears the target, and a second call throws
 * IllegalStateException.
 */
package com.velvabex.zww.biz.bill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class RechargeDialog_ViewBinding<T extends RechargeDialog> implements Unbinder {
  protected T target;

  /**
   * The btn_close view, kept for unbind.
   */
  private View view2131296318;

  /**
   * The card_weekend view, kept for unbind.
   */
  private View view2131296335;

  /**
   * The card_month view, kept for unbind.
   */
  private View view2131296334;

  @UiThread
  public RechargeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each of the three lookups; each result is copied into its own field right after
    // the lookup.
    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLeftView = Utils.findRequiredViewAsType(source, R.id.left_money, "field 'mLeftView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnClose'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_weekend, "method 'onCardWeekend'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardWeekend();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_month, "method 'onCardMonth'");
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardMonth();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLeftView = null;

    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296334.setOnClickListener(null);
    view2131296334 = null;

    this.target = null;
  }
}
