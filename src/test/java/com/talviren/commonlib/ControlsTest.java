/*
 * Robolectric tests for custom views from commonlib, library.asus and ttzclib: drag containers,
 * lottery result views, a floating ball, a banner adapter and a vertical pager. The helpers lay
 * views out at fixed sizes, attach them to a new activity, and send touch events whose screen and
 * local coordinates agree. They also read back what a view drew on a shadow canvas. With these,
 * each test checks scroll offsets, tap callbacks, the order of drawn text, or the current page.
 */
package com.talviren.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.library.asus.ademo.dragableview.DragView2;
import com.library.asus.ademo.dragableview.DragableView;
import com.talviren.commonlib.weight.lotteryhistory.He6View;
import com.talviren.commonlib.weight.lotteryhistory.LotteryGrayBall;
import com.talviren.commonlib.weight.lotteryhistory.LotteryInfo;
import com.talviren.commonlib.weight.lotteryhistory.Pk10TextView;
import com.talviren.commonlib.weight.lotteryhistory.SievesView;
import com.talviren.commonlib.weight.verticalviewpager.VerticalViewPager;
import com.talviren.ttzclib.module.gamek3.adapter.BannerPagerAdapter;
import com.talviren.ttzclib.module.gamepk.customview.MyBall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** C1: the controls commonlib and library.asus offer to other code. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    /**
     * Views that need no window are built on the application context, and views that must be on
     * screen are added with attach.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the view would request, so drawing happens
        // at a known width and height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void attach(View view) {
        // Each call puts the view in a new activity's window at 300 by 300. Idling the looper runs
        // the layout pass that setContentView posts.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view, new ViewGroup.LayoutParams(300, 300));
        ShadowLooper.idleMainLooper();
    }

    /** A touch at (x, y) of the view, with the screen coordinates that go with them. */
    private static void touch(View view, int action, float x, float y) {
        int[] screen = new int[2];
        view.getLocationOnScreen(screen);
        // The raw coordinates are offset by the view's position on screen. setLocation below then
        // makes getX and getY report the local x and y, as they would for an event delivered to
        // this view.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x + screen[0], y + screen[1], 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float fromX, float fromY, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Only one move is sent, so the whole distance arrives in a single step.
        touch(view, MotionEvent.ACTION_MOVE, fromX + dx, fromY + dy);
        touch(view, MotionEvent.ACTION_UP, fromX + dx, fromY + dy);
    }

    @Test
    public void dragViewsMoveTheirChildKeepItThereAndReportTaps() {
        int[] taps = new int[1];
        DragView2 dragView2 = new DragView2(ctx);
        dragView2.addView(new View(ctx), new ViewGroup.LayoutParams(50, 50));
        dragView2.setListener(() -> taps[0]++);
        DragableView dragableView = new DragableView(ctx);
        dragableView.addView(new View(ctx), new ViewGroup.LayoutParams(50, 50));
        dragableView.setListener(() -> taps[0]++);
        for (ViewGroup view : new ViewGroup[]{dragView2, dragableView}) {
            attach(view);
            // The 50-pixel child starts at 0,0, so dragging from 10,10 by 100,50 scrolls the
            // content by -100,-50. The second drag starts at 120,70, which lies inside the moved
            // child at 100..150 by 50..100, and adds 20,10, giving -120,-60.
            drag(view, 10, 10, 100, 50);
            drag(view, 120, 70, 20, 10);
            assertEquals(-120, view.getScrollX());
            assertEquals(-60, view.getScrollY());
            int[] screen = new int[2];
            view.getLocationOnScreen(screen);
            // A down at 10,10 lands where the child used to be, which is now empty, so the view
            // must not consume it.
            MotionEvent beside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10 + screen[0], 10 + screen[1], 0);
            beside.setLocation(10, 10);
            assertFalse("a touch beside the child is not taken", view.dispatchTouchEvent(beside));
            // The child now sits at 120..170 by 60..110. A down and an up one pixel apart inside
            // it count as a tap, so each of the two views adds one, giving two.
            touch(view, MotionEvent.ACTION_DOWN, 140, 80);
            touch(view, MotionEvent.ACTION_UP, 141, 81);
        }
        assertEquals(2, taps[0]);
    }

    /** What the view draws: its texts, or with [pictures] its pictures, in drawing order. */
    private static String drawn(View view, int width, int height, boolean pictures) {
        // The view is drawn into a bitmap-backed canvas. The shadow canvas records each drawn text
        // and a description of the bitmaps, and those records are read back below.
        layout(view, width, height);
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        if (pictures) return shadowOf(canvas).getDescription();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.append(' ').append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts.toString().trim();
    }

    @Test
    public void lotteryViewsDrawTheirNumbers() {
        He6View he6 = new He6View(ctx);
        he6.setHe6Num(Arrays.asList("01", "12", "23", "34", "45", "46", "07"));
        // The inputs 01 and 07 are drawn as 1 and 7, and the seventh number comes after a separate
        // + text.
        assertEquals("1 12 23 34 45 46 + 7", drawn(he6, 400, 40, false));

        Pk10TextView pk10 = new Pk10TextView(ctx);
        pk10.setPkText(Arrays.asList("3", "1", "10", "2", "5", "4", "6", "9", "8", "7"));
        // Laying out at zero height first checks that the later layout at a height of 40 still
        // draws all ten numbers.
        layout(pk10, 400, 0); // a first layout without height, as a collapsed row has
        assertEquals("3 1 10 2 5 4 6 9 8 7", drawn(pk10, 400, 40, false));

        LotteryGrayBall balls = new LotteryGrayBall(ctx);
        balls.setLotteryBall(Arrays.asList("5", "8", "2"));
        assertEquals("5 8 2", drawn(balls, 200, 40, false));

        LotteryInfo info = new LotteryInfo(ctx);
        info.setLotteryInfo(Arrays.asList("15", "双", "大", "龙"));
        assertEquals("15 双 大 龙", drawn(info, 300, 40, false));

        SievesView dice = new SievesView(ctx);
        dice.setSievesNum(Arrays.asList("6", "4", "5"));
        // Dice are drawn as pictures, not text, so the check looks for the three dice resources,
        // in order, in the canvas description.
        assertTrue(drawn(dice, 200, 40, true).matches("(?s).*ic_dice_6.*ic_dice_4.*ic_dice_5.*"));
    }

    @Test
    public void aTapOnTheBallClicksOnceAndABannerOfTwoPicturesKeepsItsPageShown() {
        int[] clicks = new int[1];
        MyBall ball = new MyBall(ctx);
        ball.setMyballLitsener(() -> clicks[0]++);
        attach(ball);
        // The move is three pixels by two, and the test requires it to still count as a single
        // tap.
        touch(ball, MotionEvent.ACTION_DOWN, 200, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 203, 202);
        touch(ball, MotionEvent.ACTION_UP, 203, 202);
        assertEquals(1, clicks[0]);

        ArrayList<ImageView> pictures = new ArrayList<>(Arrays.asList(new ImageView(ctx), new ImageView(ctx)));
        ViewPager banner = new ViewPager(ctx);
        banner.setAdapter(new BannerPagerAdapter(ctx, pictures));
        attach(banner);
        // Positions 1000 and 1001 are far from zero. With two pictures, page 1001 is expected to
        // have the second picture attached to the pager.
        banner.setCurrentItem(1000, false);
        banner.setCurrentItem(1001, false);
        assertSame(banner, pictures.get(1).getParent());
    }

    @Test
    public void verticalViewPagerTurnsPagesOnAVerticalSwipe() {
        VerticalViewPager pager = new VerticalViewPager(ctx);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        attach(pager);
        // The swipe runs upward from y 280 to 20 in 40-pixel steps, and the pager is expected to
        // move one page down, to index 1.
        touch(pager, MotionEvent.ACTION_DOWN, 150, 280);
        for (int y = 260; y >= 20; y -= 40) touch(pager, MotionEvent.ACTION_MOVE, 150, y);
        touch(pager, MotionEvent.ACTION_UP, 150, 20);
        // Idling lets the settling scroll finish before the current item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }
}
