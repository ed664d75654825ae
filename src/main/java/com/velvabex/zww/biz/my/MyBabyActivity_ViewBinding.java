/*
 * Connects MyBabyActivity's nine view fields and its single click target to the layout.
 * game_record is looked up once and used both as the mGameRecordBtn field and as the view that
 * calls clickRecord. unbind clears the fields and the listener and then releases the activity.
 */
package com.velvabex.zww.biz.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yinuo.wawaji.R;

public class MyBabyActivity_ViewBinding<T extends MyBabyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the game_record view.
   */
  private View view2131296419;

  /**
   * Requires every listed ID to exist in the source view; a missing view makes the lookup throw,
   * with the quoted description naming what needed it.
   */
  @UiThread
  public MyBabyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAvatatView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatatView'", SimpleDraweeView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mIdView = Utils.findRequiredViewAsType(source, R.id.myid, "field 'mIdView'", TextView.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.crab_count, "field 'mCountView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mGrabLayout = Utils.findRequiredView(source, R.id.grab_layout, "field 'mGrabLayout'");
    target.mLineView = Utils.findRequiredView(source, R.id.line, "field 'mLineView'");
    // A single lookup serves both the field and the click handler, and castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.game_record, "field 'mGameRecordBtn' and method 'clickRecord'");
    target.mGameRecordBtn = Utils.castView(view, R.id.game_record, "field 'mGameRecordBtn'", TextView.class);
    view2131296419 = view;
    // Debounced, so a quick double tap on the record button opens the game list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TextView.class);
  }

  /**
   * A second call throws because target has already been set to null at the end of the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatatView = null;
    target.mNameView = null;
    target.mIdView = null;
    target.mCountView = null;
    target.mRecyclerView = null;
    target.mGrabLayout = null;
    target.mLineView = null;
    target.mGameRecordBtn = null;
    target.mTitleView = null;

    // Detaches the listener so the view no longer refers back to the activity.
    view2131296419.setOnClickListener(null);
    view2131296419 = null;

    this.target = null;
  }
}
