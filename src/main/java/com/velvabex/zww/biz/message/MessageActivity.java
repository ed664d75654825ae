/*
 * Shows a list of notices fetched once from the service when the screen is created. The activity
 * and its MessageAdapter share the same mList, so the callback only appends to that list and asks
 * the adapter to redraw. There is no paging or refresh.
 */
package com.velvabex.zww.biz.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;

import com.velvabex.zwsrv.app.model.NoticeInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.message.adapter.MessageAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.ServiceManager;
import com.velvabex.zww.util.ToastUtil;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView mListView;

    private MessageAdapter mAdapter;
    /**
     * Created with the activity and handed to the adapter by reference, so items added here are
     * exactly what the list view renders.
     */
    private List<NoticeInfo> mList = new ArrayList<>();

    public static final void startActivity(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mAdapter = new MessageAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        ServiceManager.getInstance().getNoticeList(new DefaultCallback<List<NoticeInfo>>(this) {
            @Override
            protected void onDataSuccess(List<NoticeInfo> data) {
                // A null result leaves the list empty without any message; only onException shows
                // the failure toast.
                if (data != null) {
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                dismissHUD();
                ToastUtil.show(MessageActivity.this, "数据加载失败");
            }
        });
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_message;
    }

}
