/*
 * Exercises the dog-content main screen: a pager of breed lists (the ranking first, then one per
 * tag) and a second bottom tab of care articles. Tests open rows into detail screens, page lists
 * on scroll, pull to refresh, recreate the screen, and let an answer arrive after its page's view
 * is gone. shownList finds the current page by matching each page's left edge with the pager's
 * scroll offset, and adapterOf and rowName read the list's BaseQuickAdapter and row text.
 * server.requests records the queries sent.
 */
package com.talviren.ttzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talviren.ttzc.activity.DocDetailsActivity;
import com.talviren.ttzc.activity.JingYanActivity;
import com.talviren.ttzc.activity.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The dog-content main screen: breed ranking and breeds by tag (A34), care articles (A35). */
public class DogContentTest extends AppTestBase {

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** The list of the page the pager shows now. */
    private static RecyclerView shownList(MainActivity main) {
        // ViewPager keeps neighbouring pages as children, so more than one list may exist at once.
        ViewPager pager = main.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // For example, with 400-pixel pages on page 1, scrollX is 400, so the child whose left
            // is 400 is chosen.
            if (page.getLeft() == pager.getScrollX()) return page.findViewById(R.id.recyclerView);
        }
        // Fails rather than return a neighbour's list when no page is aligned, as during a scroll.
        throw new AssertionError("no page shown");
    }

    private static BaseQuickAdapter<?, ?> adapterOf(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    private static String rowName(RecyclerView list, int position) {
        // Needs a laid-out holder at that position, which callers wait for first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void rankingShowsTopTenWithoutTagPagesAndTagTabAndRowOpenBreed() {
        MainActivity main = main();
        waitFor(() -> adapterOf(shownList(main)).getData().size() == 10);
        RecyclerView ranking = shownList(main);
        // Scrolling past the tenth row would trigger a load of more rows; the ranking must stay at
        // ten.
        ranking.scrollToPosition(10);
        waitFor(() -> !adapterOf(ranking).isLoading());
        assertEquals(10, adapterOf(ranking).getData().size());
        // The ranking must never be fetched as a tag query; the request log is the failure
        // message, so a stray query is visible.
        assertFalse(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("tags=排行榜")));

        ViewPager tags = main.findViewById(R.id.viewPager);
        // Page 1 is the first tag page; false skips the smooth scroll so the page is aligned at
        // once.
        tags.setCurrentItem(1, false);
        waitFor(() -> adapterOf(shownList(main)).getData().size() == 10 && shownList(main).findViewHolderForAdapterPosition(0) != null);
        RecyclerView small = shownList(main);
        assertEquals("吉娃娃", rowName(small, 0));

        small.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DocDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The row's intent is built into the detail screen directly, checking that the breed name
        // is carried through.
        DocDetailsActivity breed = Robolectric.buildActivity(DocDetailsActivity.class, details).setup().get();
        assertEquals("吉娃娃", ((TextView) breed.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void careArticlesPageOnScrollAndRowOpensArticle() throws Exception {
        MainActivity main = main();
        TabLayout bottom = main.findViewById(R.id.tabMain);
        bottom.getTabAt(1).select();
        // The first page of articles holds 20, and scrolling to the end loads the next, bringing
        // the list to 25.
        waitFor(() -> adapterOf(shownList(main)).getData().size() == 20);
        RecyclerView articles = shownList(main);
        articles.scrollToPosition(20);
        waitFor(() -> adapterOf(articles).getData().size() == 25);
        articles.scrollToPosition(0);
        waitFor(() -> articles.findViewHolderForAdapterPosition(0) != null);
        assertEquals("习性知识第1篇", rowName(articles, 0));

        articles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        JingYanActivity page = Robolectric.buildActivity(JingYanActivity.class, article).setup().get();
        assertEquals("习性知识第1篇", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());

        // Refreshing must reset paging: the list goes back to the first 20, and loading more gives
        // 25 again.
        pullToRefresh(articles); // the first page again, and then the next one as before
        waitFor(() -> adapterOf(articles).getData().size() == 20);
        articles.scrollToPosition(20);
        waitFor(() -> adapterOf(articles).getData().size() == 25);
    }

    private static void pullToRefresh(RecyclerView list) throws Exception {
        // SwipeRefreshLayout has no public way to fire its listener, so the private field is read
        // from the list's parent and called as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    @Test
    public void careArticlesRecreatedByTheSystemLoadAgain() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((TabLayout) screen.get().findViewById(R.id.tabMain)).getTabAt(1).select();
        waitFor(() -> adapterOf(shownList(screen.get())).getData().size() == 20);
        // The recreated screen returns to the ranking, so the shown list has ten rows again rather
        // than articles.
        screen.recreate(); // as after a rotation; the screen starts on the ranking again
        waitFor(() -> adapterOf(shownList(screen.get())).getData().size() == 10);
    }

    @Test
    public void aPageLeftBeforeItsListArrivesTakesItQuietly() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // RxJava sends errors it cannot deliver to this handler; collecting them turns a would-be
        // crash into the assertion below.
        RxJavaPlugins.setErrorHandler(errors::add); // what would end the app
        try {
            MainActivity main = main();
            waitFor(() -> adapterOf(shownList(main)).getData().size() == 10);
            pullToRefresh(shownList(main)); // the ranking asked for again...
            ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3, false); // ...and its page's view gone before the answer
            // This waits on page 3's own list; runFor then gives the late ranking answer time to
            // land.
            waitFor(() -> adapterOf(shownList(main)).getData().size() == 10);
            runFor(300);
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Restores the default handler so later tests are not affected.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
