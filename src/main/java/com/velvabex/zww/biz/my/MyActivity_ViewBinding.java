/*
 * Connects MyActivity's four display fields and eleven click targets to the views of its layout.
 * The constructor looks up each view in the given root, assigns the fields, and installs a
 * debouncing click listener on each target that calls the matching MyActivity method. unbind
 * reverses this: it clears the fields and listeners and drops the target, so the views no longer
 * hold the activity.
 */
package com.velvabex.zww.biz.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yinuo.wawaji.R;

public class MyActivity_ViewBinding<T extends MyActivity> implements Unbinder {
  /**
   * Null after unbind; that null is what lets unbind detect a second call.
   */
  protected T target;

  /**
   * Each of these holds a view that received a listener, kept only so unbind can remove that
   * listener later.
   */
  private View view2131296517;

  private View view2131296323;

  private View view2131296458;

  private View view2131296309;

  private View view2131296515;

  private View view2131296518;

  private View view2131296516;

  private View view2131296450;

  private View view2131296486;

  private View view2131296613;

  private View view2131296693;

  /**
   * Expects to run on the UI thread with a source view that contains every looked-up ID. If a
   * required view is missing, ButterKnife's lookup throws, and the quoted description names the
   * field or method that needed it.
   */
  @UiThread
  public MyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The four display views are cast to their declared types during lookup, so a layout element
    // of the wrong type fails here rather than at first use.
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarView'", SimpleDraweeView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mUserIdView = Utils.findRequiredViewAsType(source, R.id.userId, "field 'mUserIdView'", TextView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountView'", TextView.class);
    // The same local variable is reused for each click target; the value is copied into its own
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.my_manager, "method 'clickManager'");
    view2131296517 = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap does not open a screen
    // or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManager();
      }
    });
    // btn_recharge and item_recharge get separate listeners that call the same clickrechange
    // method.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'clickrechange'");
    view2131296323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickrechange();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_recharge, "method 'clickrechange'");
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickrechange();
      }
    });
    view = Utils.findRequiredView(source, R.id.bill, "method 'clickBill'");
    view2131296309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBill();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_baby, "method 'clickMyBaby'");
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyBaby();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_point, "method 'clickMyPoint'");
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_invite_code, "method 'clickMyInviteCode'");
    view2131296516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMyInviteCode();
      }
    });
    // clickInputCode reads the cached user info when tapped, so which dialog opens depends on the
    // account state at click time.
    view = Utils.findRequiredView(source, R.id.input_invite_code, "method 'clickInputCode'");
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInputCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'clickMessage'");
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'clickSetting'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_service, "method 'clickUserService'");
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserService();
      }
    });
  }

  /**
   * May be called only once per binding. The target is cleared last, so a second call throws
   * instead of running into null view fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the activity's fields so that views used after unbinding fail fast.
    target.mAvatarView = null;
    target.mNameView = null;
    target.mUserIdView = null;
    target.mCountView = null;

    // Removing each listener breaks the reference from the view back to the activity, and then the
    // stored view is released.
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131296323.setOnClickListener(null);
    view2131296323 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296309.setOnClickListener(null);
    view2131296309 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;

    this.target = null;
  }
}
