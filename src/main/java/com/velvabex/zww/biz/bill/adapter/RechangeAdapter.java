/*
 * Shows recharge packages in a RecyclerView, with each row giving coins, price, bonus wording and
 * corner badges. Tapping a row starts a payment. It records the package, shows a HUD, asks
 * ServiceManager.pay for pay info, and passes the returned parameters to WeixinManager. The HUD
 * closes on either success or exception. Payment only starts when the context is a BaseActivity,
 * because the HUD and its cast need one.
 */
package com.velvabex.zww.biz.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvabex.zwsrv.app.model.CoinInfo;
import com.velvabex.zwsrv.app.model.PayInfo;
import com.velvabex.zww.biz.BaseActivity;
import com.velvabex.zww.biz.bill.RechargeDialog;
import com.velvabex.zww.data.DefaultCallback;
import com.velvabex.zww.data.impl.ServiceManager;
import com.yinuo.wawaji.R;
import com.yinuo.wawaji.wxapi.WeixinManager;

import java.util.List;

public class RechangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  private RechargeDialog mDialog;
  private List<CoinInfo> mList;
  /**
   * Set to the tapped package on click. Nothing redraws here, so it does not change row
   * backgrounds.
   */
  private CoinInfo mCurrent;

  public RechangeAdapter(Context context, RechargeDialog dialog, List<CoinInfo> list) {
    mContext = context;
    mList = list;
    mDialog = dialog;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rechange, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Ignores positions outside the list and leaves the holder's earlier content.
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
    @BindView(R.id.extra_coins)
    TextView extraCoins;
    @BindView(R.id.recommend_left)
    ImageView mLeft;
    @BindView(R.id.recommend_right)
    ImageView mRight;

    public ItemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void bind(final CoinInfo rechangeVo) {
      count.setText(rechangeVo.getBasicCoins() + "币");
      // The price is divided by 100 and rounded to a whole number, e.g. 600 gives "¥ 6" and 1999
      // (19.99) gives "¥ 20".
      money.setText(String.format("¥ %.0f", Float.valueOf(rechangeVo.getRmb()) / 100));

      // A flag of 1 picks the first-charge wording, and any other value picks the extra-bonus
      // wording. The same flag chooses the pay type in the click handler.
      if (rechangeVo.getChargeFristTime() == 1) {
        extraCoins.setText(String.format("首充送%d娃娃币", rechangeVo.getExtraCoins()));
      }else{
        extraCoins.setText(String.format("额外赠送%d娃娃币", rechangeVo.getExtraCoins()));
      }

      //设置标签图片
      if (rechangeVo.getLeftCornerMark() == 2) {
        mLeft.setImageResource(R.drawable.recommend_1);
        mLeft.setVisibility(View.VISIBLE);
      }else if(rechangeVo.getLeftCornerMark() == 1){
        mLeft.setImageResource(R.drawable.recommend_2);
        mLeft.setVisibility(View.VISIBLE);
      }else{
        // Marks other than 1 and 2 hide the left badge with INVISIBLE, which keeps its layout
        // space. This also clears a badge left on a recycled row.
        mLeft.setVisibility(View.INVISIBLE);
      }

      // Only mark 3 shows the right badge, and every other value hides it.
      if (rechangeVo.getRightCornerMark() == 3) {
        mRight.setVisibility(View.VISIBLE);
      }else{
        mRight.setVisibility(View.INVISIBLE);
      }



      // Returning false leaves the touch unconsumed, so click handling still runs and the click
      // listener below fires.
      itemView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return false;
        }
      });
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The selection is recorded even when the context is not a BaseActivity and no payment
          // follows.
          mCurrent = rechangeVo;

          if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showHUD("");
              //1：普通充值、4首充
              int type=1;
              // This turns the default pay type 1 into 4 when the package's first-charge flag is
              // 1.
              if(rechangeVo.getChargeFristTime() == 1){
                  type=4;
              }

              // The request is asynchronous, and the HUD stays up until one of the callbacks below
              // dismisses it.
              ServiceManager.getInstance().pay(type, rechangeVo.getChargeId(),
                  new DefaultCallback<PayInfo>(mContext) {
                    @Override
                    protected void onDataSuccess(PayInfo data) {
                      // The returned pay parameters go unchanged to WeixinManager before the HUD
                      // is dismissed.
                      WeixinManager.getInstance().pay(data.getPayParams());
                      ((BaseActivity) mContext).dismissHUD();
                    }

                    @Override public void onException(int code, String reason) {
                      // Runs DefaultCallback's own exception handling first, then closes the HUD
                      // so it does not stay on screen after a failed request.
                      super.onException(code, reason);
                      ((BaseActivity) mContext).dismissHUD();
                    }
                  });
          }
        }
      });
    }
  }

  public CoinInfo getCurrent() {
    return mCurrent;
  }

  /**
   * This does not refresh any rows.
   */
  public void setCurrent(CoinInfo current) {
    this.mCurrent = current;
  }

}
