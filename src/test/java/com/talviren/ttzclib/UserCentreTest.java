/*
 * Drives the user-centre screens opened from HomeActivity's Mine tab, using a new logged-in
 * account for each test. @Before shows the home screen on tab 3 and waits for the balance text, so
 * the entries exist before open taps one and shows the activity it starts. Tests either seed the
 * account's bets, withdrawals or messages on the server before opening a screen, or act on a
 * screen and then read the changed account fields, such as password, thumb and recharges.
 * Depositing goes through depositWith, which picks a payment way and its first channel. The
 * cut-note test skips the home screen and binds the two record adapters directly inside a plain
 * Activity.
 */
package com.talviren.ttzclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talviren.commonlib.utils.DateUtils;
import com.talviren.commonlib.weight.recycleview.CommonAdapter;
import com.talviren.commonlib.weight.recycleview.CommonViewHolder;
import com.talviren.commonlib.weight.refreshview.CustomRefreshView;
import com.talviren.standin.LotteryServer;
import com.talviren.standin.StandInServer;
import com.talviren.ttzc.AppTestBase;
import com.talviren.ttzclib.entity.usercenter.RechargeRecordResp;
import com.talviren.ttzclib.entity.usercenter.WithdrawalRecordResp;
import com.talviren.ttzclib.module.account.UserAccountSupport;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import com.talviren.ttzclib.module.usercenter.adapter.RechargeRecordAdapter;
import com.talviren.ttzclib.module.usercenter.adapter.WithdrawalRecordAdapter;
import com.talviren.ttzclib.utils.SPUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A15-A22 and A30: the user-centre screens and depositing, each opened from its Mine tab entry. */
public class UserCentreTest extends AppTestBase {
    private LotteryServer.Account account;
    private HomeActivity home;

    @Before
    public void logInAndOpenMineTab() {
        SPUtils.INSTANCE.setBaseServerUrl(StandInServer.SERVER_URL);
        server.lottery.latestVersion = 1;
        account = server.lottery.addAccount("centre" + server.lottery.accounts.size(), "secret12");
        MainScreenTest.logIn(server, account);
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.checkRadioButton(3);
        waitFor(() -> home.findViewById(R.id.tvBalance) != null && ((TextView) home.findViewById(R.id.tvBalance)).length() > 0);
    }

    /** Taps a Mine tab entry and shows the screen it opens. */
    private Activity open(int entry) throws Exception {
        home.findViewById(entry).performClick();
        // Each call takes the next intent the home screen started, so one tap must be matched by
        // exactly one open.
        return show(shadowOf(home).getNextStartedActivity());
    }

    private static RecyclerView list(Activity screen, int id) {
        return ((CustomRefreshView) screen.findViewById(id)).getRecyclerView();
    }

    /**
     * The current date as yyyy-MM-dd, used as the day of seeded records so they show in the day's
     * lists.
     */
    private static String today() {
        return DateUtils.INSTANCE.getCurrentDateTime("yyyy-MM-dd");
    }

    @Test
    public void bettingRecordsListTheDaysBetsWithTotals() throws Exception {
        // Two bets: stakes 20.00 + 10.00 = 30.00 and bonuses 39.0 + 0.0 = 39.00, the totals
        // asserted below.
        account.bets.add(LotteryServer.map("day", today(), "type", "1", "actionNo", "1001", "money", "20.00", "bonus", 39.0, "status", "已中奖", "odds", "1.95", "actionData", "", "Groupname", "北京赛车", "kjTime", 0));
        account.bets.add(LotteryServer.map("day", today(), "type", "2", "actionNo", "1002", "money", "10.00", "bonus", 0.0, "status", "未中奖", "odds", "9.80", "actionData", "", "Groupname", "重庆时时彩", "kjTime", 0));
        Activity records = open(R.id.tvBettingRecord);
        waitFor(() -> list(records, R.id.crvContent).getAdapter().getItemCount() == 2);
        assertEquals("30.00", ((TextView) records.findViewById(R.id.tvCountBetting)).getText().toString());
        assertEquals("39.00", ((TextView) records.findViewById(R.id.tvCountGold)).getText().toString());
    }

    @Test
    public void rechargeRecordsShowTheEmptyTextForADayWithNone() throws Exception {
        Activity records = open(R.id.tvRechargeRecord);
        // The empty-state text is the second child of the crvContent refresh view and becomes
        // visible once the day's load returns nothing.
        View empty = ((ViewGroup) records.findViewById(R.id.crvContent)).getChildAt(1);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无充值记录", ((TextView) empty).getText().toString());
    }

