/*
 * Shows the seven-day sign-in dialog and runs the sign-in request from it. The static popDialog
 * fetches the sign-in status while a HUD is shown, then opens the dialog with that value. A
 * negative value disables the sign-in button, and its magnitude is the number of days drawn as
 * signed. A successful sign-in replaces this dialog with a SignInAwardDialog for the returned day.
 * Closing through the close button or a bad image list asks MainActivity for its next dialog;
 * after a sign-in, that request comes from the award dialog's dismiss instead.
 */
package com.velvabex.zww.biz.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.ClientManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.Handlers;
import com.yinuo.wawaji.R;

import java.util.List;

public class SignInDialog extends Dialog{
    private static final String TAG = "SignInDialog";

    private int mSignInDays;
    private Context mContext;

    @BindView(R.id.signInCount)
    TextView mSignInDayCount;

    @BindView(R.id.day_1)
    SimpleDraweeView mDay1;

    @BindView(R.id.day_2)
    SimpleDraweeView mDay2;

    @BindView(R.id.day_3)
    SimpleDraweeView mDay3;

    @BindView(R.id.day_4)
    SimpleDraweeView mDay4;

    @BindView(R.id.day_5)
    SimpleDraweeView mDay5;

    @BindView(R.id.day_6)
    SimpleDraweeView mDay6;

    @BindView(R.id.day_7)
    SimpleDraweeView mDay7;

    @BindView(R.id.btn_sign_in)
    TextView mBtnSignIn;

    public SignInDialog(@NonNull Context context, int signInDays) {
        super(context, R.style.share_dialog);
        mSignInDays = signInDays;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in);
        ButterKnife.bind(this);
        setCancelable(false);

        // The sign is stripped for display, so -3 and 3 both show three days as signed.
        int days = Math.abs(mSignInDays);
        mSignInDayCount.setText(String.format(getContext().getString(R.string.sign_in_count), days));

        final List<String> signNotList = ClientManager.getInstance().getSignNotUrl();
        final List<String> signedList = ClientManager.getInstance().getSignedUrl();
        if (mSignInDays < 0) {
            // setClickable(false) holds here only because ButterKnife.bind already ran.
            // setOnClickListener makes a view clickable again, so binding after this line would
            // re-enable the button.
            mBtnSignIn.setText("已签到");
            mBtnSignIn.setClickable(false);
        } else {
            mBtnSignIn.setText("签到");
            mBtnSignIn.setClickable(true);
        }

        // Both lists must hold one URL per day. Day n shows the signed image once days >= n. With
        // days = 3, day_1 to day_3 use signedList and day_4 to day_7 use signNotList.
        if (signNotList != null && signNotList.size() == 7 && signedList != null && signedList.size() == 7) {
            mDay1.setImageURI(days < 1 ? signNotList.get(0) : signedList.get(0));
            mDay2.setImageURI(days < 2 ? signNotList.get(1) : signedList.get(1));
            mDay3.setImageURI(days < 3 ? signNotList.get(2) : signedList.get(2));
            mDay4.setImageURI(days < 4 ? signNotList.get(3) : signedList.get(3));
            mDay5.setImageURI(days < 5 ? signNotList.get(4) : signedList.get(4));
            mDay6.setImageURI(days < 6 ? signNotList.get(5) : signedList.get(5));
            mDay7.setImageURI(days < 7 ? signNotList.get(6) : signedList.get(6));
        } else {
            // Posted: while onCreate runs the dialog does not count as showing yet. Closing also
            // asks for the next dialog.
            Handlers.postMain(new Runnable() {
                @Override
                public void run() {
                    onClose();
                }
            });
        }
    }

    @OnClick(R.id.btn_sign_in)
    void onSignIn() {
        signIn();
    }

    @OnClick(R.id.btn_close)
    void onClose() {
        // dismiss is skipped when the dialog is not showing, but MainActivity is still asked for
        // its next dialog either way.
        dismiss();

        if (mContext != null) {
            if (mContext instanceof MainActivity) {
                ((MainActivity)mContext).popAndShowDialog();
            }
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * On success the account is refreshed, the award dialog is shown for the returned day, and
     * this dialog is dismissed directly. popAndShowDialog is not called here; the award dialog
     * calls it when it closes.
     */
    private void signIn() {
        ServiceManager.getInstance().signIn(new DefaultCallback<Integer>(mContext) {
            @Override
            protected void onDataSuccess(Integer day) {
                ServiceManager.getInstance().getAccount();
                SignInAwardDialog dialog = new SignInAwardDialog(mContext, day);
                dialog.show();
                SignInDialog.this.dismiss();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
            }
        });
    }

    /**
     * Does nothing for contexts that are not a BaseActivity, since the HUD calls need one. The HUD
     * is hidden on both success and failure.
     */
    public static void popDialog(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).showHUD("");
            ServiceManager.getInstance().getSignInStatus(new DefaultCallback<Integer>(context) {
                @Override
                protected void onDataSuccess(Integer data) {
                    ((BaseActivity)context).dismissHUD();
                    SignInDialog dialog = new SignInDialog(context, data);
                    dialog.show();
                }

                @Override
                public void onException(int code, String reason) {
                    super.onException(code, reason);
                    ((BaseActivity)context).dismissHUD();
                }
            });
        }
    }
}
