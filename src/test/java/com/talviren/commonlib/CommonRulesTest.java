/*
 * Robolectric tests that fix the behaviour other code relies on from commonlib helpers. They cover
 * CustomRefreshView refreshing, its empty view and its paging; the left and right buttons of
 * DialogCancelConfirm; DateUtils week and month ranges and its seconds conversion; AESUtils round
 * trips; and CacheUtils storage. Each test builds what it needs, either a fresh activity or direct
 * calls on the singleton helpers, and checks the results with JUnit assertions.
 */
package com.talviren.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talviren.commonlib.utils.AESUtils;
import com.talviren.commonlib.utils.CacheUtils;
import com.talviren.commonlib.utils.DateUtils;
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm;
import com.talviren.commonlib.weight.refreshview.CustomRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The rules the jobs rest on: list refresh and paging, the two-button dialog, date ranges, stored secrets, caches. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    /**
     * Scrolls to the top and then to the last of the twenty rows, idling the main looper after
     * each step so that layout and scroll callbacks run. Starting from the top makes every call a
     * new scroll to the end, which is the event that asks for the next page.
     */
    private static void scrollDown(CustomRefreshView list) {
        list.getRecyclerView().scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        list.getRecyclerView().scrollToPosition(19);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customRefreshViewRefreshesLoadsMoreAtTheEndAndStopsWhenNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshView list = new CustomRefreshView(activity);
        // The list is 300 pixels high and each row is 50, so it shows six rows. With twenty rows,
        // the end is reached only by scrolling.
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 300));
        List<String> rows = new ArrayList<>();
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(300, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        list.setEmptyView("暂无记录");
        // calls[0] counts onRefresh and calls[1] counts onLoadMore. An array is used so the
        // anonymous listener can change the counts.
        int[] calls = new int[2];
        list.setOnLoadListener(new CustomRefreshView.OnLoadListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        list.setRefreshing(true);
        assertEquals("setRefreshing(true) asks for the first page", 1, calls[0]);
        assertTrue(list.isRefreshing());
        list.complete();
        assertFalse(list.isRefreshing());
        // Idling runs the posted view updates before visibility is read. The empty text is
        // expected as child index 1 of the refresh view.
        ShadowLooper.idleMainLooper();
        assertEquals("empty text", View.VISIBLE, ((ViewGroup) list).getChildAt(1).getVisibility());

        for (int i = 0; i < 20; i++) rows.add("row " + i);
        list.getAdapter().notifyDataSetChanged();
        // complete() is called again after the rows arrive, as a finished page load would do, so
        // the list is no longer busy when its end is reached.
        list.complete();
        scrollDown(list);
        assertEquals("the end of the list asks for the next page once", 1, calls[1]);
        // This second scroll comes before any complete(), so the first page request still counts
        // as loading.
        scrollDown(list);
        assertEquals("not again while that page loads", 1, calls[1]);

        // The last page is marked with onNoMore and then finished with complete(), just as a real
        // final page would be.
        list.onNoMore();
        list.complete();
        scrollDown(list);
        assertEquals("no more pages: no more requests", 1, calls[1]);
        // A refresh clears the no-more state, so reaching the end afterwards calls onLoadMore
        // again.
        list.setRefreshing(true);
        list.complete();
        scrollDown(list);
        assertEquals("a refresh lets paging start again", 2, calls[1]);
    }

    @Test
    public void dialogCancelConfirmTellsLeftFromRightAndAMessageClosesOnOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> flags = new ArrayList<>();
        // The listener gets the dialog and whether the left button was pressed. The list records
        // the presses in order, so left then right gives [true, false].
        DialogCancelConfirm dialog = new DialogCancelConfirm.Builder(activity).setMessage("确认？").setBtnText("取消", "确定")
                .setDoubleBtnClickListener((d, isLeft) -> flags.add(isLeft)).build();
        dialog.show();
        dialog.findViewById(com.talviren.commonlib.R.id.tvDialogLeft).performClick();
        dialog.findViewById(com.talviren.commonlib.R.id.tvDialogRight).performClick();
        assertEquals("[true, false]", flags.toString());

        // A dialog built with a message and no button texts hides its left button, and its right
        // button dismisses it.
        DialogCancelConfirm message = new DialogCancelConfirm.Builder(activity).setMessage("链接复制成功").build();
        message.show();
        assertEquals(View.GONE, message.findViewById(com.talviren.commonlib.R.id.tvDialogLeft).getVisibility());
        message.findViewById(com.talviren.commonlib.R.id.tvDialogRight).performClick();
        assertFalse(message.isShowing());
    }

    @Test
    public void dateUtilsRangesRunMondayToSundayAndFirstToLastOfMonth() throws Exception {
        // Both sides go through the yyyy-MM-dd format so the strings can be compared directly. An
        // offset of -1 selects the previous week or month and 0 the current one, as the chained
        // checks below show.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar monday = Calendar.getInstance();
        monday.setTime(day.parse(DateUtils.INSTANCE.getStartDataOfWeek(-1)));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        // Monday plus six days must equal the week's end, and one more day must be the start of
        // the following week.
        monday.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals(day.format(monday.getTime()), DateUtils.INSTANCE.getEndDataOfWeek(-1));
        monday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("this week follows last week", day.format(monday.getTime()), DateUtils.INSTANCE.getStartDataOfWeek(0));
        // String comparison gives date order here because the format is zero-padded and starts
        // with the year.
        assertTrue(DateUtils.INSTANCE.getStartDataOfWeek(0).compareTo(DateUtils.INSTANCE.getDateOfDay(0, "yyyy-MM-dd")) <= 0);

        Calendar end = Calendar.getInstance();
        end.setTime(day.parse(DateUtils.INSTANCE.getEndDateOfMonth(-1)));
        // The last day of last month plus one must be the first of this month, whichever of 28 to
        // 31 days that month had.
        end.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("last month ends the day before this month starts", day.format(end.getTime()), DateUtils.INSTANCE.getStartDateOfMonth(0));
        assertTrue(DateUtils.INSTANCE.getStartDateOfMonth(0).endsWith("-01"));

        // A leap day with nonzero seconds must survive the trip to seconds and back, so str2int
        // and int2Str must agree on time zone and precision.
        int seconds = DateUtils.INSTANCE.str2int("2020-02-29 13:45:10", "yyyy-MM-dd HH:mm:ss");
        assertEquals("2020-02-29 13:45:10", DateUtils.INSTANCE.int2Str(seconds, "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void aesRoundTripsAndGivesEmptyForEmptyOrForeignInput() {
        String stored = AESUtils.INSTANCE.encrypt("AES_KEY_PLACEHOLDER", "session-123");
        assertNotEquals("session-123", stored);
        assertEquals("session-123", AESUtils.INSTANCE.decrypt("AES_KEY_PLACEHOLDER", stored));
        // Empty input, null input and a wrong key each give an empty string rather than an
        // exception.
        assertEquals("", AESUtils.INSTANCE.decrypt("AES_KEY_PLACEHOLDER", ""));
        assertEquals("", AESUtils.INSTANCE.decrypt("AES_KEY_PLACEHOLDER", null));
        assertEquals("", AESUtils.INSTANCE.decrypt("another key", stored));
    }

    @Test
    public void cacheKeepsTheLastTextOfEachKey() {
        // A null context is accepted, and a key that was never stored reads as null.
        assertNull(CacheUtils.INSTANCE.getCache(null, "home_game"));
        CacheUtils.INSTANCE.setCache(RuntimeEnvironment.getApplication(), "home_game", "[1]");
        // A later write for the same key replaces the earlier one, even when it is given a null
        // context.
        CacheUtils.INSTANCE.setCache(null, "home_game", "[1,2]");
        assertEquals("[1,2]", CacheUtils.INSTANCE.getCache(RuntimeEnvironment.getApplication(), "home_game"));
    }
}
