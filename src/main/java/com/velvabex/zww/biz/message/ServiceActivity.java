/*
 * Support-contact screen that loads the platform config list on creation. It shows the
 * kPrefsWxServiceId entry in a text view, downloads the kPrefsWxServiceQRCodeImageUrl entry into
 * an image view, and lets the user copy the id. A loading HUD covers the request from getConfig
 * until either callback path dismisses it. On failure the service view is hidden and a toast is
 * shown.
 */
package com.velvabex.zww.biz.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.CommonUtils;
import com.velvabex.zww.util.Handlers;
import com.velvabex.zww.util.ToastUtil;
import com.velvabex.zww.util.thread.task.AsyncTask;
import com.yinuo.wawaji.R;

import java.util.List;

public class ServiceActivity extends BaseActivity {

    public static final void startActivity(Context context) {
        Intent intent = new Intent(context, ServiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        getConfig();
    }

    @BindView(R.id.invite_code)
    ImageView mQrcodeView;

    @BindView(R.id.weixin_id)
    TextView mWeixinId;

    @BindView(R.id.service)
    View service;

    /**
     * Downloads the bitmap on a background task and posts only the finished result to the main
     * thread, where Android requires view changes to happen. A null bitmap leaves the image view
     * as it was.
     */
    private void initImage(final String url) {
        AsyncTask.start(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = CommonUtils.getbitmap(url);
                if (bitmap != null) {
                    Handlers.postMain(new Runnable() {
                        @Override
                        public void run() {
                            mQrcodeView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }


    @Override
    public int provideLayout() {
        return R.layout.activity_service;
    }

    @OnClick(R.id.copy)
    void clickCopy() {
        // Copies whatever the id view shows at click time, so before the config arrives, or after
        // it fails, it copies the text the view already held.
        String value = mWeixinId.getText().toString();
        CommonUtils.copyText(value);
        ToastUtil.show(this, "复制成功");
    }

    private void getConfig() {
        showHUD("");
        ServiceManager.getInstance().getPlatConfig(new DefaultCallback<List<PlatConfig>>(this) {
            @Override
            protected void onDataSuccess(List<PlatConfig> data) {
                // Each entry is checked against both names. If a name occurs more than once, the
                // last id wins and each matching QR entry starts its own download.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getName().equals("kPrefsWxServiceId")) {
                        mWeixinId.setText(data.get(i).getValue());
                    }
                    if (data.get(i).getName().equals("kPrefsWxServiceQRCodeImageUrl")) {
                        initImage(data.get(i).getValue());
                    }
                }
                dismissHUD();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                dismissHUD();
                onNoData();
                service.setVisibility(View.GONE);
            }
        });
    }

    private void onNoData() {
        ToastUtil.show(this, "数据加载失败");
    }
}
