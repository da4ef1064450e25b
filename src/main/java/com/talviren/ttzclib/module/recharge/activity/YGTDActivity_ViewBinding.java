/*
 * Looks up the views of a YGTDActivity inside a source view, stores twenty of them into the
 * activity's fields, and sends clicks on thirteen of them to the activity's one onClick method,
 * which must tell them apart by the view it receives. The constructor does all binding at once,
 * and unbind undoes it by nulling the activity's fields, detaching every listener and dropping its
 * own references. The view fields kept here exist so unbind can reach each clicked view, including
 * those the activity holds no field for. A binding can be cleared only once, and a second unbind
 * throws IllegalStateException.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class YGTDActivity_ViewBinding<T extends YGTDActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each view field of this form keeps one clickable view so unbind can remove its listener; this
   * one holds the view found under iv_alipay_hint.
   */
  private View view2131493137;

  private View view2131493153;

  private View view2131493004;

  private View view2131493005;

  private View view2131493002;

  private View view2131493470;

  private View view2131493472;

  private View view2131493473;

  private View view2131493474;

  private View view2131493471;

  private View view2131493538;

  private View view2131492923;

  private View view2131493138;

  @UiThread
  public YGTDActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle_007 = Utils.findRequiredViewAsType(source, R.id.tvTitle_007, "field 'tvTitle_007'", TextView.class);
    // A scratch variable reused for every view that needs a listener, before the view is copied
    // into its own field.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_alipay_hint, "field 'iv_alipay_hint' and method 'onClick'");
    // castView checks the found view against ImageView and throws if the type differs, so the
    // layout and the field type must agree.
    target.iv_alipay_hint = Utils.castView(view, R.id.iv_alipay_hint, "field 'iv_alipay_hint'", ImageView.class);
    view2131493137 = view;
    // DebouncingOnClickListener swallows a click that follows another too closely, so a quick
    // double tap calls onClick once; the listener holds target, which is why unbind must detach
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_weixin_hint, "field 'iv_weixin_hint' and method 'onClick'");
    target.iv_weixin_hint = Utils.castView(view, R.id.iv_weixin_hint, "field 'iv_weixin_hint'", ImageView.class);
    view2131493153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_ygtd_time, "field 'et_ygtd_time' and method 'onClick'");
    target.et_ygtd_time = Utils.castView(view, R.id.et_ygtd_time, "field 'et_ygtd_time'", TextView.class);
    view2131493004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_ygtd_true_name, "field 'et_ygtd_true_name' and method 'onClick'");
    target.et_ygtd_true_name = Utils.castView(view, R.id.et_ygtd_true_name, "field 'et_ygtd_true_name'", EditText.class);
    view2131493005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_money_number, "field 'et_money_number' and method 'onClick'");
    target.et_money_number = Utils.castView(view, R.id.et_money_number, "field 'et_money_number'", EditText.class);
    view2131493002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views are for display only: they are stored on the activity but get no listener, so
    // unbind only nulls their fields.
    target.tv_ygtd_acount_2 = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_acount_2, "field 'tv_ygtd_acount_2'", TextView.class);
    target.tv_ygtd_name_2 = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_name_2, "field 'tv_ygtd_name_2'", TextView.class);
    target.tv_zhihang_name = Utils.findRequiredViewAsType(source, R.id.tv_zhihang_name, "field 'tv_zhihang_name'", TextView.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_ygtd_acount_1 = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_acount_1, "field 'tv_ygtd_acount_1'", TextView.class);
    target.tv_ygtd_name_1 = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_name_1, "field 'tv_ygtd_name_1'", TextView.class);
    target.tv_ygtd_acount = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_acount, "field 'tv_ygtd_acount'", TextView.class);
    target.tv_ygtd_name = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_name, "field 'tv_ygtd_name'", TextView.class);
    // The part_of_ views are taken as plain View with no type check, so any view type under those
    // ids is accepted.
    target.part_of_alipay = Utils.findRequiredView(source, R.id.part_of_alipay, "field 'part_of_alipay'");
    target.part_of_weixin = Utils.findRequiredView(source, R.id.part_of_weixin, "field 'part_of_weixin'");
    target.part_of_bank = Utils.findRequiredView(source, R.id.part_of_bank, "field 'part_of_bank'");
    target.tv_ygtd_true_namee = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_true_namee, "field 'tv_ygtd_true_namee'", TextView.class);
    target.tv_ygtd_hint_1 = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_hint_1, "field 'tv_ygtd_hint_1'", TextView.class);
    target.tv_ygtd_hint = Utils.findRequiredViewAsType(source, R.id.tv_ygtd_hint, "field 'tv_ygtd_hint'", TextView.class);
    // From here on, views get a listener but no activity field, so each view can be reached only
    // through this binding's field.
    view = Utils.findRequiredView(source, R.id.tv_fuzhi_alipay_1, "method 'onClick'");
    view2131493470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fuzhi_alipay_2, "method 'onClick'");
    view2131493472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fuzhi_weixin_1, "method 'onClick'");
    view2131493473 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fuzhi_weixin_2, "method 'onClick'");
    view2131493474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fuzhi_alipay_1_2, "method 'onClick'");
    view2131493471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ygtd_acount_2_2, "method 'onClick'");
    view2131493538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_commit and iv_back_title_007 also feed the shared onClick, so that method receives them
    // like every other click here and has to tell them apart from the passed view.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    view2131492923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_title_007, "method 'onClick'");
    view2131493138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper means an overriding unbind must still call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, since target is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets it drop its view references once the binding is cleared.
    target.tvTitle_007 = null;
    target.iv_alipay_hint = null;
    target.iv_weixin_hint = null;
    target.et_ygtd_time = null;
    target.et_ygtd_true_name = null;
    target.et_money_number = null;
    target.tv_ygtd_acount_2 = null;
    target.tv_ygtd_name_2 = null;
    target.tv_zhihang_name = null;
    target.tv_bank_name = null;
    target.tv_ygtd_acount_1 = null;
    target.tv_ygtd_name_1 = null;
    target.tv_ygtd_acount = null;
    target.tv_ygtd_name = null;
    target.part_of_alipay = null;
    target.part_of_weixin = null;
    target.part_of_bank = null;
    target.tv_ygtd_true_namee = null;
    target.tv_ygtd_hint_1 = null;
    target.tv_ygtd_hint = null;

    // Each listener is removed before its view reference is dropped; otherwise the view would keep
    // the anonymous listener, and through it the activity.
    view2131493137.setOnClickListener(null);
    view2131493137 = null;
    view2131493153.setOnClickListener(null);
    view2131493153 = null;
    view2131493004.setOnClickListener(null);
    view2131493004 = null;
    view2131493005.setOnClickListener(null);
    view2131493005 = null;
    view2131493002.setOnClickListener(null);
    view2131493002 = null;
    view2131493470.setOnClickListener(null);
    view2131493470 = null;
    view2131493472.setOnClickListener(null);
    view2131493472 = null;
    view2131493473.setOnClickListener(null);
    view2131493473 = null;
    view2131493474.setOnClickListener(null);
    view2131493474 = null;
    view2131493471.setOnClickListener(null);
    view2131493471 = null;
    view2131493538.setOnClickListener(null);
    view2131493538 = null;
    view2131492923.setOnClickListener(null);
    view2131492923 = null;
    view2131493138.setOnClickListener(null);
    view2131493138 = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
