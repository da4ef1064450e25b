/*
 * Connects DrawMoneyMessageDialog's fields to the views in its layout and routes their clicks to
 * its onClick. The constructor looks each view up by id, casts it to the field's type and stores
 * it; seven clickable views, including the close icon that has no field, also get a listener and
 * are kept in private fields so unbind can detach them. unbind clears the dialog's fields, removes
 * the listeners, then drops the target; it may run only once.
 */
package com.talviren.ttzclib.module.recharge.mycustomview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class DrawMoneyMessageDialog_ViewBinding<T extends DrawMoneyMessageDialog> implements Unbinder {
  protected T target;

  /**
   * These are kept only so that unbind can remove the click listeners.
   */
  private View drawMoneyTvBcView;
  private View drawMoneyTvChoiseBankView;
  private View drawMoneyBtnSureView;
  private View drawMoneyBtnCancleView;
  private View drawMoneyTvNamePeopleView;
  private View drawMoneyCardNumberView;
  private View closeView;

  @UiThread
  public DrawMoneyMessageDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws, naming the field and method in its message, if the layout has no view
    // with this id; castView does the same when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.draw_money_tv_bc, "field 'draw_money_tv_bc' and method 'onClick'");
    target.draw_money_tv_bc = Utils.castView(view, R.id.draw_money_tv_bc, "field 'draw_money_tv_bc'", TextView.class);
    drawMoneyTvBcView = view;
    // Clicks go through DebouncingOnClickListener, which suppresses rapid repeats before
    // forwarding the tapped view to onClick, where its id selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are only found and cast.
    target.rl_other_bank = Utils.findRequiredViewAsType(source, R.id.rl_other_bank, "field 'rl_other_bank'", RelativeLayout.class);
    target.kaihu_bank_name = Utils.findRequiredViewAsType(source, R.id.kaihu_bank_name, "field 'kaihu_bank_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.draw_money_tv_choise_bank, "field 'draw_money_tv_choise_bank' and method 'onClick'");
    target.draw_money_tv_choise_bank = Utils.castView(view, R.id.draw_money_tv_choise_bank, "field 'draw_money_tv_choise_bank'", TextView.class);
    drawMoneyTvChoiseBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_money_btn_sure, "field 'draw_money_btn_sure' and method 'onClick'");
    target.draw_money_btn_sure = Utils.castView(view, R.id.draw_money_btn_sure, "field 'draw_money_btn_sure'", Button.class);
    drawMoneyBtnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_money_btn_cancle, "field 'draw_money_btn_cancle' and method 'onClick'");
    target.draw_money_btn_cancle = Utils.castView(view, R.id.draw_money_btn_cancle, "field 'draw_money_btn_cancle'", Button.class);
    drawMoneyBtnCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The name and card fields are clickable too, so tapping them reaches onClick, which shows
    // their cursor.
    view = Utils.findRequiredView(source, R.id.draw_money_tv_name_people, "field 'draw_money_tv_name_people' and method 'onClick'");
    target.draw_money_tv_name_people = Utils.castView(view, R.id.draw_money_tv_name_people, "field 'draw_money_tv_name_people'", EditText.class);
    drawMoneyTvNamePeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_money_card_number, "field 'draw_money_card_number' and method 'onClick'");
    target.draw_money_card_number = Utils.castView(view, R.id.draw_money_card_number, "field 'draw_money_card_number'", EditText.class);
    drawMoneyCardNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.et_zhihang = Utils.findRequiredViewAsType(source, R.id.et_zhihang, "field 'et_zhihang'", EditText.class);
    // The close icon is bound to onClick only; no field holds it, so closeView is its sole
    // reference here.
    view = Utils.findRequiredView(source, R.id.iv_draw_money_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, since target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.draw_money_tv_bc = null;
    target.rl_other_bank = null;
    target.kaihu_bank_name = null;
    target.draw_money_tv_choise_bank = null;
    target.draw_money_btn_sure = null;
    target.draw_money_btn_cancle = null;
    target.draw_money_tv_name_people = null;
    target.draw_money_card_number = null;
    target.et_zhihang = null;

    // Listeners are removed from the stored views and the references dropped, so the views no
    // longer call into the dialog.
    drawMoneyTvBcView.setOnClickListener(null);
    drawMoneyTvBcView = null;
    drawMoneyTvChoiseBankView.setOnClickListener(null);
    drawMoneyTvChoiseBankView = null;
    drawMoneyBtnSureView.setOnClickListener(null);
    drawMoneyBtnSureView = null;
    drawMoneyBtnCancleView.setOnClickListener(null);
    drawMoneyBtnCancleView = null;
    drawMoneyTvNamePeopleView.setOnClickListener(null);
    drawMoneyTvNamePeopleView = null;
    drawMoneyCardNumberView.setOnClickListener(null);
    drawMoneyCardNumberView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    // Cleared last, which marks the binding as used for the check above.
    this.target = null;
  }
}
