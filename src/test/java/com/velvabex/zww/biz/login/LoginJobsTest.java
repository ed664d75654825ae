/*
 * Runs the app's start-up and sign-in paths as a user would, against the server the base class
 * runs. These cover the timed splash, test and WeChat sign-in, the update offer and its download,
 * the agreement page, the storage permission request and a failed config fetch. Each screen is
 * opened from the intent the previous screen started, via start, and started reads the next launch
 * past the permission request the login screen makes on start. WeChat's replies are simulated by
 * handing response objects straight to WXEntryActivity.
 */
package com.velvabex.zww.biz.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvabex.zww.ServerTest;
import com.velvabex.zww.biz.SplashActivity;
import com.velvabex.zww.biz.main.MainActivity;
import com.velvabex.zww.biz.web.CommonWebViewActivity;
import com.velvabex.zww.data.UrlConstants;
import com.velvabex.zww.data.impl.AccountManager;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WXEntryActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServer;

/** The start and the sign-in jobs (issue 10), run as a user runs them. */
public class LoginJobsTest extends ServerTest {
    /**
     * This is the action of the intent the platform uses to ask for runtime permissions; next
     * skips intents that carry it.
     */
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String MAIN = MainActivity.class.getName();

    /**
     * Nothing has started at 1.9 s, but by 2.1 s the splash has started the login screen and is
     * finishing. The first dialog the login screen shows is the HUD, which must close once the
     * config loads.
     */
    @Test
    public void splashOpensLoginAfterTwoSecondsAndConfigEndsTheHud() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        start(LoginActivity.class, shadowOf(splash).getNextStartedActivity());
        Dialog hud = ShadowDialog.getShownDialogs().get(0);
        waitFor("the HUD to go", () -> !hud.isShowing());
    }

    @Test
    public void testLoginSignsInANewUserAndOpensMain() {
        LoginActivity login = start(LoginActivity.class, null);
        // The test-login button only becomes visible after the login screen's start-up work, so
        // the test waits for it.
        waitFor("login_test", () -> login.testLogin.getVisibility() == View.VISIBLE);
        click(login.testLogin);
        assertEquals(MAIN, started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(AccountManager.getInstance().getUserinfo().getNickName().startsWith("测试用户"));
    }

    @Test
    public void wechatAnswerWithCodeSignsInAndOpensMainWithNewRegister() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.login_btn)); // WeChat isn't installed: the request goes nowhere
        // An ERR_OK answer with a code completes the sign-in, and the new account makes main open
        // with newRegister set to 1.
        answerFromWechat(BaseResp.ErrCode.ERR_OK, "wxcode1");
        Intent main = started(login);
        assertEquals(MAIN, main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("newRegister", 0));
        assertTrue(login.isFinishing());
        assertTrue(AccountManager.getInstance().getUserinfo().getNickName().startsWith("微信用户"));
    }

    @Test
    public void wechatCancelledOrRefusedAnswerShowsWhy() {
        LoginActivity login = start(LoginActivity.class, null);
        // Each failed answer shows its own toast and leaves the user on the login screen, still
        // signed out.
        answerFromWechat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
        answerFromWechat(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("用户登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void signedInUserGoesStraightFromLoginToMain() {
        // The earlier sign-in leaves the account signed in, so the login screen opens main at once
        // for the same user.
        String name = signIn("again").getNickName();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(Duration.ofMillis(2000));
        LoginActivity login = start(LoginActivity.class, shadowOf(splash).getNextStartedActivity());
        assertEquals(MAIN, started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(name, AccountManager.getInstance().getUserinfo().getNickName());
    }

    @Test
    public void updateConfirmDownloadsItAndHandsItToTheInstaller() throws Exception {
        // The server advertises version 2, so the login screen offers an update that names it.
        server.setAdvertisedVersion(2);
        LoginActivity login = start(LoginActivity.class, null);
        AlertDialog offer = updateOffer("版本2");
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent install = started(login);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is written to the app's files dir and handed to the installer as a file-provider
        // content URI; its bytes must equal the file under stubs/files.
        assertEquals("content://com.yinuo.wawaji.fileprovider/files/kawaji.apk", install.getData().toString());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/update.apk")),
                Files.readAllBytes(new File(login.getFilesDir(), "kawaji.apk").toPath()));
    }

    @Test
    public void failedDownloadOffersRetryAndCancelStays() {
        server.setAdvertisedVersion(2);
        LoginActivity login = start(LoginActivity.class, null);
        AlertDialog offer = updateOffer("版本2");
        // The port is kept so the server can be started again where the app already points.
        int port = server.getPort();
        server.stop();
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // Once the download fails, a retry dialog replaces the offer as the latest dialog.
        waitFor("the retry dialog", () -> ShadowDialog.getLatestDialog() != offer);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        server = GameServer.start(port);
        // Offering version 3 shows that the retry ran the update check again instead of reusing
        // the first offer.
        server.setAdvertisedVersion(3);
        click(retry.getButton(DialogInterface.BUTTON_POSITIVE));
        click(updateOffer("版本3").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("取消更新。", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing()); // the HUD
        assertFalse(login.isFinishing());
        // Only the permission request may have been started, and next skips it.
        assertNull(next(login));
    }

    @Test
    public void agreementLinkOpensItsPageInTheWebView() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.login_agreement));
        Intent page = started(login);
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        CommonWebViewActivity web = start(CommonWebViewActivity.class, page);
        String url = server.baseUrl() + "file/v1/zw/html/xieyi.html";
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The screen's title shows the URL itself.
        assertEquals(url, text(web, R.id.title));
        // The page is also fetched directly, to check that the server sends the file under
        // stubs/files as UTF-8 HTML.
        try (Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals("text/html; charset=utf-8", served.header("Content-Type"));
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/xieyi.html")), served.body().bytes());
        }
    }

    @Test
    public void storagePermissionIsAskedOnLoginAndTheAnswerLogged() {
        LoginActivity login = start(LoginActivity.class, null);
        // The login screen asks for storage permission on start, and the request shows up as an
        // activity started for a result.
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ASK_PERMISSIONS, ask.intent.getAction());
        String[] names = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(names, ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // The system's answer: granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // The grant is set on the application and the result is delivered with the names and
        // results extras the platform uses, so the screen's permission callback runs and logs the
        // outcome.
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        idle();
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").stream().anyMatch(
                l -> l.msg.equals("Permission android.permission.WRITE_EXTERNAL_STORAGE is granted.")));
    }

    @Test
    public void failedConfigFetchShowsDataLoadFailed() {
        // Points the app at port 1 on the loopback address, where the config fetch is expected to
        // fail.
        System.setProperty(UrlConstants.SERVER_PROPERTY, "http://127.0.0.1:1/");
        start(LoginActivity.class, null);
        waitFor("the toast", () -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The HUD must close on failure as well as on success.
        assertFalse("the HUD", ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is on screen when
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** WeChat's answer to the auth request, as WXEntryActivity gets it. */
    private static void answerFromWechat(int errCode, String code) {
        WXEntryActivity entry = start(WXEntryActivity.class, null);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        // Idles so any work the entry screen posts runs before the caller checks toasts or started
        // screens.
        idle();
    }

    /** The update dialog once it shows, its text naming the version. */
    private static AlertDialog updateOffer(String version) {
        // Waits for a showing AlertDialog whose message names the version, so an earlier offer
        // still on top doesn't match.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains(version));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The next activity the screen started, past the system's permission request, or null. */
    private static Intent next(Activity from) {
        Intent next;
        // The empty loop drains permission-request intents and stops at the first other intent, or
        // at null when none is left.
        while ((next = shadowOf(from).getNextStartedActivity()) != null && ASK_PERMISSIONS.equals(next.getAction())) {
        }
        return next;
    }

    private static Intent started(Activity from) {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = next(from)) != null);
        return next[0];
    }
}
