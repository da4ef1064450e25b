package com.talviren.ttzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talviren.ttzc.activity.DocDetailsActivity;
import com.talviren.ttzc.activity.JingYanActivity;
import com.talviren.ttzc.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The dog-content main screen: breed ranking and breeds by tag (A34), care articles (A35). */
public class DogContentTest extends AppTestBase {

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** The list of the page the pager shows now. */
    private static RecyclerView shownList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) return page.findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no page shown");
    }

    private static BaseQuickAdapter<?, ?> adapterOf(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    private static String rowName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void rankingShowsTopTenWithoutTagPagesAndTagTabAndRowOpenBreed() {
        MainActivity main = main();
        waitFor(() -> adapterOf(shownList(main)).getData().size() == 10);
        RecyclerView ranking = shownList(main);
        ranking.scrollToPosition(10);
        waitFor(() -> !adapterOf(ranking).isLoading());
        assertEquals(10, adapterOf(ranking).getData().size());
        assertFalse(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("tags=排行榜")));

        ViewPager tags = main.findViewById(R.id.viewPager);
        tags.setCurrentItem(1, false);
        waitFor(() -> adapterOf(shownList(main)).getData().size() == 10 && shownList(main).findViewHolderForAdapterPosition(0) != null);
        RecyclerView small = shownList(main);
        assertEquals("吉娃娃", rowName(small, 0));

        small.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DocDetailsActivity.class.getName(), details.getComponent().getClassName());
        DocDetailsActivity breed = Robolectric.buildActivity(DocDetailsActivity.class, details).setup().get();
        assertEquals("吉娃娃", ((TextView) breed.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void careArticlesPageOnScrollAndRowOpensArticle() {
        MainActivity main = main();
        TabLayout bottom = main.findViewById(R.id.tabMain);
        bottom.getTabAt(1).select();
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
    }
}
