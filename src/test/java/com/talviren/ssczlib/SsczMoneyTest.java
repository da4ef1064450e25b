/*
 * Covers recharging (online and manual transfer), adding and deleting bank cards, and withdrawing,
 * all from the lottery module's home shortcuts. It also covers dialogs on a recreated screen and a
 * pay page that fails to load. Before each test a fresh account with balance 300 is logged in
 * through SsczHomeTest.logIn and the home is built. open() clicks a shortcut and shows the started
 * screen, and AppTestBase.shown keeps that screen's controller for recreation. dialog() waits for
 * a DialogFragment with a view, and assertions read views and the account's orders, cards,
 * withdrawals and balance on the server. The 400 by 2400 dp screen keeps more rows laid out at
 * once for the view-holder lookups.
 */
package com.talviren.ssczlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talviren.ssczlib.entity.PayTransfer;
import com.talviren.ssczlib.module.chongzhi.activity.NormalPayActivity;
import com.talviren.ssczlib.module.game.activity.SszHomeActivity;
import com.talviren.standin.LotteryServer;
import com.talviren.standin.SsczServer;
import com.talviren.ttzc.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** B4 and B5: recharging and withdrawing in the ssczlib program, from its home's shortcuts. */
@Config(qualifiers = "w400dp-h2400dp")
public class SsczMoneyTest extends AppTestBase {
    private SsczServer.Account account;
    private SszHomeActivity home;

    @Before
    public void logIn() {
        account = server.ssc.addAccount("payer" + server.ssc.accounts.size(), "secret12");
        // The withdrawal test relies on this: 300 minus the 50 withdrawn is the 250 it asserts.
        account.balance = 300;
        SsczHomeTest.logIn(account);
        // Built after logging in so the shortcuts open the money screens rather than login.
        home = Robolectric.buildActivity(SszHomeActivity.class).setup().visible().get();
    }

    private Activity open(int shortcut) throws Exception {
        home.findViewById(shortcut).performClick();
        // getNextStartedActivity consumes the intent the click started; show() builds that screen
        // and records its controller in shown.
        return show(shadowOf(home).getNextStartedActivity());
    }

