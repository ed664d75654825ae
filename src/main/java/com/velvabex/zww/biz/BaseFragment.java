package com.velvabex.zww.biz;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velvabex.zww.eventbus.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment: the HUD and keyboard helpers of BaseActivity, and an EventBus registration from
 * onCreate to onDestroy.
 */
public class BaseFragment extends Fragment {
    protected void showSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyBoard() {
        FragmentActivity activity = getActivity();
        View view = activity == null ? null : activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The HUD of the hosting BaseActivity.
     */
    public void showHUD(String text) {
        if (!isFinished()) {
            ((BaseActivity) getActivity()).showHUD(text);
        }
    }

    public void dismissHUD() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissHUD();
        }
    }

    /**
     * True once the fragment has left its activity or the activity is going away.
     */
    public boolean isFinished() {
        FragmentActivity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onMessageEvent below gives every subclass a @Subscribe method, so registering never
        // throws.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissHUD();
        EventBus.getDefault().unregister(this);
    }
}
