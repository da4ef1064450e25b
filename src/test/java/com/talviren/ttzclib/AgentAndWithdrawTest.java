/*
 * Logs a fresh agent in, opens the agent centre from the Mine tab and checks its overview, member,
 * betting and commission pages against what the test server holds. It then checks the withdraw
 * screen's bank-card form and password dialog. logInWithMembers builds a referral chain: the
 * agent, a member referred by the agent, and a second account referred by that member. Every test
 * reaches its screen through agentCentre() or withdrawScreen(). Tests then set fields on the
 * account objects to shape the server's answers, or read them back to see what the app sent.
 */
package com.talviren.ttzclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talviren.commonlib.utils.DateUtils;
import com.talviren.commonlib.weight.MultiLineRadioGroup;
import com.talviren.commonlib.weight.refreshview.CustomRefreshView;
import com.talviren.standin.LotteryServer;
import com.talviren.standin.StandInServer;
import com.talviren.ttzc.AppTestBase;
import com.talviren.ttzclib.module.extension.ExtensionActivity;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import com.talviren.ttzclib.module.recharge.activity.DrawMoneyActivity;
import com.talviren.ttzclib.module.recharge.mycustomview.DrawMoneyDrawWayDialog;
import com.talviren.ttzclib.module.recharge.mycustomview.DrawMoneyMessageDialog;
import com.talviren.ttzclib.module.usercenter.activity.WithdrawalRecordActivity;
import com.talviren.ttzclib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The agent centre (A23-A26), opened from the Mine tab, and withdrawing from it (A27, A28). */
public class AgentAndWithdrawTest extends AppTestBase {
    /**
     * Setting coin, withdrawalPassword or cards here changes what the server answers. bets,
     * withdrawals and cards are read back to check what the app sent.
     */
    private LotteryServer.Account account;
    private LotteryServer.Account member;

    @Before
    public void logInWithMembers() {
        SPUtils.INSTANCE.setBaseServerUrl(StandInServer.SERVER_URL);
        server.lottery.latestVersion = 1;
        // Names are suffixed with the current account count so they never clash with accounts
        // already on the server.
        int n = server.lottery.accounts.size();
        account = server.lottery.addAccount("agent" + n, "secret12");
        account.coin = 500;
        account.phone = "13800000000";
        // The third argument is the referrer's uid. member is a first-level member of account, and
        // the account added next is first-level under member, so second-level for account. This
        // gives the 1人 (一级) and 1人 (二级) on the overview.
        member = server.lottery.addAccount("member" + n, "secret12", account.uid);
        server.lottery.addAccount("second" + n, "secret12", member.uid);
        // Dated today. The betting page's default day shows none, and item 1 of its day group
        // lists this 30.00 bet.
        member.bets.add(LotteryServer.map("day", DateUtils.INSTANCE.getCurrentDateTime("yyyy-MM-dd"), "type", "1", "money", "30.00", "bonus", 58.5));
        // Read back as 0.06 in tvMoney1 on the commission page.
        account.commissions.add(LotteryServer.map("date", "2026-12-01", "yjAmount1", "0.06", "yjAmount2", "0.00"));
    }

    private ExtensionActivity agentCentre() {
        // Logs account in through MainScreenTest's helper before the home screen is built, so the
        // Mine tab shows this account's data.
        MainScreenTest.logIn(server, account);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.checkRadioButton(3);
        // tvBalance can be null until the Mine tab's view exists, hence the null check before
        // reading its length.
        waitFor(() -> home.findViewById(R.id.tvBalance) != null && ((TextView) home.findViewById(R.id.tvBalance)).length() > 0);
        home.findViewById(R.id.tvExtension).performClick();
        // The click on tvExtension only records an intent. The activity is built here from that
        // intent so its extras reach ExtensionActivity.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ExtensionActivity.class, intent).setup().visible().get();
    }

    private static RecyclerView list(Activity screen, int id) {
        // Each list on the centre is a CustomRefreshView; rows are read from the RecyclerView
        // inside it.
        return ((CustomRefreshView) screen.findViewById(id)).getRecyclerView();
    }

