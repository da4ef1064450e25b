/*
 * Adds row click handling to a RecyclerView without changing its adapter. The constructor listens
 * for rows being attached and gives each attached row view onClick as its click listener. onClick
 * turns the view into an adapter position and then passes the click to the listener set through
 * setOnItemClickListener.
 */
package com.talviren.commonlib.weight.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Row clicks for a RecyclerView: each row that is attached gets a click listener. */
public class RvItemClickSupport {
    private final RecyclerView recyclerView;
    private OnRvItemClickListener listener;

    private RvItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting the listener on attach also covers rows that are created or recycled
                // later, and it replaces any click listener the row view already had.
                view.setOnClickListener(RvItemClickSupport.this::onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private void onClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        // NO_POSITION means the view is no longer bound to an adapter item. That case and a null
        // listener both drop the click.
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClicked(recyclerView, view, position);
        }
    }

    public static RvItemClickSupport addTo(RecyclerView recyclerView) {
        return new RvItemClickSupport(recyclerView);
    }

    public RvItemClickSupport setOnItemClickListener(OnRvItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
