/*
 * Binds the withdrawal-password screen's views to its activity. The constructor finds the title,
 * both password fields, the back button and the set-password button in the given root view. It
 * stores the fields on the target and routes every click to target.onClick through a debouncing
 * listener. unbind clears the target's fields and all four listeners, and it may run only once.
 */
package com.talviren.ttzclib.module.recharge.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class DrawMoneyPassWordActivity_ViewBinding<T extends DrawMoneyPassWordActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners.
   */
  private View viewBack;

  private View viewSetPassword;

  private View viewPassword2;

  private View viewPassword1;

  @UiThread
  public DrawMoneyPassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain these ids.
    target.tvTitle_007 = Utils.findRequiredViewAsType(source, R.id.tvTitle_007, "field 'tvTitle_007'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_draw_money_password_1, "field 'et_draw_money_password_1' and method 'onClick'");
    target.et_draw_money_password_1 = Utils.castView(view, R.id.et_draw_money_password_1, "field 'et_draw_money_password_1'", EditText.class);
    viewPassword1 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_draw_money_password_2, "field 'et_draw_money_password_2' and method 'onClick'");
    target.et_draw_money_password_2 = Utils.castView(view, R.id.et_draw_money_password_2, "field 'et_draw_money_password_2'", EditText.class);
    viewPassword2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back and set-password views are found only for their clicks. No field of the target
    // holds them.
    view = Utils.findRequiredView(source, R.id.iv_back_title_007, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_set_password, "method 'onClick'");
    viewSetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle_007 = null;
    target.et_draw_money_password_1 = null;
    target.et_draw_money_password_2 = null;

    // Removing each listener drops its reference to the target, so the views no longer hold the
    // activity.
    viewPassword1.setOnClickListener(null);
    viewPassword1 = null;
    viewPassword2.setOnClickListener(null);
    viewPassword2 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSetPassword.setOnClickListener(null);
    viewSetPassword = null;

    this.target = null;
  }
}