    @Test
    public void overviewShowsBalanceMembersAndLevelAndCopiesTheLink() {
        ExtensionActivity centre = agentCentre();
        TextView balance = centre.findViewById(R.id.tvBalance);
        waitFor(() -> balance.length() > 0 && ((TextView) centre.findViewById(R.id.tvScore)).length() > 0);
        // The 500 coins from logInWithMembers, shown with ￥ and two decimals.
        assertEquals("￥500.00", balance.getText().toString());
        assertEquals("1人\t(一级)\t\t\t1人\t(二级)", ((TextView) centre.findViewById(R.id.tvMemSum)).getText().toString());
        assertEquals("距离下级还差7分", ((TextView) centre.findViewById(R.id.tvNextScore)).getText().toString());
        centre.findViewById(R.id.copyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server URL, then register?referrer=, then the agent's uid.
        assertEquals(StandInServer.SERVER_URL + "register?referrer=" + account.uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void membersBettingAndCommissionPagesListWhatTheStandInHolds() {
        member.coin = 300; // three stars
        ExtensionActivity centre = agentCentre();
        centre.findViewById(R.id.tab2).performClick();
        // Pages load asynchronously; a holder at position 0 means the page's first request has
        // been answered.
        waitFor(() -> list(centre, R.id.crvContentLeft).findViewHolderForAdapterPosition(0) != null);
        assertEquals(3, ((RatingBar) list(centre, R.id.crvContentLeft).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ratingBar)).getRating(), 0.01);
        centre.findViewById(R.id.tabListRight).performClick();
        waitFor(() -> list(centre, R.id.crvContentRight).findViewHolderForAdapterPosition(0) != null);
        View second = list(centre, R.id.crvContentRight).findViewHolderForAdapterPosition(0).itemView;
        String referrer = ((TextView) second.findViewById(R.id.tvReferrals)).getText().toString();
        // Second-level rows name their referrer by the first three characters of the member's
        // username, for example mem from member3.
        assertTrue(referrer, referrer.startsWith("推广人: " + member.username.substring(0, 3)));

        centre.findViewById(R.id.tab3).performClick();
        // Child 1 of crvContent is taken as its empty view, which is visible while the default day
        // has no bets.
        View none = ((ViewGroup) centre.findViewById(R.id.crvContent)).getChildAt(1);
        waitFor(() -> none.getVisibility() == View.VISIBLE); // yesterday's: none
        ((MultiLineRadioGroup) centre.findViewById(R.id.multiLineRg)).setItemChecked(1);
        waitFor(() -> list(centre, R.id.crvContent).findViewHolderForAdapterPosition(0) != null);
        assertEquals("30.00", ((TextView) list(centre, R.id.crvContent).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMoney)).getText().toString());

        centre.findViewById(R.id.tab4).performClick();
        waitFor(() -> list(centre, R.id.crvCommission).findViewHolderForAdapterPosition(0) != null);
        assertEquals("0.06", ((TextView) list(centre, R.id.crvCommission).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMoney1)).getText().toString());
    }

    private static DialogFragment dialog(FragmentActivity activity, Class<?> kind) {
        // Finds the first attached support fragment of the given class, and fails the test if
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return (DialogFragment) f;
        throw new AssertionError("no " + kind.getSimpleName());
    }

