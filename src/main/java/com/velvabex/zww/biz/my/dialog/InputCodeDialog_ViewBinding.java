/*
 * Connects InputCodeDialog to its layout. It assigns the invite_code EditText and the bind view
 * into the dialog's fields and routes bind clicks to bind and dialog_bg clicks to onBg through
 * debouncing listeners. It keeps both clicked views so unbind can detach their listeners and null
 * the dialog's fields.
 */
package com.velvabex.zww.biz.my.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class InputCodeDialog_ViewBinding<T extends InputCodeDialog> implements Unbinder {
  protected T target;

  private View view2131296315;

  private View view2131296389;

  @UiThread
  public InputCodeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks that the view is an EditText, and it fails with the field
    // name when the view is missing or of another type.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind, "field 'bindView' and method 'bind'");
    target.bindView = view;
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bind();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_bg, "method 'onBg'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guards against a second unbind, which would otherwise call setOnClickListener on fields
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.bindView = null;

    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;

    this.target = null;
  }
}
