/*
 * Ties an InviteDialog to its layout. Five required views are looked up in source and written into
 * the dialog's annotated fields, and taps on btn_close and btn_share go to onBtnClose and
 * onBtnShare. unbind clears those fields and both listeners and then nulls target, so a second
 * call throws IllegalStateException.
 */
package com.velvabex.zww.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class InviteDialog_ViewBinding<T extends InviteDialog> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listeners; the buttons have no fields on the dialog.
     */
    private View btnCloseView;
    private View btnShareView;

    @UiThread
    public InviteDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the field in its message, when the id is absent or
        // the view is another type, instead of leaving a null field.
        target.mTotalPeople = Utils.findRequiredViewAsType(source, R.id.total_people, "field 'mTotalPeople'", TextView.class);
        target.mTotalCoins = Utils.findRequiredViewAsType(source, R.id.total_coins, "field 'mTotalCoins'", TextView.class);
        target.mAreaOfShare = Utils.findRequiredViewAsType(source, R.id.area_of_share, "field 'mAreaOfShare'", RelativeLayout.class);
        target.mQRCode = Utils.findRequiredViewAsType(source, R.id.invite_qrcode, "field 'mQRCode'", ImageView.class);
        target.mMyCode = Utils.findRequiredViewAsType(source, R.id.invite_mycode, "field 'mMyCode'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_close, "method 'onBtnClose'");
        btnCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'onBtnShare'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTotalPeople = null;
        target.mTotalCoins = null;
        target.mAreaOfShare = null;
        target.mQRCode = null;
        target.mMyCode = null;

        // Listeners are removed before the references are dropped, so the views no longer reach
        // the dialog through the anonymous listeners.
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
        btnShareView.setOnClickListener(null);
        btnShareView = null;

        this.target = null;
    }
}
