/*
 * A confirm dialog with a message and an optional cancel button. Callers chain setMessage and
 * setShowCancel before show, because onCreate reads both values only once, when it builds the
 * view. A confirm or cancel tap calls the Listener, if one was given, and then dismisses. A tap on
 * the background dismisses without calling it.
 */
package com.velvabex.zww.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yinuo.wawaji.R;

public class GameCommonDialog extends Dialog {
    /**
     * May be null; each click handler checks it before calling.
     */
    private Listener listener;
    private String message;

    @BindView(R.id.tv_dialog_content)
    public TextView tvContent;
    @BindView(R.id.cancel)
    public View cancel;
    @BindView(R.id.placeholder)
    public View placeHolder;
    /**
     * Stays false unless setShowCancel is called. It is read only in onCreate, so setting it after
     * the dialog has been created does not change the buttons.
     */
    private boolean showCancelBtn = false;

    public GameCommonDialog(@NonNull Context context, Listener listener) {
        super(context, R.style.game_common_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_game_common);
        // Binding must follow setContentView, since the views are looked up in the content just
        // set. tvContent and cancel are null before this line.
        ButterKnife.bind(this);
        tvContent.setText(message);
        if (showCancelBtn) {
            cancel.setVisibility(View.VISIBLE);
            placeHolder.setVisibility(View.VISIBLE);
        }
    }

    public GameCommonDialog setMessage(String content) {
        this.message = content;
        return this;
    }

    public GameCommonDialog setShowCancel() {
        this.showCancelBtn = true;
        return this;
    }

    @OnClick(R.id.sure)
    public void confirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void cancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @OnClick(R.id.dialog_bg)
    public void bgClick() {
        dismiss();
    }

    public interface Listener {
        void onCancel();

        void onConfirm();
    }
}
