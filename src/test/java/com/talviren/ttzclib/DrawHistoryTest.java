/*
 * Exercises the draw history list under Robolectric by building screens with
 * Robolectric.buildActivity and driving them with tab switches, clicks and scrolling. Each test
 * waits with waitFor until the RecyclerView inside the CustomRefreshView crvHistory holds the
 * expected rows. The @Before step points SPUtils at StandInServer.SERVER_URL, so every history
 * page the screens fetch comes from that address. The last test builds no activity: it binds one
 * Lei28ViewHolder twice to check what a reused row keeps.
 */
package com.talviren.ttzclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talviren.commonlib.weight.lotteryhistory.He6View;
import com.talviren.commonlib.weight.lotteryhistory.Pk10TextView;
import com.talviren.commonlib.weight.refreshview.CustomRefreshView;
import com.talviren.standin.StandInServer;
import com.talviren.ttzc.AppTestBase;
import com.talviren.ttzclib.entity.lotteryhistory.LotteryInfo;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import com.talviren.ttzclib.module.lotteryhistory.LotteryHistoryActivity;
import com.talviren.ttzclib.module.lotteryhistory.holder.Lei28ViewHolder;
import com.talviren.ttzclib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** A12: the draw history tab of the home screen, and the history screen opened at one lottery from its betting screen. */
public class DrawHistoryTest extends AppTestBase {

    /**
     * Runs before each test, so the base URL is set before any activity starts requesting data.
     */
    @Before
    public void useStandInLine() {
        SPUtils.INSTANCE.setBaseServerUrl(StandInServer.SERVER_URL);
    }

    /**
     * Unwraps the RecyclerView held by crvHistory on each call, so the waitFor conditions always
     * read the current view tree.
     */
    private static RecyclerView rows(View screen) {
        return ((CustomRefreshView) screen.findViewById(R.id.crvHistory)).getRecyclerView();
    }

    @Test
    public void historyTabPagesTheDrawsOfEachLotteryInItsOwnRowKind() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Index 1 of the home radio group shows the history list, which only exists after the
        // switch; this is why the next wait checks for null first.
        home.checkRadioButton(1);
        View screen = home.getWindow().getDecorView();
        // One page is 20 rows, and the first load must fill exactly one page before row views are
        // read.
        waitFor(() -> screen.findViewById(R.id.crvHistory) != null && rows(screen).getAdapter().getItemCount() == 20);
        RecyclerView list = rows(screen);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Rows on the first lottery tab show their numbers in a Pk10TextView, so the row kind
        // follows the selected tab.
        assertTrue(first.findViewById(R.id.pk10) instanceof Pk10TextView);
        String time = ((TextView) first.findViewById(R.id.tvTime)).getText().toString();
        // The time text must be digits, a line break, then HH:mm, so a text like 123 followed by
        // 10:05 on the next line matches.
        assertTrue(time, time.matches("\\d+\\n\\d\\d:\\d\\d"));

        // Scrolling to the last row of the first page loads the next page, which appends 20 rows
        // for a total of 40.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 40);

        TabLayout kinds = screen.findViewById(R.id.tabType);
        assertEquals("六合彩", kinds.getTabAt(3).getText().toString());
        // Selecting another tab reloads the list from one page of 20, and its first child must
        // hold a He6View, a different row layout.
        kinds.getTabAt(3).select();
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.he6View) instanceof He6View);
    }

    @Test
    public void lastResultOfABettingScreenOpensThatLotterysHistory() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView grid = home.findViewById(R.id.rvLottery);
        // Position 4 must be laid out before its item view can be clicked; the later tab check
        // expects it to be the 江苏快3 lottery.
        waitFor(() -> grid.findViewHolderForAdapterPosition(4) != null);
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_root).performClick();
        // The betting screen is built from the intent the home screen recorded, then shown so its
        // views exist.
        Activity game = show(shadowOf(home).getNextStartedActivity());
        game.findViewById(R.id.llLastResult).performClick();
        Activity history = show(shadowOf(game).getNextStartedActivity());
        assertTrue(history instanceof LotteryHistoryActivity);
        // When opened from a betting screen, the history screen hides its own lotteryHistoryTitle.
        assertEquals(View.GONE, history.findViewById(R.id.lotteryHistoryTitle).getVisibility());
        View screen = history.getWindow().getDecorView();
        waitFor(() -> rows(screen).findViewHolderForAdapterPosition(0) != null);
        TabLayout kinds = screen.findViewById(R.id.tabType);
        // The tab selected on arrival must be the lottery the betting screen was for, not the
        // first tab.
        assertEquals("江苏快3", kinds.getTabAt(kinds.getSelectedTabPosition()).getText().toString());
        // Rows of this lottery carry a sievesView, a third row kind next to the Pk10 and He6 rows.
        assertTrue(rows(screen).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sievesView) != null);
    }

    @Test
    public void aLei28RowOfFewerThanThreeNumbersKeepsNoneOfTheLastRowsNumbers() {
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_lottery_lei28, null);
        Lei28ViewHolder holder = new Lei28ViewHolder(row);
        // The first binding fills the row from three numbers and two extra values.
        holder.convert(holder, new LotteryInfo("1001", "10:00", Arrays.asList("3", "5", "7"), Arrays.asList("15", "单"), null), 0);
        // The same holder is bound again at position 1, as a recycled row would be, with one
        // number and no extra values.
        holder.convert(holder, new LotteryInfo("1002", "10:10", Collections.singletonList("3"), Collections.emptyList(), null), 1);
        // tvNum1 must be empty, so nothing from the first binding may remain once a record has
        // fewer than three numbers.
        assertEquals("", ((TextView) row.findViewById(R.id.tvNum1)).getText().toString());
    }
}
