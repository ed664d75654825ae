/*
 * Lists a user's games in a ListView. The user id comes from the intent extra written by
 * startActivity, and the adapter shares mList. A single getGameList request fills that list when
 * the screen is created.
 */
package com.velvabex.zww.biz.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import butterknife.BindView;

import com.velvabex.zwsrv.app.model.GameInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.my.adapter.GameListAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.GameManager;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView mListView;

    private GameListAdapter mAdapter;
    private List<GameInfo> mList = new ArrayList<>();

    public static final void startActivity(Context context, int userId) {
        Intent intent = new Intent(context, GameListActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();

        // Without the extra the id defaults to 0, which is still sent to getGameList.
        int userId = getIntent().getIntExtra("userId", 0);
        mAdapter = new GameListAdapter(this, mList);
        mListView.setAdapter(mAdapter);

        GameManager.getInstance().getGameList(userId, true,
                new DefaultCallback<List<GameInfo>>(this) {
                    @Override
                    protected void onDataSuccess(List<GameInfo> data) {
                        // Null and empty results both leave the list untouched. Errors go to
                        // DefaultCallback's own onException, since none is overridden here.
                        if (data != null && data.size() > 0) {
                            mList.addAll(data);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_gamelist;
    }

}
