/*
 * Shows recharge payment channels in a list, one row per BaseRechargeBean, with a radio button
 * marking at most one selected row. update replaces the data and clears the selection; tapping a
 * row stores its position as selected, redraws the list, then passes the bean and position to the
 * callback given at construction. The selected position lives in index and is read by every
 * getView call.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talviren.ttzclib.R;
import com.talviren.ttzclib.entity.rechargebeans.BaseRechargeBean;

import java.util.ArrayList;

public class PayWayLvAdapter extends BaseAdapter {
    ArrayList<BaseRechargeBean> list = new ArrayList<BaseRechargeBean>();
    ViewHolder viewHolder;
    ItemClickCallBack clickCallBack;

    public PayWayLvAdapter(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list != null) return list.get(position);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Rows are recycled: a new view is inflated and bound only when none is passed in, and the
        // holder travels with the view as its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_pay_way_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) view.getTag();
        BaseRechargeBean bean = list.get(i);
        String pay_limit = "";
        // A limit that is blank after trimming adds nothing, so only the title shows; title "A"
        // with limit "100" shows "A￥100".
        if (!TextUtils.isEmpty(bean.getPay_limit().trim())) {
            pay_limit = "￥" + bean.getPay_limit();
        }
        viewHolder.lv_pay_way_tv1.setText(bean.getTitle() + pay_limit);
        viewHolder.lv_pay_way_tv2.setText(bean.getPay_remark());
        // Checked state is set in both branches because a recycled row may still carry the
        // previous row's check.
        if (i == index) {
            viewHolder.lv_pay_way_rbtn.setChecked(true);
        } else {
            viewHolder.lv_pay_way_rbtn.setChecked(false);
        }

        // The listener is replaced on every bind, so a recycled row reports its current position,
        // not the one it was first built for.
        view.setOnClickListener(view1 -> {
            setSelectedItem(i);
            clickCallBack.callBack(list.get(i), i);
        });
        return view;
    }

    public void update(ArrayList<BaseRechargeBean> list) {
        // Reset before the new data arrives so that no stale position stays checked.
        index = -1;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedItem(int position) {
        index = position;
        notifyDataSetChanged();
    }

    public interface ItemClickCallBack {
        void callBack(BaseRechargeBean bean, int positon);
    }

    private int index = -1;//表示选中位置,-1表示未选中

    class ViewHolder {
        @BindView(R.id.lv_pay_way_tv1)
        TextView lv_pay_way_tv1;
        @BindView(R.id.lv_pay_way_tv2)
        TextView lv_pay_way_tv2;
        @BindView(R.id.lv_pay_way_rbtn)
        RadioButton lv_pay_way_rbtn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
