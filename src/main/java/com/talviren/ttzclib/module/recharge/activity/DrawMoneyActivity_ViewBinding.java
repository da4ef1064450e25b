/*
 * Connects DrawMoneyActivity's annotated fields and its onClick handler to the views under a given
 * root, in the form ButterKnife.bind uses. The constructor looks up each required view and casts
 * it to the field's type. It routes clicks on the add-card link, amount field, next button and
 * back icon to target.onClick through debouncing listeners. The four view fields keep those views
 * so that unbind can detach the listeners; unbind clears everything and can run only once.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.module.recharge.mycustomview.ListViewInScrollView;

public class DrawMoneyActivity_ViewBinding<T extends DrawMoneyActivity> implements Unbinder {
  protected T target;

  /**
   * The views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View view7fd30327;

  private View view7fd30328;

  private View view7fd30301;

  private View view7fd300b8;

  @UiThread
  public DrawMoneyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.tvTitle_007 = Utils.findRequiredViewAsType(source, R.id.tvTitle_007, "field 'tvTitle_007'", TextView.class);
    target.lv_bank_card_info = Utils.findRequiredViewAsType(source, R.id.lv_bank_card_info, "field 'lv_bank_card_info'", ListViewInScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_drawmoney_way, "field 'addWay' and method 'onClick'");
    target.addWay = Utils.castView(view, R.id.tv_add_drawmoney_way, "field 'addWay'", TextView.class);
    view7fd30327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_draw_money, "field 'et_draw_money' and method 'onClick'");
    target.et_draw_money = Utils.castView(view, R.id.et_draw_money, "field 'et_draw_money'", EditText.class);
    view7fd30328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_money_btn_next, "field 'draw_money_btn_next' and method 'onClick'");
    target.draw_money_btn_next = Utils.castView(view, R.id.draw_money_btn_next, "field 'draw_money_btn_next'", Button.class);
    view7fd30301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon has no field in the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_back_title_007, "method 'onClick'");
    view7fd300b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding is released just once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle_007 = null;
    target.lv_bank_card_info = null;
    target.addWay = null;
    target.et_draw_money = null;
    target.draw_money_btn_next = null;

    view7fd30327.setOnClickListener(null);
    view7fd30327 = null;
    view7fd30328.setOnClickListener(null);
    view7fd30328 = null;
    view7fd30301.setOnClickListener(null);
    view7fd30301 = null;
    view7fd300b8.setOnClickListener(null);
    view7fd300b8 = null;

    // target is cleared last, which is what makes the one-time check above work.
    this.target = null;
  }
}
