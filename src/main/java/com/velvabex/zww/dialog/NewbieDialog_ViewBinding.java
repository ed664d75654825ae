/*
 * Connects a NewbieDialog's btn_close and btn_newbie_recharge to onBtnClose and onBtnRechargeNow
 * through debounced click listeners; no fields on the dialog are set. unbind removes both
 * listeners and clears target, and it throws if called again.
 */
package com.velvabex.zww.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class NewbieDialog_ViewBinding<T extends NewbieDialog> implements Unbinder {
    protected T target;

    /**
     * Held only for unbind, which needs them to detach the listeners.
     */
    private View btnCloseView;
    private View btnRechargeView;

    @UiThread
    public NewbieDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Both views are required, so a layout missing either id fails here rather than at click
        // time.
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnClose'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_newbie_recharge, "method 'onBtnRechargeNow'");
        btnRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnRechargeNow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnRechargeView.setOnClickListener(null);
        btnRechargeView = null;

        this.target = null;
    }
}
