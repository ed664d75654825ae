/*
 * Wires the dialog's three text fields and two click targets from a source view, sending clicks
 * through debouncing listeners to the dialog's handler methods. The constructor assigns everything
 * at once; unbind clears the fields, detaches the listeners and drops the target, and may run only
 * once.
 */
package com.velvabex.zww.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

public class ShipmentsDialog_ViewBinding<T extends ShipmentsDialog> implements Unbinder {
	protected T target;

	private View confirmView;

	private View goMainView;

	@UiThread
	public ShipmentsDialog_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent or the view is not a TextView, so a mismatched
		// layout fails at bind time.
		target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleText'", TextView.class);
		target.mFreeShippingText = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'mFreeShippingText'", TextView.class);
		target.mShippingFeeText = Utils.findRequiredViewAsType(source, R.id.text_2, "field 'mShippingFeeText'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.confirm, "method 'onBtnConfirm'");
		confirmView = view;
		// The debouncing listener suppresses rapid repeat clicks, so a fast double tap calls the
		// handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBtnConfirm();
			}
		});
		view = Utils.findRequiredView(source, R.id.go_main, "method 'onBtnGoMain'");
		goMainView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onBtnGoMain();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already null and throws instead of passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTitleText = null;
		target.mFreeShippingText = null;
		target.mShippingFeeText = null;

		// Listeners are removed before the view references are dropped, so the views stop pointing
		// back at the dialog.
		confirmView.setOnClickListener(null);
		confirmView = null;
		goMainView.setOnClickListener(null);
		goMainView = null;

		this.target = null;
	}
}
