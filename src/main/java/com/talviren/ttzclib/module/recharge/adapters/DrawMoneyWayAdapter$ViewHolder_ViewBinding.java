/*
 * Fills the three view fields of a DrawMoneyWayAdapter.ViewHolder from a row view and clears them
 * again on unbind. Each lookup is required and cast to the field's type, so a row layout that
 * lacks an id or holds the wrong view type fails at construction.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talviren.ttzclib.R;

public class DrawMoneyWayAdapter$ViewHolder_ViewBinding<T extends DrawMoneyWayAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DrawMoneyWayAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_bank_card = Utils.findRequiredViewAsType(source, R.id.tv_bank_card, "field 'tv_bank_card'", TextView.class);
    target.rbtn_is_selected = Utils.findRequiredViewAsType(source, R.id.rbtn_is_selected, "field 'rbtn_is_selected'", RadioButton.class);
    target.rl_item_draw_way = Utils.findRequiredViewAsType(source, R.id.rl_item_draw_way, "field 'rl_item_draw_way'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_bank_card = null;
    target.rbtn_is_selected = null;
    target.rl_item_draw_way = null;

    this.target = null;
  }
}
