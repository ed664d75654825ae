/*
 * Connects a GameCommonDialog to its layout. The constructor finds each required view in source,
 * stores the three annotated fields on the dialog, and routes clicks on cancel, sure and dialog_bg
 * to the dialog's handlers. unbind undoes this by clearing the fields and listeners. It can run
 * only once, since it nulls target and a second call throws.
 */
package com.velvabex.zww.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class GameCommonDialog_ViewBinding<T extends GameCommonDialog> implements Unbinder {
    protected T target;

    /**
     * These are held only so unbind can detach the listeners it set; sure and dialog_bg have no
     * field on the dialog.
     */
    private View cancelView;
    private View sureView;
    private View dialogBgView;

    @UiThread
    public GameCommonDialog_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvContent'", TextView.class);
        View view;
        // The cancel view is both a field and a click target, so one lookup fills both.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'cancelClick'");
        target.cancel = view;
        cancelView = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a quick
        // double tap does not run cancelClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelClick();
            }
        });
        target.placeHolder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeHolder'");
        view = Utils.findRequiredView(source, R.id.sure, "method 'confirmClick'");
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_bg, "method 'bgClick'");
        dialogBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bgClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, after which target is null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvContent = null;
        target.cancel = null;
        target.placeHolder = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
        dialogBgView.setOnClickListener(null);
        dialogBgView = null;

        this.target = null;
    }
}
