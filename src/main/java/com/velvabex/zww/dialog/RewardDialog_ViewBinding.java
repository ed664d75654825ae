/*
 * Fills a RewardDialog's three view fields from source and routes taps on dialog_bg to onBtnClose.
 * The receive button's own listener is set by the dialog in onCreate, not here. unbind clears the
 * fields, the one listener and then target, so it can run only once.
 */
package com.velvabex.zww.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class RewardDialog_ViewBinding<T extends RewardDialog> implements Unbinder {
    protected T target;

    /**
     * The only click target bound here, held so unbind can remove its listener.
     */
    private View dialogBgView;

    @UiThread
    public RewardDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type, so the three fields are
        // non-null after construction.
        target.mViewTitle = Utils.findRequiredViewAsType(source, R.id.reward_title, "field 'mViewTitle'", TextView.class);
        target.mViewDetail = Utils.findRequiredViewAsType(source, R.id.reward_detail, "field 'mViewDetail'", TextView.class);
        target.mBtnReceive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'mBtnReceive'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dialog_bg, "method 'onBtnClose'");
        dialogBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewTitle = null;
        target.mViewDetail = null;
        target.mBtnReceive = null;

        dialogBgView.setOnClickListener(null);
        dialogBgView = null;

        this.target = null;
    }
}