    private DrawMoneyActivity withdrawScreen() throws Exception {
        ExtensionActivity centre = agentCentre();
        waitFor(() -> ((TextView) centre.findViewById(R.id.tvBalance)).length() > 0);
        centre.findViewById(R.id.drawMoney).performClick();
        DrawMoneyActivity screen = (DrawMoneyActivity) show(shadowOf(centre).getNextStartedActivity());
        // The add-way button becoming visible marks the screen's data as loaded.
        waitFor(() -> screen.findViewById(R.id.tv_add_drawmoney_way).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void bankCardOfAWrongLengthIsRefusedAndAGoodOneIsListed() throws Exception {
        account.withdrawalPassword = "abc123";
        DrawMoneyActivity screen = withdrawScreen();
        screen.findViewById(R.id.tv_add_drawmoney_way).performClick();
        // An always-true waitFor only lets queued UI work run, here attaching the dialog just
        // opened, before dialog() looks it up.
        waitFor(() -> true);
        DialogFragment add = dialog(screen, DrawMoneyMessageDialog.class);
        View form = add.getView();
        form.findViewById(R.id.draw_money_tv_choise_bank).performClick();
        waitFor(() -> true);
        ListView banks = dialog(screen, DrawMoneyDrawWayDialog.class).getView().findViewById(R.id.lv_draw_way);
        // Position 1 of the bank list is picked; the check below expects that bank to be 中国建设银行.
        banks.performItemClick(banks.getChildAt(1), 1, 1);
        waitFor(() -> true);
        type(form, R.id.draw_money_tv_name_people, "张三");
        // 123456 is too short for a card number, so the form refuses it with a toast.
        type(form, R.id.draw_money_card_number, "123456");
        form.findViewById(R.id.draw_money_btn_sure).performClick();
        assertEquals("输入的银行卡号不正确", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true); // the form's buttons take one click a frame
        // A 19-digit number is accepted; the card then shows as the one row of lv_bank_card_info
        // and is held on the server.
        type(form, R.id.draw_money_card_number, "6222020200112233445");
        form.findViewById(R.id.draw_money_btn_sure).performClick();
        ListView cards = screen.findViewById(R.id.lv_bank_card_info);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        assertEquals("中国建设银行", account.cards.get(0).get("bankName"));

        screen.findViewById(R.id.tv_add_drawmoney_way).performClick();
        waitFor(() -> true);
        dialog(screen, DrawMoneyMessageDialog.class).getView().findViewById(R.id.draw_money_tv_choise_bank).performClick();
        waitFor(() -> true);
        shown.recreate(); // as after a rotation: the bank list closes, having lost its banks and its form
        waitFor(() -> true);
        for (Fragment f : ((FragmentActivity) shown.get()).getSupportFragmentManager().getFragments()) assertFalse(f instanceof DrawMoneyDrawWayDialog);
    }

    /**
     * An overload of type() for a View root, used on dialog content and on the decor view.
     */
    private static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    @Test
    public void withdrawalNeedsAnAmountAndTheRightPasswordThenShowsInTheRecords() throws Exception {
        account.withdrawalPassword = "abc123";
        account.cards.add(LotteryServer.map("id", "1", "bankId", "1", "bankName", "中国工商银行", "username", "张三", "account", "6222020200112233445"));
        DrawMoneyActivity screen = withdrawScreen();
        ListView cards = screen.findViewById(R.id.lv_bank_card_info);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        // A card must be selected before Next. getView builds a row to hand to performItemClick.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        screen.findViewById(R.id.draw_money_btn_next).performClick();
        assertEquals("请填写您要提款的金额", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true); // the screen's buttons take one click a frame

        // et_draw_money is reached through the decor view, reusing the View overload.
        type(screen.getWindow().getDecorView(), R.id.et_draw_money, "100");
        screen.findViewById(R.id.draw_money_btn_next).performClick();
        waitFor(() -> true);
        DialogFragment pin = dialog(screen, com.talviren.ttzclib.module.recharge.mycustomview.InputDrawMoneyPwdDialog.class);
        type(pin.getView(), R.id.et_draw_money_pwd, "zzz999");
        pin.getView().findViewById(R.id.btn_draw_money_pwd_sure).performClick();
        // zzz999 against the stored abc123 is refused by the server, shown as the 取款密码错误 toast,
        // and the screen stays open.
        waitFor(() -> "取款密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Next is clicked again to reopen the password dialog for a second try.
        screen.findViewById(R.id.draw_money_btn_next).performClick();
        waitFor(() -> true);
        DialogFragment again = dialog(screen, com.talviren.ttzclib.module.recharge.mycustomview.InputDrawMoneyPwdDialog.class);
        type(again.getView(), R.id.et_draw_money_pwd, "abc123");
        again.getView().findViewById(R.id.btn_draw_money_pwd_sure).performClick();
        waitFor(screen::isFinishing);
        assertEquals(WithdrawalRecordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // 500 - 100 leaves 400, and the 100 is recorded as the first withdrawal.
        assertEquals(400.0, account.coin, 0.001);
        assertEquals(100.0, (Double) account.withdrawals.get(0).get("amount"), 0.001);
    }
}
