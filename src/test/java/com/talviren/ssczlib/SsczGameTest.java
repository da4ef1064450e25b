/*
 * Robolectric tests of the ssczlib game screen, run against an SsczServer instance held by the
 * AppTestBase base class. Before each test a new account with a balance of 100 logs in. A test
 * then opens a game from the home grid or builds a screen or adapter directly, and taps items in
 * nested RecyclerViews while waiting for results that arrive asynchronously. Finally it checks the
 * pick count, the toasts, the bets and balance the server recorded, or what a page or row shows.
 */
package com.talviren.ssczlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder;
import com.talviren.ssczlib.entity.GameItemsResponse;
import com.talviren.ssczlib.module.game.activity.GameActivity;
import com.talviren.ssczlib.module.game.activity.SszHomeActivity;
import com.talviren.ssczlib.module.game.adapter.game.GameSingleItemK3Adapter;
import com.talviren.ssczlib.module.game.fragment.GameItemsThreeFragment;
import com.talviren.standin.SsczServer;
import com.talviren.ttzc.AppTestBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B3: playing a game of the ssczlib program, opened from its home. */
@Config(qualifiers = "w400dp-h2400dp")
public class SsczGameTest extends AppTestBase {
    private SsczServer.Account account;

    @Before
    public void logIn() throws InterruptedException {
        SsczServer.lockSeconds = 0;
        // The account count is part of the name, so each call adds a user whose name differs from
        // the ones already stored.
        account = server.ssc.addAccount("gamer" + server.ssc.accounts.size(), "secret12");
        account.balance = 100;
        SsczHomeTest.logIn(account);
        // a bet names the next period: keep clear of a draw while the test runs
        while (600 - System.currentTimeMillis() / 1000 % 600 < 20) Thread.sleep(1000);
    }

