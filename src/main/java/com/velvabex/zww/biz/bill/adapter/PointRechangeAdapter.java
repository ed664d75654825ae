/*
 * Lists coin packages in a RecyclerView as selectable tiles, binding each row's views through
 * ButterKnife in ItemViewHolder. Tapping a tile stores its package in mCurrent and refreshes every
 * row, so only the chosen tile gets the selected background. Callers read the choice with
 * getCurrent or preset it with setCurrent. setCurrent does not refresh, so a preset shows only on
 * the next bind.
 */
package com.velvabex.zww.biz.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvabex.zwsrv.app.model.CoinInfo;
import com.yinuo.wawaji.R;

import java.util.List;

public class PointRechangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  private List<CoinInfo> mList;
  private CoinInfo mCurrent;

  public PointRechangeAdapter(Context context, List<CoinInfo> list) {
    mContext = context;
    mList = list;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rechange, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Skips positions outside the list and leaves whatever the holder showed before.
    if (position < 0 || position >= mList.size()) {
      return;
    }
    final CoinInfo rechangeVo = mList.get(position);
    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
    itemViewHolder.bind(rechangeVo);
  }

  @Override
  public int getItemCount() {
    return mList == null ? 0 : mList.size();
  }

  class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rechange_count)
    TextView count;
    @BindView(R.id.rechange_money)
    TextView money;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bind(final CoinInfo rechangeVo) {
      count.setText(rechangeVo.getBasicCoins() + "币");

      // This compares by reference, so a preset selection highlights only if it is the same
      // instance held in mList.
      if (mCurrent == rechangeVo) {
        itemView.setBackgroundResource(R.drawable.rechange_bg_selected);
      } else {
        itemView.setBackgroundResource(R.drawable.rechange_bg);
      }

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mCurrent = rechangeVo;
          // A full refresh is needed so the row selected before also redraws and loses its
          // highlight.
          notifyDataSetChanged();
        }
      });
    }
  }

  public CoinInfo getCurrent() {
    return mCurrent;
  }

  public void setCurrent(CoinInfo current) {
    this.mCurrent = current;
  }

}
