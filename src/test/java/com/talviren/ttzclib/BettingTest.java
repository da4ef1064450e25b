/*
 * Opens GameK3Activity for the PK lottery with a logged-in account holding 100 coins. It checks
 * picking plays across menu pages, placing bets, the pick limits, switching lottery from the right
 * drawer and per-lottery caching. Two further checks build an odds delegate and an odds fragment
 * directly. game(), play() and page() walk the nested lists: the left menu picks a page, each page
 * is a RecyclerView of items, and each item is a RecyclerView of rows with up to three cells.
 */
package com.talviren.ttzclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talviren.commonlib.utils.CacheUtils;
import com.talviren.commonlib.weight.hyrecyclerview.base.ViewHolder;
import com.talviren.standin.Games;
import com.talviren.standin.LotteryServer;
import com.talviren.standin.StandInServer;
import com.talviren.ttzc.AppTestBase;
import com.talviren.ttzclib.entity.gamek3.K3GameResponce;
import com.talviren.ttzclib.module.gamek3.activity.GameK3Activity;
import com.talviren.ttzclib.module.gamek3.activity.GameK3ActivityFindStubViewsClosure;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import com.talviren.ttzclib.module.gamek3.adapter.LeftMenuAdapter;
import com.talviren.ttzclib.module.gamek3.adapter.odds.MultiImgsOddsDelegate;
import com.talviren.ttzclib.module.gamek3.fragment.GameOddsFragment;
import com.talviren.ttzclib.module.gamek3.utils.Convert;
import com.talviren.ttzclib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** A9: the betting screen, opened from the home grid. */
@Config(qualifiers = "w400dp-h2400dp")
public class BettingTest extends AppTestBase {
    /**
     * Cell ids within a row, indexed by play()'s cell argument. With three per row, the n-th play
     * of an item sits at row n / 3, cell n % 3.
     */
    private static final int[] CELLS = {R.id.item_play_0, R.id.item_play_1, R.id.item_play_2};
    private LotteryServer.Account account;

    @Before
    public void logIn() {
        SPUtils.INSTANCE.setBaseServerUrl(StandInServer.SERVER_URL);
        Games.closeSeconds = 0;
        account = server.lottery.addAccount("bettor" + server.lottery.accounts.size(), "secret12");
        // 100 coins, so two 5-coin bets leave 90.
        account.coin = 100;
        MainScreenTest.logIn(server, account);
    }

    /** Opens the PK lottery's betting screen, as the home grid does, and waits for its first page of plays. */
    private static GameK3Activity game() throws Exception {
        // id 1, title 北京赛车 and type 1 are the extras used for this lottery, as the home grid sends
        // them.
        GameK3Activity game = (GameK3Activity) show(new Intent(RuntimeEnvironment.getApplication(), GameK3Activity.class)
                .putExtra("id", 1).putExtra("title", "北京赛车").putExtra("type", 1));
        // The screen is ready once the odds list exists and the balance text is filled.
        waitFor(() -> game.findViewById(R.id.fragOddsRecycleview) != null && ((TextView) game.findViewById(R.id.tvBalance)).getText().length() > 0);
        return game;
    }

