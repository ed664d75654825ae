/*
 * Shows the user's available points and two tabbed pages of point records. onCreate shows a HUD
 * and requests the point list from ServiceManager. Only a non-null result creates the two
 * MyPointFragment pages (types 0 and 1), wraps them in MyPointAdapter and attaches them to the
 * ViewPager and TabLayout; the returned list itself is not passed on here. The point total is
 * refreshed by setCoins on create, on every resume and on each EventAccountChange, and the change
 * button opens PointRechangeActivity.
 */
package com.velvabex.zww.biz.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.bill.adapter.MyPointAdapter;
import com.velvabex.zww.biz.bill.fragment.MyPointFragment;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AccountManager;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.eventbus.BaseEvent;
import com.velvabex.zww.eventbus.EventAccountChange;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPointActivity extends BaseActivity {

    @BindView(R.id.point)
    TextView mPointView;

    @BindView(R.id.mypoint)
    View mypoint;

    @BindView(R.id.tab_layout)
    TabLayout mTabView;

    @BindView(R.id.view_pager)
    ViewPager mViewPage;

    /**
     * Both fragment fields stay null until the point list loads successfully, because they are
     * assigned only inside onDataSuccess.
     */
    MyPointFragment mPointgetFragment;
    MyPointFragment mPointCostFragment;

    MyPointAdapter mAdapter;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyPointActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        initData();
        setCoins();
    }

    private void initData() {
        showHUD(null);
        ServiceManager.getInstance().getPointList(new DefaultCallback<List<AccountLogInfo>>(this) {
            @Override
            protected void onDataSuccess(List<AccountLogInfo> data) {
                // On a null result no pager adapter is set and the tabs stay empty, but the HUD is
                // still dismissed below.
                if (data != null) {
                    // 0: 积分获取, 1: 积分消耗
                    mPointgetFragment = MyPointFragment.getInstance(0);
                    mPointCostFragment = MyPointFragment.getInstance(1);
                    List<Fragment> list = new ArrayList<>();
                    list.add(mPointgetFragment);
                    list.add(mPointCostFragment);
                    mTabView.setTabMode(TabLayout.MODE_FIXED);
                    // Links the tabs to the pager, and setTabsFromPagerAdapter then fills the tabs
                    // from the adapter set on the next lines.
                    mTabView.setupWithViewPager(mViewPage);
                    // The list order fixes the page order: page 0 holds the type-0 fragment and
                    // page 1 the type-1 fragment.
                    mAdapter = new MyPointAdapter(getSupportFragmentManager(), MyPointActivity.this, list);
                    mViewPage.setAdapter(mAdapter);
                    mTabView.setTabsFromPagerAdapter(mAdapter);
                }
                dismissHUD();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                dismissHUD();
                ToastUtil.show(MyPointActivity.this, "数据加载失败");
                // On failure the whole mypoint view is hidden instead of showing empty tabs.
                mypoint.setVisibility(View.GONE);
            }


        });
    }


    @OnClick(R.id.change)
    void clickChange() {
        PointRechangeActivity.startActivity(MyPointActivity.this);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_mypoint;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When PointRechangeActivity finishes and this screen returns to the front, this refresh
        // shows the changed point balance.
        setCoins();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof EventAccountChange) {
            setCoins();
        }
    }

    private void setCoins() {
        // getAccountInfo can return null, and then the previous text stays; otherwise the points
        // are shown as a plain number through string concatenation.
        if (null != AccountManager.getInstance().getAccountInfo()) {
            mPointView.setText(AccountManager.getInstance().getAccountInfo().getAvailablePoints() + "");
        }
    }
}
