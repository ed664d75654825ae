/*
 * Shows a list of point account log entries in a ListView. The position passed to getInstance
 * travels through the fragment arguments into mPos, which picks the server query and is also
 * handed to PointAdapter. The adapter is built over the fragment's own mList, so each server
 * callback refills that list in place and notifies the adapter rather than replacing it.
 */
package com.velvabex.zww.biz.bill.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvabex.zwsrv.app.model.AccountLogInfo;
import com.velvabex.zww.biz.BaseFragment;
import com.velvabex.zww.biz.bill.adapter.PointAdapter;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.ServiceManager;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

public class MyPointFragment extends BaseFragment {
    /**
     * Defaults to 0 when the fragment has no arguments; 0 loads the earned list through
     * getPointList, and any other value loads spendPointList.
     */
    private int mPos;
    /**
     * This exact instance is shared with mAdapter, so it must only be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<AccountLogInfo> mList = new ArrayList<>();
    private ListView mListView;
    private PointAdapter mAdapter;

    /**
     * The position goes into the arguments bundle rather than a field so Android restores it when
     * it recreates the fragment.
     */
    public static MyPointFragment getInstance(int pos) {
        MyPointFragment fragment = new MyPointFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPos = getArguments().getInt("pos");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypoint, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        // The adapter must exist before initData runs, because the success callbacks call
        // mAdapter.notifyDataSetChanged.
        mAdapter = new PointAdapter(getActivity(), mList, mPos);
        mListView.setAdapter(mAdapter);
        initData();
        return view;
    }

    private void initData() {
        // For example getInstance(1) reaches the else branch and requests spendPointList.
        if (mPos == 0) {
            ServiceManager.getInstance().getPointList(new DefaultCallback<List<AccountLogInfo>>(getActivity()) {
                @Override
                protected void onDataSuccess(List<AccountLogInfo> data) {
                    // A null response leaves the current rows untouched; clearing before addAll
                    // keeps a reload from appending duplicates.
                    if (data != null) {
                        mList.clear();
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            ServiceManager.getInstance().spendPointList(new DefaultCallback<List<AccountLogInfo>>(getActivity()) {
                @Override
                protected void onDataSuccess(List<AccountLogInfo> data) {
                    if (data != null) {
                        mList.clear();
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
