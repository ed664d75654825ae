/*
 * Attaches BabyDetailActivity's eleven view fields and its two click targets to the inflated
 * layout, and detaches them in unbind. Each lookup is required, so a missing id or wrong view type
 * fails in the constructor rather than later as a null field. The two listener views are kept in
 * their own fields so unbind can clear their listeners. After unbind every bound field on the
 * target is null, and a second call throws.
 */
package com.velvabex.zww.biz.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yinuo.wawaji.R;

public class BabyDetailActivity_ViewBinding<T extends BabyDetailActivity> implements Unbinder {
  protected T target;

  private View view2131296574;

  private View view2131296342;

  @UiThread
  public BabyDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", SimpleDraweeView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeView'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusView'", ImageView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountView'", TextView.class);
    target.mIdView = Utils.findRequiredViewAsType(source, R.id.baby_id, "field 'mIdView'", TextView.class);
    target.mBabyStatusView = Utils.findRequiredViewAsType(source, R.id.baby_status, "field 'mBabyStatusView'", TextView.class);
    target.mBabyPointView = Utils.findRequiredViewAsType(source, R.id.baby_point, "field 'mBabyPointView'", TextView.class);
    // point_layout and request_dispatch_layout are bound as plain View, since BabyDetailActivity
    // only changes their visibility.
    target.mPointRechangeLayout = Utils.findRequiredView(source, R.id.point_layout, "field 'mPointRechangeLayout'");
    target.mRequestLayout = Utils.findRequiredView(source, R.id.request_dispatch_layout, "field 'mRequestLayout'");
    target.mNoticeText = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'mNoticeText'", TextView.class);
    // The local view is reused for both buttons, so each one is stored in its own field before the
    // variable is overwritten.
    view = Utils.findRequiredView(source, R.id.change_point, "method 'clickRechange'");
    view2131296342 = view;
    // The debouncing listener drops a repeat click that lands before the first one has been
    // handled, so a quick double tap does not open two conversion dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRechange();
      }
    });
    view = Utils.findRequiredView(source, R.id.request, "method 'clickRequest'");
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRequest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mNameView = null;
    target.mTimeView = null;
    target.mStatusView = null;
    target.mCountView = null;
    target.mIdView = null;
    target.mBabyStatusView = null;
    target.mBabyPointView = null;
    target.mPointRechangeLayout = null;
    target.mRequestLayout = null;
    target.mNoticeText = null;

    // Listeners are removed before the references are dropped, so the buttons stop calling into
    // the activity once it is unbound.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;

    this.target = null;
  }
}