    /** The dialog shown last, once it is shown. */
    private static DialogFragment dialog(FragmentActivity activity) {
        // A one-element array, since the lambda may only capture effectively final locals.
        DialogFragment[] shown = new DialogFragment[1];
        waitFor(() -> {
            // A dialog not yet created has no view and is skipped; with several dialogs up, the
            // last one in the manager's list wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment && f.getView() != null) shown[0] = (DialogFragment) f;
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Opens recharging, waits for the amounts and the channels, and picks the kind of channel at index. */
    private Activity recharge(int kind) throws Exception {
        Activity recharge = open(R.id.tvCharge);
        RadioGroup kinds = recharge.findViewById(R.id.rgKinds);
        RecyclerView amounts = recharge.findViewById(R.id.rvJinE);
        // Two channel kinds are expected, and the holder at position 2 must exist before it is
        // clicked.
        waitFor(() -> kinds.getChildCount() == 2 && amounts.getAdapter() != null && amounts.findViewHolderForAdapterPosition(2) != null);
        // The amount starts at 100, and tapping position 2 sets it to 200, which the pay page and
        // the order then carry.
        assertEquals("100", ((EditText) recharge.findViewById(R.id.etJine)).getText().toString());
        amounts.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("200", ((EditText) recharge.findViewById(R.id.etJine)).getText().toString());
        // Index 0 is the online kind, which shows a bank dialog; index 1 is the manual transfer,
        // which starts a screen.
        kinds.getChildAt(kind).performClick();
        recharge.findViewById(R.id.btnNext).performClick();
        return recharge;
    }

    @Test
    public void anOnlineRechargeShowsThePayPageOfItsOrder() throws Exception {
        FragmentActivity recharge = (FragmentActivity) recharge(0);
        DialogFragment banks = dialog(recharge);
        // Submits with the bank preselected in the dialog, which the page below shows as ICBC.
        banks.getView().findViewById(R.id.btnNext).performClick(); // the first bank
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        // Checked only after the pay screen has started, so the dialog must have dismissed itself
        // on success.
        assertFalse("the bank dialog is closed", banks.isAdded());
        Activity pay = show(shadowOf(recharge).getNextStartedActivity());
        WebView page = pay.findViewById(R.id.wvContent);
        // The pay screen fills its WebView through loadDataWithBaseURL, and the shadow records the
        // last call's data.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("金额 200 元，银行 ICBC，待支付"));
        // The order also exists on the server, in the pending state the page shows.
        assertEquals("待支付", account.orders.get(0).get("status"));
    }

    @Test
    public void aManualTransferShowsTheAccountAndSubmitsTheForm() throws Exception {
        Activity recharge = recharge(1);
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Activity transfer = show(shadowOf(recharge).getNextStartedActivity());
        ViewGroup form = transfer.findViewById(R.id.llCunKuanXinXi);
        // Seven rows are expected, one of them the hidden nickname row, since a bank transfer asks
        // for no nickname.
        waitFor(() -> form.getChildCount() == 7); // with a hidden nickname row: a bank transfer asks for none
        assertEquals("银行：工商银行", ((TextView) transfer.findViewById(R.id.tvBankName)).getText().toString());
        transfer.findViewById(R.id.btnNext).performClick();
        // Submitting the empty form is refused with a toast asking for the real name.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.getChildAt(2).findViewById(R.id.tvValue)).setText("张三");
        ((EditText) form.getChildAt(3).findViewById(R.id.tvValue)).setText("2026-12-18 10:00");
        // Rows 2 and 3 hold the real name and the transfer time; once they are filled, submitting
        // finishes the screen.
        transfer.findViewById(R.id.btnNext).performClick();
        waitFor(transfer::isFinishing);
        // The typed name must reach the stored order.
        assertEquals("张三", account.orders.get(0).get("realname"));
        assertEquals("待支付", account.orders.get(0).get("status"));
    }

    @Test
    public void aCardIsAddedAndDeleted() throws Exception {
        FragmentActivity withdraw = (FragmentActivity) open(R.id.tvDrawMoney);
        // The add-card form uses the bank list held statically on TiKuanActivity's companion, so
        // the wait covers it as well as the card list.
        waitFor(() -> ((RecyclerView) withdraw.findViewById(R.id.rvCards)).getChildCount() > 0 && !com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity.Companion.getBankList().isEmpty());
        withdraw.findViewById(R.id.tvAddCard).performClick();
        DialogFragment add = dialog(withdraw);
        ((EditText) add.getView().findViewById(R.id.draw_money_tv_name_people)).setText("张三");
        ((EditText) add.getView().findViewById(R.id.draw_money_card_number)).setText("6222020200112233");
        add.getView().findViewById(R.id.btnQueDing).performClick();
        RecyclerView cards = withdraw.findViewById(R.id.rvCards);
        // Position 0 holds a non-card row (the count is 1 with no cards, as the end of this test
        // shows), so the new card lands at position 1.
        waitFor(() -> cards.findViewHolderForAdapterPosition(1) != null);
        // No bank was picked in the form, yet the card shows this bank name.
        assertEquals("工商银行", ((TextView) cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvBankName)).getText().toString());
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvDelete).performClick();
        DialogFragment prompt = dialog(withdraw);
        // Deleting asks for confirmation, naming the card's bank.
        assertEquals("确认删除当前工商银行提款银行卡信息?", ((TextView) prompt.getView().findViewById(R.id.tvContent)).getText().toString());
        prompt.getView().findViewById(R.id.tvQueDing).performClick();
        // Both the server's cards and the list must shrink; the one item left is the non-card row.
        waitFor(() -> account.cards.isEmpty() && cards.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aWithdrawalNeedsASixCharacterPin() throws Exception {
        account.pin = "123456";
        // A card put straight onto the server account, so the withdraw screen lists it at position
        // 1 without the add flow.
        account.cards.add(LotteryServer.map("cardid", 77, "bank_code", "ABC", "bank_account", "张三", "bank_cardno", "6228480012345678"));
        FragmentActivity withdraw = (FragmentActivity) open(R.id.tvDrawMoney);
        RecyclerView cards = withdraw.findViewById(R.id.rvCards);
        waitFor(() -> cards.findViewHolderForAdapterPosition(1) != null);
        type(withdraw, R.id.etMoney, "50");
        withdraw.findViewById(R.id.btnTiKuan).performClick();
        DialogFragment pin = dialog(withdraw);
        ((EditText) pin.getView().findViewById(R.id.pivPwd)).setText("12345");
        pin.getView().findViewById(R.id.btnQueDing).performClick();
        // A five-character PIN is refused with a format toast.
        assertEquals("密码格式有误", ShadowToast.getTextOfLatestToast());
        ((EditText) pin.getView().findViewById(R.id.pivPwd)).setText("123456");
        pin.getView().findViewById(R.id.btnQueDing).performClick();
        waitFor(() -> account.withdrawals.size() == 1);
        // 300 minus 50 leaves 250; the delta allows for the balance being a double.
        assertEquals(250.0, account.balance, 0.001);
    }

    /** Recreates the screen shown last, as the system does after a rotation: each of its dialogs closes. */
    private static void recreateClosesEachDialog() {
        // Recreates through the controller show() kept, which is the screen opened last, not the
        // home.
        shown.recreate();
        // An always-true condition still idles the looper once, letting the recreated screen run
        // its pending work.
        waitFor(() -> true);
        // The new instance must hold no DialogFragment, so each dialog closes instead of being
        // restored without its data.
        for (Fragment f : ((FragmentActivity) shown.get()).getSupportFragmentManager().getFragments()) assertFalse(f instanceof DialogFragment);
    }

    @Test
    public void dialogsRecreatedWithoutWhatTheirScreenHandedThemClose() throws Exception {
        // The online kind opens the bank dialog, which dialog() waits for before recreating.
        dialog((FragmentActivity) recharge(0)); // the banks of an online recharge
        recreateClosesEachDialog();

        account.pin = "123456";
        account.cards.add(LotteryServer.map("cardid", 77, "bank_code", "ABC", "bank_account", "张三", "bank_cardno", "6228480012345678"));
        FragmentActivity withdraw = (FragmentActivity) open(R.id.tvDrawMoney);
        RecyclerView cards = withdraw.findViewById(R.id.rvCards);
        waitFor(() -> cards.findViewHolderForAdapterPosition(1) != null && !com.talviren.ssczlib.module.tikuan.activity.TiKuanActivity.Companion.getBankList().isEmpty());
        type(withdraw, R.id.etMoney, "50");
        withdraw.findViewById(R.id.btnTiKuan).performClick(); // the PIN
        dialog(withdraw);
        // By now the PIN dialog is up and the card form opens next, so several dialogs are open at
        // once before recreation.
        withdraw.findViewById(R.id.tvAddCard).performClick(); // the card form, and its bank list
        dialog(withdraw).getView().findViewById(R.id.tvBank).performClick();
        // Idles once more so the bank list opened from the card form appears.
        waitFor(() -> true);
        recreateClosesEachDialog();
    }

    @Test
    public void aPayPageThatCannotBeLoadedSaysSo() {
        // Parsed from JSON as a server answer would be, with a pay URL that this test expects to
        // fail to load.
        PayTransfer transfer = new Gson().fromJson("{\"url\":\"https://web.api.example/api/lottery/pay/gone\",\"form\":{\"url\":\"\",\"money\":\"100\",\"bank\":\"ICBC\",\"sign\":\"0\",\"type\":\"online\",\"channel\":1}}", PayTransfer.class);
        // Passed as the "payTransfer" extra, which the pay screen reads on creation.
        Robolectric.buildActivity(NormalPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), NormalPayActivity.class).putExtra("payTransfer", transfer)).setup();
        // The load failure shows as a toast asking to retry later.
        waitFor(() -> "支付页面加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
