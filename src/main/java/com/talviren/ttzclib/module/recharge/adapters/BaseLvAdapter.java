/*
 * Serves as a base ListView adapter over a list of beans, leaving three things to subclasses: the
 * row layout id, the holder built from a new row, and the filling of a holder for a position.
 * getView inflates a row only when none is recycled, keeps the row's holder in its tag and reads
 * it back on every call. index marks a selected position, with -1 for none, and setSelectedItem
 * redraws the list.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseLvAdapter<T,H> extends BaseAdapter {
    List<T> beans;
    ItemClickCallBack clickCallBack;
    H viewHolder;
    public int index = -1;

    public BaseLvAdapter(List<T> beans, ItemClickCallBack clickCallBack) {
        this.beans = beans;
        this.clickCallBack = clickCallBack;
    }

    @Override
    public int getCount() {

        // A null list shows as zero rows.
        return beans == null?0:beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans!=null?beans.get(i):null;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(),viewGroup,false);
            viewHolder = getViewHolder(view);
            view.setTag(viewHolder);
        }
        viewHolder = (H) view.getTag();
        initView(viewHolder,i,view);
        return view;
    }

    public void setSelectedItem(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public abstract int getLayoutId();
    public abstract H getViewHolder(View view);
    public abstract void initView(H viewHolder, int i, View view);
    public interface ItemClickCallBack<T>{
        void callBack(T bean,int index);
    }
}
