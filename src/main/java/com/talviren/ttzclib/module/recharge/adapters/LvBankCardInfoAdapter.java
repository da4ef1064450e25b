/*
 * A list adapter over withdrawal bank cards that marks one row as selected. setIndex stores the
 * chosen position and redraws the list. getView shows the checked image only on that row. Each row
 * shows the bank name, holder and account on one line, and moves the account to a second line when
 * the text wraps.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.DrawMoneyOfBankList;

import java.util.List;

public class LvBankCardInfoAdapter extends BaseAdapter {
    private List<DrawMoneyOfBankList.BankListBean> beans;
    /**
     * -1 means no row is checked. A position beyond the list also checks none.
     */
    private  int index = -1;
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public LvBankCardInfoAdapter(List<DrawMoneyOfBankList.BankListBean> beans) {
        this.beans = beans;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        if (beans == null) {
            return 0;
        }
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
       if (beans == null) {
           return null;
       }
        return beans.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder{
        ImageView imageView;
        TextView textView;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        // Rows are inflated once and then reused with their holder in the tag, so every view must
        // be set on each call.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_bank_info_item,viewGroup,false);
            holder.imageView = view.findViewById(R.id.rbtn_is_selected);
            holder.textView =  view.findViewById(R.id.tv_bankcard_info);
            view.setTag(holder);
        }
         holder = (ViewHolder) view.getTag();
        DrawMoneyOfBankList.BankListBean bean = beans.get(position);
        holder.textView.setText(bean.getBankName()+"  "+bean.getUsername()+"  "+bean.getAccount());
        // getLineCount is 0 for a text view with no layout yet, so a freshly inflated row keeps
        // the one-line text. A reused row is measured with its new text.
        if(holder.textView.getLineCount()>1){
            holder.textView.setText(bean.getBankName()+"  "+bean.getUsername()+"\n"+bean.getAccount());
        }
        // Both branches set the image, because a reused row still shows the previous row's image.
        if (index == position ) {
            holder.imageView.setImageResource(R.mipmap.rbtn_bank_card_info_check);
        }else{
            holder.imageView.setImageResource(R.mipmap.rbtn_bank_card_info_uncheck);
        }
        return view;
    }


}
