/*
 * Shows payment-way names as radio buttons in a grid, each with an icon above its text chosen from
 * the name, and keeps one checked position. Clicking a cell sets it as the index, which redraws
 * the grid, and then reports the position to the callback. index starts at 0, so the first cell is
 * checked until another is chosen. getView inflates a new button on every call and ignores the
 * recycled view.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.talviren.ttzclib.R;

import java.util.ArrayList;

public class PayWayGvAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private int index = 0;

    private ClickCallBack clickCallBack;

    public PayWayGvAdapter(ArrayList<String> list, ClickCallBack clickCallBack) {
        this.list = list;
        this.clickCallBack = clickCallBack;
    }

    public interface ClickCallBack{
        void clickCallBack(int i);
    }


    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
         int drawable = getDrawableRes(list.get(i));
        RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.pay_way_item
                ,viewGroup,false);
        radioButton.setText(list.get(i));
        Drawable drawableTop = context.getResources().getDrawable(drawable);
        // setCompoundDrawables draws the drawable within its bounds, so the bounds are set first
        // from its intrinsic width and minimum height; without them the icon would not show.
        drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getMinimumHeight());
        radioButton.setCompoundDrawables(null,drawableTop,null,null);
        if (index == i) {
            radioButton.setChecked(true);
        }else{
            radioButton.setChecked(false);
        }
        // The lambda captures this call's position i, so each cell reports its own index, and the
        // callback must be non-null when a cell is clicked.
        radioButton.setOnClickListener(radioButton1 -> {
            setIndex(i);
            clickCallBack.clickCallBack(i);
        });
        return radioButton;
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public int getIndex() {
        return index;
    }

    private int getDrawableRes(String name){
        int res = 0;
        switch (name){
            case "微信":
                res = R.mipmap.img_top_wx;
                break;
            case "支付宝":
                res = R.mipmap.img_top_zfb;
                break;
            case "银行转账":
                res = R.mipmap.img_top_yhzz;
                break;
            case "在线网银":
                res = R.mipmap.img_top_zxwy;
                break;
            case "QQ":
                res = R.mipmap.img_top_qq;
                break;
            // Any name that matches no case gets the same icon as the second case.
            default:
                res = R.mipmap.img_top_zfb;
        }
        return res;

    }
}
