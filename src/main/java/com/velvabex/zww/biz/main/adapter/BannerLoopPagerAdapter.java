package com.velvabex.zww.biz.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velvabex.zwsrv.app.model.RedirectInfo;
import com.velvabex.zww.biz.web.CommonWebViewActivity;
import com.velvabex.zww.widget.rollviewpager.RollPagerView;
import com.yinuo.wawaji.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner's pages: one picture per RedirectInfo; a tap opens its page, if it has one.
 * RollPagerView rolls through them and back to the first.
 */
public class BannerLoopPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<RedirectInfo> mList = new ArrayList<>();

    public BannerLoopPagerAdapter(RollPagerView rollPagerView, Context context) {
        mContext = context;
    }

    public void setData(List<RedirectInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RedirectInfo info = mList.get(position);
        SimpleDraweeView image = (SimpleDraweeView) View.inflate(mContext, R.layout.item_banner, null);
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            image.setImageURI(info.getImageUrl());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getUrl())) {
                    CommonWebViewActivity.startActivity(mContext, info.getUrl());
                }
            }
        });
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after setData.
        return POSITION_NONE;
    }
}
