/*
 * Shows each bank type bean as a row with its name and a radio button that is checked only at the
 * selected position. Rows are reused through a ViewHolder kept in the row's tag. selected comes
 * from the constructor, and -1 checks no row. setSelected changes it without redrawing, so the
 * caller must refresh the list for the change to show.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;

import java.util.List;

public class DrawMoneyWayAdapter extends BaseAdapter {
    private List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans;
    private int selected = -1;
    public DrawMoneyWayAdapter(List<DrawMoneyOfBankList.BankTypeBean> bankTypeBeans, int selected) {
        this.bankTypeBeans = bankTypeBeans;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // The list must not be null, because getCount reads its size directly.
        return bankTypeBeans.size();
    }

    public Object getItem(int i) {
        return bankTypeBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
       if( view == null){
           view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_draw_way_lvitem,viewGroup,false);
           view.setTag(new ViewHolder(view));
       }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        DrawMoneyOfBankList.BankTypeBean bankTypeBean = bankTypeBeans.get(i);
        viewHolder.tv_bank_card.setText(bankTypeBean.getName());
        // Both states are set explicitly because a recycled row keeps whatever check it had; with
        // selected 2, row 2 is checked and every other row is cleared.
        if (selected == i) {
            viewHolder.rbtn_is_selected.setChecked(true);
        } else {
            viewHolder.rbtn_is_selected.setChecked(false);
        }
        return view;
    }

    class ViewHolder{
        @BindView(R.id.tv_bank_card)
        TextView tv_bank_card;

        @BindView(R.id.rbtn_is_selected)
        RadioButton rbtn_is_selected;

        @BindView(R.id.rl_item_draw_way)
        RelativeLayout rl_item_draw_way;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