    /** Opens the game at position of the home grid and waits for its first page. */
    private static GameActivity game(int position) throws Exception {
        // visible() attaches the home activity to a window, so its RecyclerView lays out rows and
        // creates view holders.
        SszHomeActivity home = Robolectric.buildActivity(SszHomeActivity.class).setup().visible().get();
        RecyclerView games = home.findViewById(R.id.gameRecyclerView);
        // The grid is filled from the server, so the test waits until five games are listed and
        // the wanted row is bound before clicking it.
        waitFor(() -> games.getAdapter().getItemCount() == 5 && games.findViewHolderForAdapterPosition(position) != null);
        games.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_root).performClick();
        GameActivity game = (GameActivity) show(shadowOf(home).getNextStartedActivity());
        // The game is ready once the next-period text begins with 第 and the first page's group
        // list has rows.
        waitFor(() -> ((TextView) game.findViewById(R.id.tvNextIssue)).getText().toString().startsWith("第")
                && game.findViewById(R.id.itemOneRecyclerView) != null && ((RecyclerView) game.findViewById(R.id.itemOneRecyclerView)).getChildCount() > 0);
        return game;
    }

    /** The item at index of the group at row, on the page shown. */
    private static View item(GameActivity game, int row, int index) {
        // Two levels are searched: first the group list, then the odds list inside the group's
        // row. Each level is awaited, since rows are bound only after layout.
        RecyclerView groups = game.findViewById(R.id.itemOneRecyclerView);
        waitFor(() -> groups.findViewHolderForAdapterPosition(row) != null);
        RecyclerView items = groups.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.itemOddsRecyclerView);
        waitFor(() -> items.findViewHolderForAdapterPosition(index) != null);
        return items.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.item_root);
    }

    private static String count(GameActivity game) {
        return ((TextView) game.findViewById(R.id.tvPlayNum)).getText().toString();
    }

    @Test
    public void aConfirmedBetIsStoredAndCanBeRepeated() throws Exception {
        GameActivity game = game(0);
        assertEquals("北京赛车", ((TextView) game.findViewById(R.id.tvTitle)).getText().toString());
        item(game, 0, 0).performClick(); // 冠军 大
        item(game, 1, 3).performClick(); // 亚军 双
        // Two picks in two different groups give a count of 2.
        assertEquals("2", count(game));
        type(game, R.id.etMoney, "10");
        game.findViewById(R.id.btnPlay).performClick();
        // The right button of the confirmation dialog sends the bet.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        // Bets reach the server asynchronously, one per pick, so the test waits until two are
        // stored.
        waitFor(() -> account.bets.size() == 2);
        // The items are compared as sets, because the order in which the two bets are stored is
        // not relied on.
        assertEquals(new HashSet<>(Arrays.asList("p1@大@1.95", "p2@双@1.95")), new HashSet<>(Arrays.asList(account.bets.get(0).get("item"), account.bets.get(1).get("item"))));
        // Two picks at 10 each take 20 from the starting balance of 100, leaving 80.
        assertEquals(80.0, account.balance, 0.001);

        // Tapping the same items again deselects them, and btnPlayAgain then brings back the two
        // picks of the last bet.
        item(game, 0, 0).performClick();
        item(game, 1, 3).performClick();
        assertEquals("0", count(game));
        game.findViewById(R.id.btnPlayAgain).performClick();
        assertEquals("2", count(game));
    }

    @Test
    public void anEmptyAmountOrNoPicksIsRefused() throws Exception {
        GameActivity game = game(0);
        // The amount is checked before the picks, so with neither one given, the amount toast is
        // the one that shows.
        game.findViewById(R.id.btnPlay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(game, R.id.etMoney, "10");
        game.findViewById(R.id.btnPlay).performClick();
        assertEquals("请选择下注的选项", ShadowToast.getTextOfLatestToast());
        assertTrue(account.bets.isEmpty());
    }

    @Test
    public void aMarkSixCombinationDeselectedIsNoLongerCounted() throws Exception {
        // game(4) opens the fifth game on the home grid, and row 1 of its left menu is the page
        // that holds the combination types.
        GameActivity game = game(4);
        RecyclerView pages = game.findViewById(R.id.leftMenuRecyclerView);
        waitFor(() -> pages.findViewHolderForAdapterPosition(1) != null);
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_root).performClick();
        waitFor(() -> game.findViewById(R.id.typeRecyclerView) != null && ((RecyclerView) game.findViewById(R.id.typeRecyclerView)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView types = game.findViewById(R.id.typeRecyclerView);
        // With this type, one number counts nothing and two numbers count one combination.
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root).performClick(); // 二中二
        RecyclerView numbers = game.findViewById(R.id.numRecyclerView);
        waitFor(() -> numbers.findViewHolderForAdapterPosition(1) != null);
        numbers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root).performClick();
        numbers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_root).performClick();
        assertEquals("1", count(game));
        // Deselecting the second number leaves a single pick, too few for a combination, so the
        // count goes back to 0.
        numbers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_root).performClick();
        assertEquals("0", count(game));
    }

    @Test
    public void anotherGameFromTheDrawerReplacesThePagesAndThePicks() throws Exception {
        GameActivity game = game(0);
        item(game, 0, 0).performClick();
        DrawerLayout drawer = game.findViewById(R.id.mDrawerLayout);
        drawer.openDrawer(Gravity.END); // what a tap on the handle does
        RecyclerView categories = game.findViewById(R.id.rightMenuRecyclerView);
        waitFor(() -> {
            drawer.computeScroll(); // what each drawn frame does while the drawer slides
            return categories.findViewHolderForAdapterPosition(3) != null && drawer.isDrawerOpen(Gravity.END);
        });
        // Row 3 of the category list holds its own list of games, and its first entry is the game
        // the comment below names.
        RecyclerView games = categories.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_recyclerView);
        waitFor(() -> games.findViewHolderForAdapterPosition(0) != null);
        games.findViewHolderForAdapterPosition(0).itemView.performClick(); // 江苏快3
        // Switching game reloads the left menu. Its first entry naming the new game's first page
        // shows that the switch is complete.
        RecyclerView pages = game.findViewById(R.id.leftMenuRecyclerView);
        waitFor(() -> {
            drawer.computeScroll();
            return pages.findViewHolderForAdapterPosition(0) != null
                    && "三军".equals(((TextView) pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_name)).getText().toString());
        });
        assertEquals("江苏快3", ((TextView) game.findViewById(R.id.tvTitle)).getText().toString());
        // The pick made before the switch is not carried over to the new game.
        assertEquals("0", count(game));
    }

    @Test
    public void theMenuOpensAtOnce() {
        // create() alone is used, so the popup menu must show without the activity being started
        // or resumed.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("game", "bjpk10").putExtra("name", "北京赛车").putExtra("category", "pk")).create().get();
        game.findViewById(R.id.btnMenu).performClick();
        assertTrue(game.getPopMenuTop().isShowing());
    }

    private static GameItemsResponse.ItemsBean item(String title, String odds, Integer... restrictions) {
        // Builds the item through Gson from JSON so that it has the fields the adapter reads. With
        // no restrictions given, Arrays.toString yields [], which gives an empty list.
        return new Gson().fromJson("{\"item\":\"i" + title + "\",\"title\":\"" + title + "\",\"odds\":\"" + odds + "\",\"restrictions\":" + Arrays.toString(restrictions) + "}", GameItemsResponse.ItemsBean.class);
    }

    @Test
    public void aCombinationPageWhoseFirstItemsHaveNoLimitTakesPicks() {
        GameItemsResponse.Menu menu = new Gson().fromJson("{\"title\":\"合肖\",\"page\":\"hesx\",\"options\":[{\"title\":\"鼠\"},{\"title\":\"牛\"},{\"title\":\"虎\"}],"
                + "\"groups\":[{\"group\":\"hx\",\"title\":\"合肖\"}]}", GameItemsResponse.Menu.class);
        // The items without restrictions come first. After two picks, rbHX0 is expected to show
        // the odds 5.5 of the item whose restriction is 2.
        menu.groups.get(0).items = Arrays.asList(item("中", "1"), item("中", "5.5", 2), item("不中", "1"), item("不中", "1.8", 2));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        GameItemsThreeFragment page = GameItemsThreeFragment.Companion.newInstance(menu);
        // commitNow adds the page synchronously, so its view already exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.rbHX0).performClick();
        RecyclerView numbers = page.getView().findViewById(R.id.numRecyclerView);
        waitFor(() -> numbers.findViewHolderForAdapterPosition(1) != null);
        numbers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root).performClick();
        numbers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_root).performClick();
        assertEquals("合肖中\n5.5", ((TextView) page.getView().findViewById(R.id.rbHX0)).getText().toString());
    }

    @Test
    public void aRecycledDiceOrTextRowShowsOnlyItsOwnItem() {
        GameItemsResponse.ItemsBean dice = item("1,2", "5"), text = item("大", "1.95");
        GameSingleItemK3Adapter adapter = new GameSingleItemK3Adapter(RuntimeEnvironment.getApplication(), Arrays.asList(dice, text), "二同号", new HashMap<>());
        // A single holder is bound to both items in turn, the way RecyclerView reuses a row.
        ViewHolder row = new ViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(adapter.layoutId(), null));
        TextView first = row.getView(R.id.item_txt_1);
        adapter.convert(row, dice, 0);
        adapter.convert(row, text, 1);
        // Binding the text item after the dice item must clear the dice background, and binding
        // the dice item again must clear the text.
        assertNull(first.getBackground());
        assertEquals("大", first.getText().toString());
        adapter.convert(row, dice, 0);
        assertEquals("", first.getText().toString());
    }
}
