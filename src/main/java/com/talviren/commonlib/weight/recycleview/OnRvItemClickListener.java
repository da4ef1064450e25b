/*
 * RvItemClickSupport calls this with the clicked row's view and its adapter position.
 */
package com.talviren.commonlib.weight.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnRvItemClickListener {
    void onItemClicked(RecyclerView recyclerView, View view, int position);
}