    @Test
    public void withdrawalRecordsListTheDaysWithdrawals() throws Exception {
        account.withdrawals.add(LotteryServer.map("day", today(), "account", "6222****1234", "status", "已到账", "info", "", "amount", 100.0, "actionTime", 0));
        Activity records = open(R.id.tvWithdrawalRecord);
        waitFor(() -> list(records, R.id.crvContent).findViewHolderForAdapterPosition(0) != null);
        View row = list(records, R.id.crvContent).findViewHolderForAdapterPosition(0).itemView;
        // The amount 100.0 is shown with two decimals in tvPrice.
        assertEquals("100.00", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
    }

    /** Binds a row to a record whose note is cut, then (recycled) to one whose note fits: a tap shows the first in full, the second nothing. */
    private static void aRecycledRowForgetsTheLastCutNote(Activity host, CommonAdapter<?> records, int note) {
        // The host's content becomes a 400x800 frame, so the row gets a real width and the long
        // note is cut when laid out.
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list, new ViewGroup.LayoutParams(400, 800));
        CommonViewHolder row = records.onCreateViewHolder(list, 0);
        list.addView(row.itemView);
        records.onBindViewHolder(row, 0);
        waitFor(() -> true);
        row.itemView.findViewById(note).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        full.dismiss();
        // The same holder is bound again, at position 1, as a recycled row would be.
        records.onBindViewHolder(row, 1);
        runFor(1100); // past the one-second click throttle
        row.itemView.findViewById(note).performClick();
        // No new dialog may open for the short note, so the latest dialog is still the one
        // dismissed above.
        assertSame(full, ShadowDialog.getLatestDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCutNoteOfARecordOpensInFullAndARecycledRowForgetsIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().visible().get();
        String note = "银行处理中，预计两小时内到账，如有疑问请联系在线客服并提供订单号以便查询";
        // Each adapter gets the long note first and the short note 到账 second; the recharge note
        // sits in tvDesc and the withdrawal note in tvResult.
        aRecycledRowForgetsTheLastCutNote(host, new RechargeRecordAdapter(host, Arrays.asList(
                new RechargeRecordResp("R1", "100", "处理中", note, 0), new RechargeRecordResp("R2", "50", "成功", "到账", 0))), R.id.tvDesc);
        aRecycledRowForgetsTheLastCutNote(host, new WithdrawalRecordAdapter(host, Arrays.asList(
                new WithdrawalRecordResp("6222", "处理中", note, 100.0, 0), new WithdrawalRecordResp("6222", "成功", "到账", 50.0, 0))), R.id.tvResult);
    }

    @Test
    public void messagesListAndATapShowsTheContent() throws Exception {
        account.messages.add(LotteryServer.map("title", "系统通知", "content", "您的账户已开通。", "addTime", "0"));
        Activity messages = open(R.id.tvUserMessage);
        RecyclerView rows = list(messages, R.id.msgContainer);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog body, commonlib's tvDialogMessage, must hold the message content.
        assertEquals("您的账户已开通。", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.talviren.commonlib.R.id.tvDialogMessage)).getText().toString());
    }

    @Test
    public void loginPasswordChangeRefusesAMismatchAndTheOldPasswordThenChangesIt() throws Exception {
        Activity change = open(R.id.tvUpdatePwd);
        type(change, R.id.etUserPwdOld, "secret12");
        type(change, R.id.etUserPwd, "newpass1");
        type(change, R.id.etUserPwdRep, "newpass2");
        change.findViewById(R.id.btnAction).performClick();
        // A mismatch between the two new passwords is refused before any request.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.etUserPwd, "secret12");
        type(change, R.id.etUserPwdRep, "secret12");
        // Repeat taps on btnAction go through clickThrottled, in line with the one-second click
        // throttle noted above.
        clickThrottled(change, R.id.btnAction);
        assertEquals("旧密码不能和新密码相同", ShadowToast.getTextOfLatestToast());
        type(change, R.id.etUserPwd, "newpass1");
        type(change, R.id.etUserPwdRep, "newpass1");
        clickThrottled(change, R.id.btnAction);
        waitFor(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Success finishes the screen and changes the password stored on the server.
        assertEquals("newpass1", account.password);
    }

    @Test
    public void withdrawalPasswordIsSetFirstThenChanged() throws Exception {
        // With no withdrawal password yet, this entry opens the screen that sets one.
        Activity set = open(R.id.tvUpdateWithdrawalPwd);
        type(set, R.id.et_draw_money_password_1, "abc123");
        type(set, R.id.et_draw_money_password_2, "abc123");
        set.findViewById(R.id.btn_set_password).performClick();
        waitFor(set::isFinishing);
        assertEquals("abc123", account.withdrawalPassword);
        // Once the password is set locally, the same entry opens the change screen, which has old,
        // new and repeat fields.
        assertTrue(UserAccountSupport.INSTANCE.isSetWithdrawalPwd());

        Activity change = open(R.id.tvUpdateWithdrawalPwd);
        type(change, R.id.etWithdrawalPwdOld, "abc123");
        type(change, R.id.etWithdrawalPwd, "xyz789");
        type(change, R.id.etWithdrawalPwdRep, "xyz789");
        change.findViewById(R.id.btnAction).performClick();
        waitFor(change::isFinishing);
        assertEquals("xyz789", account.withdrawalPassword);
    }

    @Test
    public void chosenAvatarIsStored() throws Exception {
        Activity thumbs = open(R.id.tvUpdateThumb);
        RecyclerView grid = list(thumbs, R.id.crvContent);
        waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null);
        // Position 2 is the third avatar, so the stored thumb is images/avatar3.png; tvDialogRight
        // confirms the choice.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(com.talviren.commonlib.R.id.tvDialogRight).performClick();
        waitFor(thumbs::isFinishing);
        String chosen = StandInServer.SERVER_URL + "images/avatar3.png";
        assertEquals(chosen, account.thumb);
        // The choice is stored both on the server and in the local account.
        assertEquals(chosen, UserAccountSupport.INSTANCE.getUserThumb());
    }

    @Test
    public void gameRulesPageReachesTheWebView() throws Exception {
        Activity rules = open(R.id.tvGameRules);
        ViewGroup container = rules.findViewById(R.id.webViewContainer);
        waitFor(() -> container.getChildCount() > 0);
        // The WebView sits two levels down: the first child of the container's first child.
        WebView web = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(StandInServer.SERVER_URL + "rules/50", shadowOf(web).getLastLoadedUrl());
        rules.findViewById(R.id.tvTitleRight).performClick();
        // tvTitleRight opens a dialog that must be cancelable.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    /** Opens depositing, waits for the ways and picks the way at index and its first channel. */
    private Activity depositWith(int way) throws Exception {
        Activity deposit = open(R.id.tvRecharge);
        GridView ways = deposit.findViewById(R.id.gv_pay_way);
        // Four ways are expected; the tests below use index 0 for an online deposit and index 3
        // for a bank transfer.
        waitFor(() -> ways.getChildCount() == 4);
        ways.getChildAt(way).performClick();
        ListView channels = deposit.findViewById(R.id.lv_pay_way);
        waitFor(() -> channels.getChildCount() > 0);
        channels.getChildAt(0).performClick();
        return deposit;
    }

    @Test
    public void anOnlineDepositOpensThePayPageOfItsOrder() throws Exception {
        Activity deposit = depositWith(0);
        deposit.findViewById(R.id.btn_recharge_next).performClick();
        // Going on without an amount is refused with a toast.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(deposit, R.id.et_recharge_money, "100");
        deposit.findViewById(R.id.btn_recharge_next).performClick();
        WebView page = deposit.findViewById(R.id.wv_pay);
        waitFor(() -> page.isShown());
        // The pay page URL ends with the rechargeId the server created, and that recharge stays
        // 待支付.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pay/" + account.recharges.get(0).get("rechargeId")));
        assertEquals("待支付", account.recharges.get(0).get("status"));
    }

    @Test
    public void anOfflineTransferIsSubmittedAndListedAsPending() throws Exception {
        Activity deposit = depositWith(3);
        deposit.findViewById(R.id.btn_recharge_next).performClick();
        // A transfer way opens a separate screen that shows the bank name and its bank section.
        Activity transfer = show(shadowOf(deposit).getNextStartedActivity());
        assertEquals("工商银行", ((TextView) transfer.findViewById(R.id.tv_bank_name)).getText().toString());
        assertTrue(transfer.findViewById(R.id.part_of_bank).isShown());
        transfer.findViewById(R.id.btn_commit).performClick();
        // Submitting without the depositor's name is refused with a toast.
        assertEquals("请输入存款人姓名", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.et_ygtd_true_name, "张三");
        ((TextView) transfer.findViewById(R.id.et_ygtd_time)).setText("2026-12-18 10:00");
        type(transfer, R.id.et_money_number, "300");
        waitFor(() -> true);
        transfer.findViewById(R.id.btn_commit).performClick();
        // A submitted transfer finishes its screen; the recharge records then list it at 300.00 as
        // 待支付.
        waitFor(transfer::isFinishing);

        Activity records = open(R.id.tvRechargeRecord);
        waitFor(() -> list(records, R.id.crvContent).findViewHolderForAdapterPosition(0) != null);
        View row = list(records, R.id.crvContent).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("300.00", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tvState)).getText().toString());
    }
}
