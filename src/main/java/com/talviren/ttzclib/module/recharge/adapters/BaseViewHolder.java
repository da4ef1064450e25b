/*
 * Binds the annotated view fields of a subclass from the given row view.
 */
package com.talviren.ttzclib.module.recharge.adapters;

import android.view.View;

import butterknife.ButterKnife;

public class BaseViewHolder {
    public BaseViewHolder(View itemView) {
        ButterKnife.bind(this,itemView);

    }
}
