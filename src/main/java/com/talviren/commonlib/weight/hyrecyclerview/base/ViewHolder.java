/*
 * Extends CommonViewHolder with chainable setters that find a view by id through its cache and set
 * text, text color, background, visibility or a click listener, each returning the holder.
 */
package com.talviren.commonlib.weight.hyrecyclerview.base;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.talviren.commonlib.weight.recycleview.CommonViewHolder;

/** A row of a MultiItemTypeAdapter: CommonViewHolder's view lookup, and setters by view id. */
public class ViewHolder extends CommonViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        setTvText(viewId, text);
        return this;
    }

    /**
     * The color resource is resolved with the row's context; the view must be a TextView, or the
     * cast throws ClassCastException.
     */
    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * false gives GONE, so the view also gives up its space.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
