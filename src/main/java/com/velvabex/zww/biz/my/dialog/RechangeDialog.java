/*
 * Dialog that shows a message built from the coin count given at construction and leaves the
 * confirm action to a listener supplied by the caller. Confirm only notifies the listener and does
 * not close the dialog, while cancel just dismisses it.
 */
package com.velvabex.zww.biz.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yinuo.wawaji.R;

public class RechangeDialog extends Dialog {
    private final Context mContext;

    @BindView(R.id.titleRecharge)
    TextView mTitleRecharge;

    private OnDialogClickListener onDialogClickListener;

    private int mCoins;

    /**
     * coins is kept until onCreate, where it fills the title text.
     */
    public RechangeDialog(@NonNull Context context, int coins) {
        super(context, R.style.share_dialog);
        this.mContext = context;
        this.mCoins = coins;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_rechangepoint);
        ButterKnife.bind(this);

        // The rechange_point_desc string needs a placeholder that accepts an int, such as %d; with
        // coins 50, that placeholder renders as 50.
        String tips = String.format(getContext().getString(R.string.rechange_point_desc), mCoins);

        mTitleRecharge.setText(tips);
    }

    @OnClick(R.id.confirm)
    void clickConfirm() {
        // With no listener set, confirm does nothing and the dialog stays open.
        if (onDialogClickListener != null) {
            onDialogClickListener.onSureClickListener();
        }
    }

    @OnClick(R.id.cancel)
    void clickCancel() {
        dismiss();
    }

    public void setDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onSureClickListener();
    }
}
