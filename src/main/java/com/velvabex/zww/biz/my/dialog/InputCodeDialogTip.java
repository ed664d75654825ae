/*
 * Shows the dialog_inputcode_tip layout as a dialog in the share_dialog style and closes it when
 * either the sure button or the background view is clicked.
 */
package com.velvabex.zww.biz.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yinuo.wawaji.R;

public class InputCodeDialogTip extends Dialog {

    public InputCodeDialogTip(@NonNull Context context) {
        super(context, R.style.share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_inputcode_tip);
        // The binding wires the sure and dialog_bg clicks to clickSure and onBg, so it must run
        // after setContentView.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.sure)
    void clickSure() {

        dismiss();
    }

    @OnClick(R.id.dialog_bg)
    void onBg() {
        dismiss();
    }
}
