/*
 * Wraps a SwipeRefreshLayout that holds a vertical RecyclerView, with a full-size TextView stacked
 * above it as the empty text. Three flags gate load-more. loadMoreEnable is set by the caller.
 * noMore is set by onNoMore and cleared by each refresh or onLoadingMore. loadingMore is set when
 * onLoadMore fires and cleared by complete. The scroll listener starts a load only when the last
 * adapter item is visible and no refresh or load is running, so the caller must call complete
 * after each load or no further load can start.
 */
package com.talviren.commonlib.weight.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A list with pull-to-refresh, a text shown while it is empty, and load-more when it is scrolled to its end.
 * setRefreshing(true) asks the listener for the first page (onRefresh); onNoMore() stops load-more until the next
 * refresh or onLoadingMore(); complete() ends the refresh or load in progress.
 */
public class CustomRefreshView extends FrameLayout {

    /**
     * onRefresh is called on a pull or on setRefreshing(true); onLoadMore is called when the list
     * is scrolled to its last item.
     */
    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private OnLoadListener listener;
    private boolean loadMoreEnable = true;
    private boolean loadingMore;
    private boolean noMore;

    public CustomRefreshView(Context context) {
        this(context, null);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        // The empty text is added after the swipe layout, so when it is shown it draws on top of
        // the list.
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A pull goes through refresh() as well, so a pull also clears noMore.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Any layout manager other than a LinearLayoutManager, or a missing adapter, turns
                // load-more off.
                if (!(rv.getLayoutManager() instanceof LinearLayoutManager) || rv.getAdapter() == null) return;
                int count = rv.getAdapter().getItemCount();
                int last = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                // Example: with 20 items, load-more fires when item 19 becomes visible. Later
                // scroll events are then blocked by loadingMore until complete() runs.
                if (count > 0 && last == count - 1 && loadMoreEnable && !noMore && !loadingMore
                        && !swipeRefreshLayout.isRefreshing() && listener != null) {
                    // The flag is set before the callback, so a scroll event during onLoadMore
                    // cannot start a second load.
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setEmptyView(String text) {
        emptyView.setText(text);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return swipeRefreshLayout.isRefreshing();
    }

    /** true: shows the refresh and asks for the first page; false: stops the refresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            refresh();
        } else {
            // This only hides the indicator; loadingMore and the empty text are left as they are.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void refresh() {
        noMore = false;
        // Showing the indicator also blocks load-more, because the scroll listener checks
        // isRefreshing.
        swipeRefreshLayout.setRefreshing(true);
        if (listener != null) listener.onRefresh();
    }

    /** The refresh or load in progress has ended. */
    public void complete() {
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        // Empty means there is no adapter or it has zero items. The text shows only if
        // setEmptyView gave it non-empty text.
        boolean empty = recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty && emptyView.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** No pages are left. */
    public void onNoMore() {
        noMore = true;
    }

    /** More pages may follow. */
    public void onLoadingMore() {
        noMore = false;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setRefreshEnable(boolean enable) {
        // Disabling the swipe layout stops pull-to-refresh, but setRefreshing(true) still calls
        // onRefresh through refresh().
        swipeRefreshLayout.setEnabled(enable);
    }
}