    /** The play in cell of row, in the item-th item of the page shown. */
    private static View play(Activity game, int item, int row, int cell) {
        RecyclerView items = game.findViewById(R.id.fragOddsRecycleview);
        // Each level is waited on in turn, since the inner list binds only after the outer holder
        // appears.
        waitFor(() -> items.findViewHolderForAdapterPosition(item) != null);
        RecyclerView rows = items.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.itemOddsRecyclerView);
        waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null);
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(CELLS[cell]);
    }

    private static void page(Activity game, int position) {
        RecyclerView menu = game.findViewById(R.id.leftMenuRecyclerView);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        // Clicks item_root inside the menu row, then waits until the new page has an adapter and a
        // first item.
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_root).performClick();
        waitFor(() -> ((RecyclerView) game.findViewById(R.id.fragOddsRecycleview)).getAdapter() != null
                && ((RecyclerView) game.findViewById(R.id.fragOddsRecycleview)).findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void betOnPlaysOfTwoPagesFromTheHomeGrid() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        RecyclerView grid = home.findViewById(R.id.rvLottery);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_root).performClick();
        GameK3Activity game = (GameK3Activity) show(shadowOf(home).getNextStartedActivity());
        waitFor(() -> ((TextView) game.findViewById(R.id.tvNextIssue)).getText().toString().startsWith("第")
                && game.findViewById(R.id.fragOddsRecycleview) != null);
        assertEquals("北京赛车", ((TextView) game.findViewById(R.id.tvTitle)).getText().toString());

        play(game, 0, 0, 0).performClick(); // 两面: 冠军 大
        page(game, 2);
        play(game, 0, 0, 2).performClick(); // 1-5名: 冠军 3
        // The left menu marks the pages holding picks: 0 and 2 after picking on both.
        assertEquals(new HashSet<>(Arrays.asList(0, 2)), ((LeftMenuAdapter) ((RecyclerView) game.findViewById(R.id.leftMenuRecyclerView)).getAdapter()).getSelectedPosiotions());
        type(game, R.id.etMoney, "5");
        game.findViewById(R.id.btnPlay).performClick();
        // The confirm dialog's right button places the bets.
        ShadowDialog.getLatestDialog().findViewById(com.talviren.commonlib.R.id.tvDialogRight).performClick();

        // Two picks at 5 each give two bet records and 100 - 10 = 90 coins.
        waitFor(() -> account.bets.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("冠军 大", "冠军 3")), new HashSet<>(Arrays.asList(account.bets.get(0).get("actionData"), account.bets.get(1).get("actionData"))));
        assertEquals(90.0, account.coin, 0.001);
        waitFor(() -> ((TextView) game.findViewById(R.id.tvBalance)).getText().toString().equals("余额：90.00"));
        // The pick count resets to 0 after a successful bet.
        assertEquals("已选0注", ((TextView) game.findViewById(R.id.tvPlayNum)).getText().toString());
    }

    @Test
    public void anEmptyAmountOrNoPicksIsRefused() throws Exception {
        GameK3Activity game = game();
        // The amount is checked before the picks: first with an empty amount, then with 5 typed
        // and no picks. No bet reaches the server.
        game.findViewById(R.id.btnPlay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(game, R.id.etMoney, "5");
        game.findViewById(R.id.btnPlay).performClick();
        assertEquals("请选择下注的选项", ShadowToast.getTextOfLatestToast());
        assertEquals(0, account.bets.size());
    }

    @Test
    public void pkRanksTakeSevenNumbersAndANumberSevenRanks() throws Exception {
        GameK3Activity game = game();
        page(game, 2);
        // Seven numbers on 冠军 fill rows by n / 3 and cells by n % 3; for example, n = 6 is row 2,
        // cell 0.
        for (int n = 0; n < 7; n++) play(game, 0, n / 3, n % 3).performClick(); // 冠军 1..7
        play(game, 0, 2, 1).performClick(); // 冠军 8
        assertEquals(game.getString(R.string.game_limit_pk_total_num), ShadowToast.getTextOfLatestToast());
        // Number 1 is then picked on items 1 to 4 of this page and on two items of page 3.
        // Counting 冠军, seven ranks hold 1, so a pick on an eighth rank is refused.
        for (int item = 1; item < 5; item++) play(game, item, 0, 0).performClick(); // 亚军..第五名 1
        page(game, 3);
        play(game, 0, 0, 0).performClick(); // 第六名 1
        play(game, 1, 0, 0).performClick(); // 第七名 1
        play(game, 2, 0, 0).performClick(); // 第八名 1: the eighth 1
        assertEquals(game.getString(R.string.game_limit_pk_same_rank), ShadowToast.getTextOfLatestToast());
        // 7 + 4 + 2 = 13 picks counted; both refused picks are left out.
        assertEquals("已选13注", ((TextView) game.findViewById(R.id.tvPlayNum)).getText().toString());
    }

    @Test
    public void theRightMenuSwitchesTheLottery() throws Exception {
        GameK3Activity game = game();
        game.findViewById(R.id.tvTitle).performClick();
        RecyclerView groups = game.findViewById(R.id.rightMenuRecyclerView);
        waitFor(() -> groups.findViewHolderForAdapterPosition(0) != null);
        RecyclerView lotteries = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_recyclerView);
        DrawerLayout drawer = game.findViewById(R.id.mDrawerLayout);
        waitFor(() -> {
            drawer.computeScroll(); // what each drawn frame does while the drawer slides
            // Waits until the drawer has stopped moving so the click lands on a settled list.
            return lotteries.findViewHolderForAdapterPosition(4) != null && !game.getMenuMoving();
        });
        lotteries.findViewHolderForAdapterPosition(4).itemView.performClick(); // 江苏快3
        waitFor(() -> ((TextView) game.findViewById(R.id.tvTitle)).getText().toString().equals("江苏快3")
                && ((TextView) ((RecyclerView) game.findViewById(R.id.leftMenuRecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_name)).getText().toString().equals("三军"));
        // Lottery id 5 and type 4 come from the picked entry.
        assertEquals(5, game.getLotteryId());
        assertEquals(4, game.getLotteryType());
        assertTrue(play(game, 0, 0, 0).isShown());
    }

    @Test
    public void aLotteryPickedBeforeThePlaysOfTheLastOneArriveLeavesEachItsOwnCache() {
        // Only create() runs, so lottery 1's plays are still on their way when another lottery is
        // chosen.
        GameK3Activity game = Robolectric.buildActivity(GameK3Activity.class, new Intent(RuntimeEnvironment.getApplication(), GameK3Activity.class)
                .putExtra("id", 1).putExtra("title", "北京赛车").putExtra("type", 1)).create().get();
        // Chooses lottery 5 through the closure while lottery 1's request is still open.
        new GameK3ActivityFindStubViewsClosure(game).choose(new K3GameResponce.GameBean.DataBean(5, "江苏快3", 4), "快3");
        // Each response is cached under its own lottery id, so both keys must fill and each must
        // hold its own title.
        waitFor(() -> CacheUtils.INSTANCE.getCache(game, "1") != null && CacheUtils.INSTANCE.getCache(game, "5") != null);
        assertEquals("北京赛车", new Gson().fromJson(CacheUtils.INSTANCE.getCache(game, "1"), K3GameResponce.class).getInfo().getTitle());
        assertEquals("江苏快3", new Gson().fromJson(CacheUtils.INSTANCE.getCache(game, "5"), K3GameResponce.class).getInfo().getTitle());
    }

    private static List<K3GameResponce.Menu.MenuItem.MenuItemPlay> plays(String name) {
        // One play with the given name; its id and odds play no part in these checks.
        return Collections.singletonList(new K3GameResponce.Menu.MenuItem.MenuItemPlay(1, name, "9.8"));
    }

    @Test
    public void aRecycledRowOfTailOrZodiacBallsShowsEachOfItsBalls() {
        MultiImgsOddsDelegate delegate = new MultiImgsOddsDelegate("特码", new HashMap<>());
        ViewHolder row = new ViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(delegate.getItemViewLayoutId(), null));
        String fourNumbers = delegate.getAnimalKeys().get((9 + delegate.getYearGap()) % 12); // this year's 鸡: four numbers
        // The same holder is converted three times, as a recycled row would be. A 0尾 row is
        // followed by the four-ball zodiac row, which must hide ball 5, and then by 1尾, which must
        // show ball 5 again.
        delegate.convert(row, plays("0尾"), 0);
        delegate.convert(row, plays(fourNumbers), 0);
        assertEquals(View.VISIBLE, row.getView(R.id.item_img_1).getVisibility());
        assertEquals(View.GONE, row.getView(R.id.item_img_5).getVisibility());
        delegate.convert(row, plays("1尾"), 0);
        assertEquals(View.VISIBLE, row.getView(R.id.item_img_5).getVisibility());
    }

    @Test
    public void aPageOfPlaysMadeWithoutASelectionMapShowsAndListsAsJson() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A Menu made with no selection map; the page must still attach an adapter to its list.
        Fragment page = GameOddsFragment.Companion.newInstance(new K3GameResponce.Menu(), 1, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNotNull(((RecyclerView) page.getView().findViewById(R.id.fragOddsRecycleview)).getAdapter());

        // Convert.fromJsonToList turns a JSON array into a list of DataBean objects.
        List<K3GameResponce.GameBean.DataBean> lotteries = Convert.fromJsonToList("[{\"id\":3,\"title\":\"重庆时时彩\"}]", K3GameResponce.GameBean.DataBean.class);
        assertEquals("重庆时时彩", lotteries.get(0).getTitle());
    }
}
