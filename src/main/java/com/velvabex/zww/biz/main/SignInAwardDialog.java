/*
 * Shows a non-cancelable dialog with one award image chosen by the sign-in day, and hands control
 * back to MainActivity when it closes. The image comes from a list of exactly seven URLs held by
 * ClientManager; a list of any other size closes the dialog at once. Every close goes through the
 * overridden dismiss. It asks MainActivity to show its next dialog only if this one was actually
 * visible.
 */
package com.velvabex.zww.biz.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.util.Handlers;
import com.yinuo.wawaji.R;

import java.util.List;

public class SignInAwardDialog extends Dialog {
    private Context mContext;
    @BindView(R.id.award)
    SimpleDraweeView awardItem;
    private int mDay = 0;

    public SignInAwardDialog(@NonNull Context context, int day) {
        super(context, R.style.share_dialog);
        mDay = day;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in_award);
        ButterKnife.bind(this);
        setCancelable(false);
        List<String> list = ClientManager.getInstance().getAwardUrl();
        if (list == null || list.size() != 7) {
            // Posted: while onCreate runs the dialog does not count as showing yet.
            Handlers.postMain(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        // The day is 1-based and capped at the seventh image: day 3 gives index 2, and day 9 gives
        // 8, then 6.
        int index = mDay - 1;
        index = Math.min(index, 6);
        awardItem.setImageURI(list.get(index));
    }

    @OnClick(R.id.btn_confirm)
    void onConfirm() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();

            if (mContext != null) {
                if (mContext instanceof MainActivity) {
                    ((MainActivity)mContext).popAndShowDialog();
                }
            }
        }
    }

}
