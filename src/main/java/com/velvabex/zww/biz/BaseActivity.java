/*
 * Base class for the app's activities. In onCreate it optionally inflates and binds a layout,
 * tints the color, registers with EventBus and reports app start to UMeng push. onDestroy undoes
 * the binding and the registration. onResume and onPause report page timing to UMeng analytics. It
 * also holds one reusable progress HUD, handles the back button and offers keyboard helpers.
 * Subclasses customise it through provideLayout, getColor and onMessageEvent.
 */
package com.velvabex.zww.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yinuo.wawaji.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null until a subclass calls initBack.
     */
    protected View mBack;
    /**
     * At most one HUD at a time. Null means none has been created yet, or the last one was
     * dismissed.
     */
    private KProgressHUD mKProgressHUD;
    private Unbinder mUnbinder;


    protected void showSoftKeyBoard(Activity avitvity, View view) {
        InputMethodManager imm = (InputMethodManager) avitvity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, usually the main thread. The delayed dismissHUD closes whatever HUD is showing
     * at that moment, even one opened by a later call.
     */
    public void showHUD(String text, int hiddenAfterDelayMillis) {
        showHUD(text);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissHUD();
            }
        }, hiddenAfterDelayMillis);
    }

    public void showHUD(String text) {
        // Skipped once the activity is finishing or destroyed, so no dialog gets attached to a
        // window that is going away.
        if (!isFinished()) {
            if (mKProgressHUD == null) {
                // The label is set only when the HUD is created; null or empty text gives a
                // spinner with no label. A HUD that exists but is hidden is shown again with its
                // old label, and the new text is ignored.
                mKProgressHUD = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel((text == null || text.length() <= 0) ? null : text)
                        .setCancellable(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                // After this the reference is null, so the dismissHUD call that
                                // follows does nothing.
                                mKProgressHUD.dismiss();
                                mKProgressHUD = null;
                                dismissHUD();
                            }
                        }).show();
            } else if (!mKProgressHUD.isShowing()) {
                mKProgressHUD.show();
            }
        }
    }

    /**
     * Dropping the reference makes the next showHUD build a new HUD with its own label.
     */
    public void dismissHUD() {
        if (mKProgressHUD != null && mKProgressHUD.isShowing()) {
            mKProgressHUD.dismiss();
            mKProgressHUD = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means the subclass has no layout. Then nothing is bound, and mUnbinder stays null,
        // which onDestroy checks.
        if (provideLayout() != -1) {
            setContentView(provideLayout());
            mUnbinder = ButterKnife.bind(this);
        }
        setColor();
        // EventBus rejects registering a class that has no @Subscribe method; the base
        // onMessageEvent below lets every subclass register.
        EventBus.getDefault().register(this);
        PushAgent.getInstance(getContext()).onAppStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on the main thread. Subclasses override it to react to BaseEvent; the base version
     * ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissHUD();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        // Mirrors the register call in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public int provideLayout() {
        return -1;
    }

    /**
     * The current layout must contain a view with id back, or mBack is null and setting the
     * listener fails.
     */
    protected void initBack() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled here; a subclass that overrides onClick must call super to
        // keep back-to-finish.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public Context getContext() {
        return this;
    }

    public boolean isFinished() {
        // isDestroyed exists only from API 17, so older versions fall back to isFinishing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : isFinishing();
    }


    /**
     * Example: a subclass whose getColor returns 0 gets R.color.title_background; any nonzero
     * color int is used as given.
     */
    public void setColor() {
        int color = getColor();
        if (color == 0) {
            color = getResources().getColor(R.color.title_background);
        }
        CommonUtils.setColor(this, color);
    }

    /**
     * Subclasses return a color int to override the default; 0 means use title_background.
     */
    protected int getColor() {
        return 0;
    }
}
