/*
 * Modal dialog that sends the typed invite code to ServiceManager.inputInviteCode and reports the
 * outcome. bind disables the bind button before the request goes out. On success the dialog shows
 * a toast, calls getAccount and closes; on failure it re-enables the button and shows the server's
 * reason. Both callbacks check isShowing first, so a reply that arrives after the dialog has
 * closed changes nothing.
 */
package com.velvabex.zww.biz.my.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvabex.zww.data.ApiCallback;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

public class InputCodeDialog extends Dialog {

    @BindView(R.id.invite_code)
    EditText mEditText;

    @BindView(R.id.bind)
    View bindView;

    public InputCodeDialog(@NonNull Context context) {
        super(context, R.style.share_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes when the soft keyboard opens, which keeps the code field in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.dialog_inputcode);
        // This must follow setContentView, because the binding looks up invite_code and bind in
        // the content that call sets.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bind)
    void bind() {
        bindView.setEnabled(false);

        // The text is sent exactly as typed, with no local check, so an empty field still starts a
        // request.
        String code = mEditText.getText().toString();
        ServiceManager.getInstance().inputInviteCode(code, new ApiCallback<Integer>() {
            @Override
            public void onProgress(Object in, int progress) {

            }

            @Override
            public void onDataReceived(Integer dataResponse) {
                if (InputCodeDialog.this.isShowing()) {
                    ToastUtil.show(InputCodeDialog.this.getContext(), "绑定成功");
                    ServiceManager.getInstance().getAccount();
                    InputCodeDialog.this.dismiss();
                }
            }

            @Override
            public void onException(int code, String reason) {
                if (InputCodeDialog.this.isShowing()) {
                    bindView.setEnabled(true);
                    ToastUtil.show(InputCodeDialog.this.getContext(), reason);
                }
            }
        });
    }

    @OnClick(R.id.dialog_bg)
    void onBg() {
        dismiss();
    }
}
