/*
 * Connects a MainActivity to the views of its inflated layout. The constructor looks up eight
 * views inside the given source view and stores them in the activity's fields. It also wires four
 * of them so that a tap calls the matching activity method: clickMy, clickMore, clickGoTop or
 * onClickNewbieGift. Those four tapped views are kept here as well, so unbind can detach their
 * listeners after the activity's fields have been emptied. Construction must run on the main
 * thread before the activity reads those fields, and unbind may run only once.
 */
package com.velvabex.zww.biz.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity. It is null once unbind has run, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Tapped views are held apart from the activity's fields, one per listener, so unbind can still
   * reach them to remove the listeners.
   */
  private View view2131296480;

  private View view2131296481;

  private View view2131296424;

  private View view2131296524;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, naming the field in its
    // message. The AsType and castView variants also throw when the view has the wrong class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleLayout = Utils.findRequiredView(source, R.id.main_title, "field 'mTitleLayout'");
    target.mTitleView = Utils.findRequiredView(source, R.id.title, "field 'mTitleView'");
    view = Utils.findRequiredView(source, R.id.main_left, "field 'mLeftView' and method 'clickMy'");
    target.mLeftView = view;
    view2131296480 = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps does not run clickMy
    // several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMy();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_right, "field 'mRightView' and method 'clickMore'");
    target.mRightView = Utils.castView(view, R.id.main_right, "field 'mRightView'", ImageView.class);
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_top, "field 'mGoTop' and method 'clickGoTop'");
    target.mGoTop = Utils.castView(view, R.id.go_to_top, "field 'mGoTop'", ImageView.class);
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.newbie_gift, "field 'mNewbieGift' and method 'onClickNewbieGift'");
    target.mNewbieGift = Utils.castView(view, R.id.newbie_gift, "field 'mNewbieGift'", RelativeLayout.class);
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewbieGift();
      }
    });
    target.mNewbieTimer = Utils.findRequiredViewAsType(source, R.id.newbie_time, "field 'mNewbieTimer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws rather than silently doing nothing, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTitleLayout = null;
    target.mTitleView = null;
    target.mLeftView = null;
    target.mRightView = null;
    target.mGoTop = null;
    target.mNewbieGift = null;
    target.mNewbieTimer = null;

    // Listeners are removed through the views kept here, not through the activity fields, which
    // were set to null just above.
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;

    this.target = null;
  }
}
