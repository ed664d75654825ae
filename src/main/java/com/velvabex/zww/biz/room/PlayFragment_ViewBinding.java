/*
 * Links PlayFragment's fields to views found under a source view, and sends their clicks and
 * touches to the fragment's methods. The constructor finds each view by id and stores it on
 * target. For each view that gets a listener, it also keeps its own reference in a view field.
 * unbind undoes both steps: it nulls every target field the constructor set, removes each listener
 * it attached, then drops target, so calling unbind again throws.
 */
package com.velvabex.zww.biz.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yinuo.wawaji.R;

public class PlayFragment_ViewBinding<T extends PlayFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled and whose methods the listeners call. unbind sets it to
   * null, and that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these fields holds one view that was given a listener, so unbind can remove it.
   * view2131296553, view2131296555, view2131296552 and view2131296554 carry touch listeners; the
   * rest carry click listeners.
   */
  private View view2131296430;

  private View view2131296553;

  private View view2131296555;

  private View view2131296552;

  private View view2131296554;

  private View view2131296425;

  private View view2131296287;

  private View view2131296330;

  private View view2131296641;

  private View view2131296566;

  private View view2131296568;

  private View view2131296486;

  private View view2131296608;

  private View view2131296304;

  /**
   * Each lookup throws if the id is missing under source or the view has the wrong class, and the
   * quoted text names the field or method in the message. A layout that lacks any of these views
   * therefore fails here, not later through a null field.
   */
  @UiThread
  public PlayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every view that gets both a field and a listener, so the listener, the target
    // field and the held reference all point to the same instance.
    View view;
    target.mTvRoomUserCount = Utils.findRequiredViewAsType(source, R.id.tv_room_user_count, "field 'mTvRoomUserCount'", TextView.class);
    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", GamePlayerView.class);
    target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'avatar2'", GamePlayerView.class);
    target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar3, "field 'avatar3'", GamePlayerView.class);
    // The camera-switch view is stored as a plain View. A debounced click on it calls
    // switchCamera.
    view = Utils.findRequiredView(source, R.id.ibtn_switch_camera, "field 'mIbtnSwitchCamera' and method 'switchCamera'");
    target.mIbtnSwitchCamera = view;
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchCamera();
      }
    });
    target.mTextureView1 = Utils.findRequiredViewAsType(source, R.id.textureview1, "field 'mTextureView1'", TextureView.class);
    target.mTextureView2 = Utils.findRequiredViewAsType(source, R.id.textureview2, "field 'mTextureView2'", TextureView.class);
    target.mGameLayout = Utils.findRequiredView(source, R.id.game_status_layout, "field 'mGameLayout'");
    target.mGameNameView = Utils.findRequiredViewAsType(source, R.id.game_name, "field 'mGameNameView'", TextView.class);
    target.mGameAvatarView = Utils.findRequiredViewAsType(source, R.id.game_avatar, "field 'mGameAvatarView'", SimpleDraweeView.class);
    target.mLeftTimeLbl = Utils.findRequiredViewAsType(source, R.id.left_time_lbl, "field 'mLeftTimeLbl'", TextView.class);
    target.mGameResultTextView = Utils.findRequiredViewAsType(source, R.id.game_result_text_view, "field 'mGameResultTextView'", GameResultTextView.class);
    target.mMessageView1 = Utils.findRequiredViewAsType(source, R.id.message1, "field 'mMessageView1'", TextView.class);
    target.mMessageView2 = Utils.findRequiredViewAsType(source, R.id.message2, "field 'mMessageView2'", TextView.class);
    target.mMessageView3 = Utils.findRequiredViewAsType(source, R.id.message3, "field 'mMessageView3'", TextView.class);
    target.mMessageView4 = Utils.findRequiredViewAsType(source, R.id.message4, "field 'mMessageView4'", TextView.class);
    target.mMessageView5 = Utils.findRequiredViewAsType(source, R.id.message5, "field 'mMessageView5'", TextView.class);
    target.mRlytControlPannel = Utils.findRequiredView(source, R.id.rlyt_control_pannel, "field 'mRlytControlPannel'");
    // The four direction pads use touch listeners rather than click listeners, so the fragment
    // sees press and release separately. onTouch returns whatever goLeft and the others return.
    // Returning true for ACTION_DOWN is what keeps the later MOVE and UP events of that gesture
    // coming to the view.
    view = Utils.findRequiredView(source, R.id.play_left, "field 'mPlayLeftView' and method 'goLeft'");
    // castView checks that the found view is an ImageView and throws if it is not. The untyped
    // view is the one that gets the listener and is kept for unbind.
    target.mPlayLeftView = Utils.castView(view, R.id.play_left, "field 'mPlayLeftView'", ImageView.class);
    view2131296553 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.goLeft(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_up, "field 'mPlayUpView' and method 'goForward'");
    target.mPlayUpView = Utils.castView(view, R.id.play_up, "field 'mPlayUpView'", ImageView.class);
    view2131296555 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.goForward(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_down, "field 'mPlayDownView' and method 'goBack'");
    target.mPlayDownView = Utils.castView(view, R.id.play_down, "field 'mPlayDownView'", ImageView.class);
    view2131296552 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.goBack(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_right, "field 'mPlayRightView' and method 'goRight'");
    target.mPlayRightView = Utils.castView(view, R.id.play_right, "field 'mPlayRightView'", ImageView.class);
    view2131296554 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.goRight(p0, p1);
      }
    });
    // Grab is a click, not a touch, so onGrab runs on a completed tap rather than on press and
    // release.
    view = Utils.findRequiredView(source, R.id.grab_btn, "field 'mGrabBtn' and method 'onGrab'");
    target.mGrabBtn = Utils.castView(view, R.id.grab_btn, "field 'mGrabBtn'", ImageView.class);
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGrab();
      }
    });
    target.mApplyLayout = Utils.findRequiredView(source, R.id.apply_layout, "field 'mApplyLayout'");
    // The apply and cancel-apply buttons stay plain Views. Their text labels are bound separately
    // as TextViews.
    view = Utils.findRequiredView(source, R.id.apply_btn, "field 'mApplyBtn' and method 'onApply'");
    target.mApplyBtn = view;
    view2131296287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply();
      }
    });
    target.mApplyBtnTextLbl = Utils.findRequiredViewAsType(source, R.id.apply_btn_text_lbl, "field 'mApplyBtnTextLbl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_apply_btn, "field 'mCancelApplyBtn' and method 'onCancelApply'");
    target.mCancelApplyBtn = view;
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelApply();
      }
    });
    target.mCancelApplyBtnTextLbl = Utils.findRequiredViewAsType(source, R.id.cancel_apply_btn_text_lbl, "field 'mCancelApplyBtnTextLbl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_btn, "field 'mStartBtn' and method 'onStartBtn'");
    target.mStartBtn = view;
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartBtn();
      }
    });
    target.mCurrentPayView = Utils.findRequiredViewAsType(source, R.id.current_pay, "field 'mCurrentPayView'", TextView.class);
    target.mLeftPayView = Utils.findRequiredViewAsType(source, R.id.left_pay, "field 'mLeftPayView'", TextView.class);
    // recharge and recharge_extra both call rechange. The two views share one handler, but each
    // has its own listener and its own held reference.
    view = Utils.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'rechange'");
    target.mRecharge = view;
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechange();
      }
    });
    target.mAreaOfRecharge = Utils.findRequiredView(source, R.id.area_of_btn_recharge, "field 'mAreaOfRecharge'");
    view = Utils.findRequiredView(source, R.id.recharge_extra, "field 'mRechargeExtra' and method 'rechange'");
    target.mRechargeExtra = Utils.castView(view, R.id.recharge_extra, "field 'mRechargeExtra'", ImageView.class);
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechange();
      }
    });
    // The chat view opens chat. send and chat_edittext below are bound only as the send button and
    // the text field.
    view = Utils.findRequiredView(source, R.id.message, "field 'mMessageView' and method 'chat'");
    target.mMessageView = view;
    view2131296486 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    target.mChatLayout = Utils.findRequiredView(source, R.id.chat_layout, "field 'mChatLayout'");
    view = Utils.findRequiredView(source, R.id.send, "field 'mSendBtn' and method 'onSend'");
    target.mSendBtn = Utils.castView(view, R.id.send, "field 'mSendBtn'", Button.class);
    view2131296608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
    target.mChatView = Utils.findRequiredViewAsType(source, R.id.chat_edittext, "field 'mChatView'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.root, "field 'scrollView'", ScrollView.class);
    target.mImageOfDoll = Utils.findRequiredViewAsType(source, R.id.image_of_doll, "field 'mImageOfDoll'", ImageView.class);
    // back is bound only for its click. No target field is set for it, so unbind nulls no field
    // for it, but it still removes view2131296304's listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulling the fields drops the fragment's references to the views. Removing the listeners drops
   * the views' references to the anonymous listeners, which hold target. Subclasses that override
   * this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated call fails here with a clear message, before it reaches the already-nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRoomUserCount = null;
    target.avatar1 = null;
    target.avatar2 = null;
    target.avatar3 = null;
    target.mIbtnSwitchCamera = null;
    target.mTextureView1 = null;
    target.mTextureView2 = null;
    target.mGameLayout = null;
    target.mGameNameView = null;
    target.mGameAvatarView = null;
    target.mLeftTimeLbl = null;
    target.mGameResultTextView = null;
    target.mMessageView1 = null;
    target.mMessageView2 = null;
    target.mMessageView3 = null;
    target.mMessageView4 = null;
    target.mMessageView5 = null;
    target.mRlytControlPannel = null;
    target.mPlayLeftView = null;
    target.mPlayUpView = null;
    target.mPlayDownView = null;
    target.mPlayRightView = null;
    target.mGrabBtn = null;
    target.mApplyLayout = null;
    target.mApplyBtn = null;
    target.mApplyBtnTextLbl = null;
    target.mCancelApplyBtn = null;
    target.mCancelApplyBtnTextLbl = null;
    target.mStartBtn = null;
    target.mCurrentPayView = null;
    target.mLeftPayView = null;
    target.mRecharge = null;
    target.mAreaOfRecharge = null;
    target.mRechargeExtra = null;
    target.mMessageView = null;
    target.mChatLayout = null;
    target.mSendBtn = null;
    target.mChatView = null;
    target.scrollView = null;
    target.mImageOfDoll = null;

    // Each held view loses the same kind of listener it was given: click for most, touch for the
    // four direction pads.
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
    view2131296553.setOnTouchListener(null);
    view2131296553 = null;
    view2131296555.setOnTouchListener(null);
    view2131296555 = null;
    view2131296552.setOnTouchListener(null);
    view2131296552 = null;
    view2131296554.setOnTouchListener(null);
    view2131296554 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296287.setOnClickListener(null);
    view2131296287 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296486.setOnClickListener(null);
    view2131296486 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;

    // Cleared last, so the null check above stops any later unbind.
    this.target = null;
  }
}
