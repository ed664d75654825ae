/*
 * A themed dialog that shows three counts fixed at construction and offers two buttons. Confirm
 * passes the choice to the host activity when it is an AddressRequestActivity; both buttons then
 * close the dialog.
 */
package com.velvabex.zww.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velvabex.zww.biz.address.AddressRequestActivity;
import com.yinuo.wawaji.R;

import java.util.Locale;

public class ShipmentsDialog extends Dialog {

	@BindView(R.id.title)
	TextView mTitleText;

	@BindView(R.id.text_1)
	TextView mFreeShippingText;

	@BindView(R.id.text_2)
	TextView mShippingFeeText;

	private int mFreeNum = 0;
	private int mShipFee = 0;
	private int mCount = 0;
	private final Context mContext;

	public ShipmentsDialog(@NonNull Context context, int freenum, int shipfee, int count) {
		super(context, R.style.share_dialog);
		mContext = context;
		mFreeNum = freenum;
		mShipFee = shipfee;
		mCount = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shipments);
		// Binding must follow setContentView so the annotated TextViews come from the inflated
		// layout; the setText calls below rely on them.
		ButterKnife.bind(this);
		// Shows mFreeNum minus mCount, e.g. 5 and 2 give 3; the value is not clamped, so count 6
		// against 5 prints -1.
		mTitleText.setText(String.format(Locale.CHINESE, "多抓%d个娃娃免邮费", mFreeNum - mCount));
		mFreeShippingText.setText(String.format(Locale.CHINESE, "%d个娃娃就可以包邮", mFreeNum));
		mShippingFeeText.setText(String.format(Locale.CHINESE, "只发%d个娃娃需要支付%d积分作为邮费", mCount, mShipFee));
	}

	@OnClick(R.id.confirm)
	void onBtnConfirm() {
		// Only an AddressRequestActivity context receives the confirmation; any other host just
		// sees the dialog close.
		if (mContext instanceof AddressRequestActivity) {
			((AddressRequestActivity) mContext).confirmShipments();
		}
		dismiss();
	}

	@OnClick(R.id.go_main)
	void onBtnGoMain() {
		dismiss();
	}
}
