/*
 * Binds GameResultSuccessDialog to its content. The constructor fills dollImageView and tvTimer,
 * which must be present with the expected types. It attaches debouncing click listeners that send
 * play_btn_share to shareClick, play_btn_again to againClick and close_btn to onCancel. Each
 * clicked view is kept in a field so unbind can later detach the three listeners and null the
 * dialog's two view fields and its target, and unbind must be called at most once.
 */
package com.velvabex.zww.biz.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yinuo.wawaji.R;

public class GameResultSuccessDialog_ViewBinding<T extends GameResultSuccessDialog> implements Unbinder {
  protected T target;

  private View view2131296551;

  private View view2131296550;

  private View view2131296353;

  @UiThread
  public GameResultSuccessDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes findRequiredViewAsType throw, and its message
    // names the field.
    target.dollImageView = Utils.findRequiredViewAsType(source, R.id.doll_image_view, "field 'dollImageView'", SimpleDraweeView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_btn_share, "method 'shareClick'");
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_btn_again, "method 'againClick'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.againClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCancel'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than calling setOnClickListener on fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dollImageView = null;
    target.tvTimer = null;

    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;

    this.target = null;
  }
}
