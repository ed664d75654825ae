/*
 * Shows the signed-in user's own profile page. In onCreate it fills the avatar, name, ID and coin
 * balance from the AccountManager singleton, and each tappable row opens another screen or dialog.
 * The click methods are called from the listeners that MyActivity_ViewBinding attaches. setCoins
 * runs once at creation and again whenever an EventAccountChange arrives on the main thread, so
 * the balance follows account changes while the page stays open.
 */
package com.velvabex.zww.biz.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.AccountInfo;
import com.velvabex.zwsrv.app.model.UserInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.address.AddressManagerActivity;
import com.velvabex.zww.biz.bill.BillActivity;
import com.velvabex.zww.biz.bill.MyPointActivity;
import com.velvabex.zww.biz.bill.RechargeDialog;
import com.velvabex.zww.biz.message.MessageActivity;
import com.velvabex.zww.biz.message.ServiceActivity;
import com.velvabex.zww.biz.my.dialog.InputCodeDialog;
import com.velvabex.zww.biz.my.dialog.InputCodeDialogTip;
import com.velvabex.zww.biz.setting.SettingActivity;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.dialog.InviteDialog;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventAccountChange;
import com.yinuo.wawaji.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyActivity extends BaseActivity {

    @BindView(R.id.avatar)
    SimpleDraweeView mAvatarView;

    @BindView(R.id.name)
    TextView mNameView;

    @BindView(R.id.userId)
    TextView mUserIdView;

    @BindView(R.id.count)
    TextView mCountView;

    /**
     * Takes no extras; everything shown is read from AccountManager, so the page always describes
     * the current account.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be bound once
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        initBack();
        // A null or empty avatar string falls back to the bundled ic_avatar drawable instead of
        // handing an empty URI to the image view.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getAvatar())) {
            mAvatarView.setImageURI(AccountManager.getInstance().getAvatar());
        } else {
            mAvatarView.setImageResource(R.drawable.ic_avatar);
        }

        mNameView.setText(AccountManager.getInstance().getUserName());
        // The ID is shown with an "ID:" prefix and no space, e.g. user 1024 appears as "ID:1024".
        mUserIdView.setText("ID:" + AccountManager.getInstance().getUserId());
        setCoins();
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_me;
    }

    @OnClick(R.id.my_manager)
    void clickManager() {
        AddressManagerActivity.startActivity(this);
    }


    /**
     * The header button and the list row share this handler, so both open the same recharge
     * dialog.
     */
    @OnClick({R.id.btn_recharge, R.id.item_recharge})
    void clickrechange() {
        RechargeDialog dialog = new RechargeDialog(this);
        dialog.show();
    }

    @OnClick(R.id.bill)
    void clickBill() {
        BillActivity.startActivity(this);
    }

    @OnClick(R.id.my_baby)
    void clickMyBaby() {
        MyBabyActivity.startActivity(this);
    }

    @OnClick(R.id.my_point)
    void clickMyPoint() {
        MyPointActivity.startActivity(this);
    }

    @OnClick(R.id.my_invite_code)
    void clickMyInviteCode() {
        InviteDialog.popDialog(this);
    }

    /**
     * Both dialogs are chosen from the cached UserInfo. A nonzero invitor ID means an inviter is
     * already recorded, so only the tip dialog is shown; zero opens the input dialog.
     */
    @OnClick(R.id.input_invite_code)
    void clickInputCode() {
        //如果之前有输入过，弹框提示
        UserInfo userInfo = AccountManager.getInstance().getUserinfo();
        if (userInfo.getInvitorId() != 0) {
            InputCodeDialogTip dialog = new InputCodeDialogTip(this);
            dialog.show();
        } else {
            InputCodeDialog dialog = new InputCodeDialog(this);
            dialog.show();
        }
    }

    @OnClick(R.id.message)
    void clickMessage() {
        MessageActivity.startActivity(this);
    }

    @OnClick(R.id.setting)
    void clickSetting() {
        SettingActivity.startActivity(this);
    }

    @OnClick(R.id.user_service)
    void clickUserService() {
        ServiceActivity.startActivity(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // Other event types reach this subscriber but are ignored; only account changes refresh
        // the balance.
        if (event instanceof EventAccountChange) {
            setCoins();
        }
    }

    /**
     * Reads the balance fresh on every call instead of caching it. For example, 25 available coins
     * shows "25币", and a null account info shows "0币" rather than leaving the old text.
     */
    private void setCoins() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null) {
            mCountView.setText(accountInfo.getAvailableCoins() + "币");
        } else {
            mCountView.setText("0币");
        }
    }

}
