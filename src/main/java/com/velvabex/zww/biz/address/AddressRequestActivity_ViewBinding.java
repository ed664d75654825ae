package com.velvabex.zww.biz.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yinuo.wawaji.R;

/**
 * Binds AddressRequestActivity's views and wires save and the address picker. unbind undoes it.
 */
public class AddressRequestActivity_ViewBinding<T extends AddressRequestActivity> implements Unbinder {
  protected T target;

  private View view2131296436;

  private View view2131296428;

  @UiThread
  public AddressRequestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom, "field 'mBottomView'");
    target.mCheckAllView = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'mCheckAllView'", CheckBox.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountView'", TextView.class);
    target.mCostView = Utils.findRequiredViewAsType(source, R.id.cost, "field 'mCostView'", TextView.class);
    target.mDetailText = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'mDetailText'", TextView.class);
    target.mphoneText = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'mphoneText'", TextView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'mNameText'", TextView.class);
    target.mTextOfPostage = Utils.findRequiredViewAsType(source, R.id.text_of_postage, "field 'mTextOfPostage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'save'");
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.address_address, "method 'selectAddress'");
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.mBottomView = null;
    target.mCheckAllView = null;
    target.mCountView = null;
    target.mCostView = null;
    target.mDetailText = null;
    target.mphoneText = null;
    target.mNameText = null;
    target.mTextOfPostage = null;

    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;

    this.target = null;
  }
}
