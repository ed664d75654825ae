package com.velvabex.zww.biz.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvabex.zwsrv.app.model.AreaModel;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.AddressManager;
import com.velvabex.zww.widget.adapter.MyBaseAdapter;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, city and district in turn. The result's "data" holds the picked areas in that
 * order; a level without areas below it ends the pick early.
 */
public class PickAreaActivity extends BaseActivity {
    private static final String[] TITLES = {"选择省份", "选择城市", "选择区县"};

    private ArrayList<AreaModel> mPicked = new ArrayList<>();
    private List<AreaModel> mList = new ArrayList<>();
    private AreaAdapter mAdapter;
    private TextView mTitleView;

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PickAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_pick_area;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBack();
        mTitleView = (TextView) findViewById(R.id.title);
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new AreaAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaModel area = mList.get(position);
                mPicked.add(area);
                if (mPicked.size() == TITLES.length) {
                    finishWithResult();
                } else {
                    showLevel(area.getDistrictId());
                }
            }
        });
        showLevel(0);
    }

    private void showLevel(int parentId) {
        showHUD(null);
        AddressManager.getInstance().getAreas(parentId, new DefaultCallback<List<AreaModel>>(this) {
            @Override
            protected void onDataSuccess(List<AreaModel> data) {
                dismissHUD();
                if (data.isEmpty() && !mPicked.isEmpty()) {
                    finishWithResult();
                    return;
                }
                mTitleView.setText(TITLES[mPicked.size()]);
                mList.clear();
                mList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onException(int code, String reason) {
                super.onException(code, reason);
                dismissHUD();
            }
        });
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("data", mPicked);
        setResult(RESULT_OK, intent);
        finish();
    }

    private static class AreaAdapter extends MyBaseAdapter<AreaModel> {

        AreaAdapter(Context context, List<AreaModel> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_area, null);
            }
            ((TextView) convertView).setText(mList.get(position).getfName());
            return convertView;
        }
    }
}
