/*
 * Login screen that first fetches platform config, uses it to reveal a test-login button for
 * whitelisted builds and to check for an app upgrade. The result is an update prompt, a direct
 * jump to the main screen for an account already logged in, or a wait on the login screen. Weixin
 * login starts in WeixinManager, and its result returns as an EventWeixinAuth on the main thread,
 * whose code is exchanged with the server in login. The progress HUD shown in onCreate stays up
 * through the upgrade check and is dismissed by whichever branch ends it. Download failures arrive
 * as EventUpdateResult, and a retry dialog fetches the config again.
 */
package com.velvabex.zww.biz.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.PlatConfig;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.MyApplication;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.main.MainActivity;
import com.velvabex.zww.biz.web.CommonWebViewActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventUpdateResult;
import com.velvabex.zww.eventbus.EventWeixinAuth;
import com.velvabex.zww.util.AppUtil;
import com.velvabex.zww.util.LogUtil;
import com.velvabex.zww.util.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WeixinManager;
import com.yuyh.library.EasyGuide;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    @BindView(R.id.login_btn)
    ImageView btnWXLogin;
    @BindView(R.id.login_test)
    public ImageView testLogin;
    @BindView(R.id.login_agreement)
    TextView agreement;
    EasyGuide easyGuide;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_login;
    }

    /**
     * Only starts the Weixin flow; the outcome comes back later through onMessageEvent, not from
     * this call.
     */
    @OnClick(R.id.login_btn)
    void weixinLogin() {
        WeixinManager.getInstance().login();
    }

    @OnClick(R.id.login_agreement)
    void login_agreement(View view) {
        // The agreement page URL is the server base URL with a fixed relative path appended.
        CommonWebViewActivity.startActivity(this, UrlConstants.getServerUrl() + "file/v1/zw/html/xieyi.html");
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化友盟推送相关操作
        PushAgent.getInstance(this).onAppStart();
        SpannableString msp = new SpannableString("登录注册表示同意用户协议与隐私条款");
        agreement.setText(msp);
        //测试登陆按钮默认不显示
        testLogin.setVisibility(View.GONE);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener removes itself on the first global layout pass, so it runs at most once; at
        // or below JELLY_BEAN the older removeGlobalOnLayoutListener name is used.
        btnWXLogin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    btnWXLogin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    btnWXLogin.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // This HUD stays up until the config callback, checkUpdate, the update dialog's cancel
        // button or an error dismisses it.
        showHUD("");
        //申请文件读写权限
        requestPermissions();
        // The callback is built with the application context, not this activity.
        ServiceManager.getInstance().getPlatConfig(new DefaultCallback<List<PlatConfig>>(MyApplication.getContext()) {
            @Override
            protected void onDataSuccess(List<PlatConfig> data) {
                // Records whether checkUpdate has taken over dismissing the HUD; for example a
                // config holding only kAndroidTestUUID leaves it false, so the HUD is dismissed at
                // the end.
                boolean upgrade = false;
                if (data != null && data.size() > 0) {
                    for (PlatConfig config : data) {
                       //测试账号登陆逻辑
                       if(config.getName().equals("kAndroidTestUUID")){
                           // Kept when the meta-data lookup throws, including when the app has no
                           // meta-data bundle and getString is called on null.
                           String versionuuid ="CLIENT_UUID_DEFAULT";
                           try {
                               ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                               versionuuid=appInfo.metaData.getString("CLIENT_UUID", "CLIENT_UUID_DEFAULT");
                           } catch (Exception e) {
                               e.printStackTrace();
                           }
                           //测试登陆只对白名单用户开通，所以这里需要判断一下
                           if(config.getValue().contains(versionuuid) ||config.getValue().equals(versionuuid)){
                               findViewById(R.id.login_test).setVisibility(View.VISIBLE);
                           }else {
                               findViewById(R.id.login_test).setVisibility(View.GONE);
                           }
                       }
                       //更新逻辑
                        if (config.getName().equals("kAndroidUpgrade")) {
                            //检查更新
                            upgrade = true;
                            // From here checkUpdate owns the HUD: each of its branches dismisses
                            // it or hands it to the update dialog.
                            checkUpdate(config.getValue());
                        }
                    }
                }
                if (!upgrade) {
                    dismissHUD();
                }
            }

            @Override
            public void onException(int code, String reason) {
                // The base callback's own error handling runs first, then the HUD is cleared so
                // the screen is usable again.
                super.onException(code, reason);
                dismissHUD();
                ToastUtil.show(LoginActivity.this, "数据加载失败");
            }

        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        //收到微信授权结果通知
        if (event instanceof EventWeixinAuth) {
            EventWeixinAuth weixinAuthEvent = (EventWeixinAuth) event;
            // Only events with type 2 are handled; errCode 0 carries the code to exchange, 1 is
            // shown as a cancel, and any other value as a failure.
            if (weixinAuthEvent.type == 2) {
                if (weixinAuthEvent.errCode == 0) {
                    login(weixinAuthEvent.code);
                } else if (weixinAuthEvent.errCode == 1) {
                    ToastUtil.show(getContext(), "用户取消登录");
                } else {
                    ToastUtil.show(getContext(), "用户登录失败");
                }
            }
        }else if(event instanceof EventUpdateResult){
           EventUpdateResult eventUpdateResult = (EventUpdateResult)event;
           // Only a failed download is handled; a successful result event does nothing here.
           if(!eventUpdateResult.result){
               Toast.makeText(this, "下载失败",
                       Toast.LENGTH_LONG).show();
               AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
               builder.setTitle("提示");
               builder.setMessage("下载安装包失败，请检查网络后点击\"更新\"重试。");
               builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                    // The retry fetches the config again instead of reusing the earlier URL, so
                    // checkUpdate compares versions anew and may show the update dialog again.
                    ServiceManager.getInstance().getPlatConfig(new DefaultCallback<List<PlatConfig>>(MyApplication.getContext()) {
                    @Override
                    protected void onDataSuccess(List<PlatConfig> data) {
                        if (data != null) {
                            for (PlatConfig config : data) {
                                if (config.getName().equals("kAndroidUpgrade")) {
                                    //检查更新
                                    checkUpdate(config.getValue());
                                }
                            }
                        }
                     }
                    });
               }
             });
             // Not cancelable, so the dialog closes only through the retry button.
             builder.setCancelable(false);
             builder.create().show();
           }
        }

    }

    private void login(String code) {
        showHUD("正在登录...");
        ServiceManager.getInstance().login(code, new DefaultCallback<String>(this) {
            @Override
            protected void onDataSuccess(String data) {
                dismissHUD();
                // Stays 0 if the response is not valid JSON or has no newRegister, since optInt
                // returns 0 for a missing key.
                int newRegiter = 0;
                try {
                    JSONObject json = new JSONObject(data);
                    newRegiter = json.optJSONObject("user").optInt("newRegister");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The newRegiter value is passed on to MainActivity, and finish removes the login
                // screen from the back stack.
                MainActivity.startActivityFromWXLogin(LoginActivity.this, newRegiter);
                finish();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                dismissHUD();
                ToastUtil.show(LoginActivity.this, "登录失败");
            }
        });
    }
    //测试登录逻辑
    private void testlogin(String username ,String password,String authtype) {
        // The HUD is dismissed in both the success and the failure callback.
        showHUD("测试登录...");
        /**非微信登录类型，用户名，密码登录*/
        ServiceManager.getInstance().login(username,password,authtype,new DefaultCallback<Void>(this) {
            @Override
            protected void onDataSuccess(Void data) {
                dismissHUD();
                MainActivity.startActivity(getContext());
                finish();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                dismissHUD();
            }
        });
    }

    @OnClick(R.id.login_test)
    void testweixinLogin() {
        // The username is the first group of a random UUID, eight hex digits such as "3f2a9c1e",
        // so each tap tries a new account name.
        testlogin(UUID.randomUUID().toString().split("-")[0],"password","username");
    }

    //检查更新逻辑
    private void checkUpdate(String apkconfig){

            // The apkconfig is a JSON object; a missing versionCode reads as 0 through optInt, so
            // no update is offered.
            try {
                final JSONObject json = new JSONObject(apkconfig);
                // For example an installed version code of 12 against a configured 13 shows the
                // update dialog; 13 against 13 goes to the else branch.
                if (AppUtil.getPackageVersionCode(this) < json.optInt("versionCode")) {
                    LogUtil.d("LoginActivity", "there is a new version.");
                    final String url = json.optString("apkUrl");
                    final String title = json.optString("updateTitle");
                    final String desc = json.optString("changeLog");
                    final boolean forced = json.optBoolean("forced");
                    //提示用户更新APK
                    alertUpdate(url,title,desc,forced);
                }else {
                    // With no update, a logged-in account is refreshed from the server and sent to
                    // the main screen; otherwise the user stays here to log in.
                    if (AccountManager.getInstance().isLogin()) {
                        //无更新
                        ServiceManager.getInstance().getUserInfo(AccountManager.getInstance().getUserId(), new DefaultCallback<UserInfo>(this) {
                            @Override
                            protected void onDataSuccess(UserInfo data) {
                                dismissHUD();
                                // User info is stored before MainActivity starts.
                                AccountManager.getInstance().setUserInfo(data);
                                MainActivity.startActivity(LoginActivity.this);
                                LoginActivity.this.finish();
                            }

                            @Override
                            public void onException(int code, String reason) {
                                super.onException(code, reason);
                                dismissHUD();
                            }
                        });
                    }else {
                        dismissHUD();
                    }
                }
            } catch (JSONException e) {
                // A config value that is not valid JSON skips the update check and just clears the
                // HUD, leaving the login screen in place.
                e.printStackTrace();
                dismissHUD();
            }
        }
        //提示用户更新
        private void alertUpdate(final String url,String title,String desc,boolean forced){
            // Title and message come straight from updateTitle and changeLog in the config.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(desc);
            //判断是否可以取消更新
            if (!forced) {
                // A cancel button is added only for non-forced updates, so a forced update can
                // only be accepted.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭更新提示对话框
                        dialog.dismiss();
                        // 取消更新
                        Toast.makeText(LoginActivity.this, "取消更新。",
                                Toast.LENGTH_LONG).show();
                        // Cancelling clears the HUD; accepting leaves it up while the download
                        // runs.
                        dismissHUD();
                    }
                });
            }
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //开始下载新版本
                    downloadApk(url);
                }
            });
            // Not cancelable, so the back key cannot dismiss a forced update.
            builder.setCancelable(false);
            builder.create().show();
        }

    /***下载新版本安装包
    * @param url 下载路径
    * */
    public void downloadApk(final String url) {
        // The download itself is left to UpdateDialog, which gets this activity, the URL and a
        // fixed name.
        UpdateDialog.downLoadApk(this, url, "kawaji");
    }

    private void requestPermissions() {
        // The permission request is tied to this activity.
        RxPermissions rxPermission = new RxPermissions(this);
        // requestEach emits one Permission per requested name, here just one; the result is only
        // logged, and nothing in the login flow waits on it.
        rxPermission
                .requestEach(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            Log.d(TAG, "Permission " + permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            Log.d(TAG, "Permission " + permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Log.d(TAG, "Permission " + permission.name + " is denied.");
                        }
                    }
                });
    }
}
