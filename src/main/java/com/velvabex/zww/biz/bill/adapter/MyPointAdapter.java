/*
 * Pages between two fragments taken from the caller's list and titles them from the TITLES string
 * resources. The page count comes from TITLES, not from the list, so the list must hold at least
 * two fragments or getItem throws.
 */
package com.velvabex.zww.biz.bill.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yinuo.wawaji.R;

import java.util.List;

/**
 * 积分获取/消耗两个页面的adapter
 */
public class MyPointAdapter extends FragmentStatePagerAdapter {
  public static final int[] TITLES = new int[]{
          R.string.point_get, R.string.point_cost};

  private Context mContext;
  private List<Fragment> fragmentArrayList;
  public MyPointAdapter(FragmentManager fm, Context context, List<Fragment> fragmentArrayList) {
    super(fm);
    this.mContext = context;
    this.fragmentArrayList = fragmentArrayList;
  }

  @Override
  public Fragment getItem(int position) {
    return fragmentArrayList.get(position);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // getCount limits positions to 0 and 1, and the modulo keeps any other index inside TITLES.
    return mContext.getString(TITLES[position % TITLES.length]);
  }

  @Override
  public int getCount() {
    return TITLES.length;
  }

}
