/*
 * Drives the chess game web screen, the promotions list and the app download screen from
 * HomeActivity tabs, checking both the UI and the account data on server.lottery. Before each test
 * a new account with 500 coins is added, and tests that need a user log it in through
 * MainScreenTest.logIn. Results are read from toasts, the latest dialog, WebView URLs recorded by
 * Robolectric shadows, and the account's coin and gamePoints fields. The game test also records a
 * start request so it can later send the home screen that request's result.
 */
package com.talviren.ttzclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.asus.ademo.dragableview.DragView2;
import com.talviren.commonlib.utils.CommonConstantsUtils;
import com.talviren.commonlib.weight.refreshview.CustomRefreshView;
import com.talviren.standin.LotteryServer;
import com.talviren.standin.StandInServer;
import com.talviren.ttzc.AppTestBase;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import com.talviren.ttzclib.module.gamepk.activity.AppDownloadActivity;
import com.talviren.ttzclib.module.gamepk.activity.QipaiWebActivity;
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity;
import com.talviren.ttzclib.utils.SPUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** A31 chess games, A32 promotions, A33 app download. */
public class ExtrasTest extends AppTestBase {
    private LotteryServer.Account account;

    @Before
    public void useStandInLine() {
        SPUtils.INSTANCE.setBaseServerUrl(StandInServer.SERVER_URL);
        // Keeps the latest version at 1; MainScreenTest shows that raising it to 2 brings up an
        // UpdateDialog, which would become the latest dialog these tests read.
        server.lottery.latestVersion = 1;
        // The suffix is the current account count, giving extras0 for the first, so the new name
        // differs from those already in accounts.
        account = server.lottery.addAccount("extras" + server.lottery.accounts.size(), "secret12");
        account.coin = 500;
    }

    private HomeActivity homeOnTab(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        home.checkRadioButton(tab);
        // Only the Mine tab (3) is waited on, because its balance fills after a server answer and
        // its entries are clicked next.
        if (tab == 3) waitFor(() -> home.findViewById(R.id.tvBalance) != null && ((TextView) home.findViewById(R.id.tvBalance)).length() > 0);
        return home;
    }

    @Test
    public void chessGameAsksToLogInWhenLoggedOut() {
        // Logging out first leaves the game screen without a user.
        com.talviren.ttzclib.module.account.UserAccountSupport.INSTANCE.doLoginOut();
        QipaiWebActivity game = Robolectric.buildActivity(QipaiWebActivity.class).setup().get();
        // Setting up the game screen while logged out makes it start LoginActivity for a result.
        Intent next = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chessGameLoadsItsPageMovesPointsBothWaysAndLogsOutOnReturn() throws Exception {
        MainScreenTest.logIn(server, account);
        HomeActivity home = homeOnTab(0);
        home.findViewById(R.id.tvQipai).performClick();
        // Peeking leaves the request in place, so the same intent can be handed back through
        // receiveResult at the end.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        QipaiWebActivity game = (QipaiWebActivity) show(request);
        WebView web = game.findViewById(R.id.wb_qipai);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The game page URL carries the logged-in account's uid as a query parameter.
        assertEquals("http://www.service.example/game/?uid=" + account.uid, shadowOf(web).getLastLoadedUrl());
        // The WebView must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        ((DragView2) game.findViewById(R.id.dragview)).getListener().click();
        // A click on the drag view's listener opens the point menu, taken as the latest dialog.
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        EditText amount = menu.findViewById(R.id.et_qipai);
        amount.setText("");
        // An empty amount is refused with a toast before any request is made.
        menu.findViewById(R.id.iv_qipai_ok).performClick();
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        amount.setText("100");
        menu.findViewById(R.id.iv_qipai_ok).performClick();
        waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // A 100 top-up moves coins into game points: 500 - 100 = 400 coins left.
        assertEquals(400.0, account.coin, 0.001);

        ((DragView2) game.findViewById(R.id.dragview)).getListener().click();
        // iv_qipai_tuifen switches the same menu to moving points back to coins.
        menu.findViewById(R.id.iv_qipai_tuifen).performClick();
        amount.setText("40");
        menu.findViewById(R.id.iv_qipai_ok).performClick();
        waitFor(() -> "退分成功".equals(ShadowToast.getTextOfLatestToast()));
        // Moving 40 back gives 400 + 40 = 440 coins and 100 - 40 = 60 game points.
        assertEquals(440.0, account.coin, 0.001);
        assertEquals(60.0, account.gamePoints, 0.001);

        // Returning from the game with RESULT_CANCELED must make the home screen call the game
        // logout path.
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        waitFor(() -> server.requests.contains("/api/game/login_out/"));
    }

    @Test
    public void promotionsListAndATapOpensThePromotionsPage() throws Exception {
        MainScreenTest.logIn(server, account);
        HomeActivity home = homeOnTab(3);
        home.findViewById(R.id.tvDiscount).performClick();
        // tvDiscount on the Mine tab starts the promotions list.
        Activity promotions = show(shadowOf(home).getNextStartedActivity());
        RecyclerView rows = ((CustomRefreshView) promotions.findViewById(R.id.crvContent)).getRecyclerView();
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = show(shadowOf(promotions).getNextStartedActivity());
        // The detail screen holds its WebView as the first child of webViewContainer, and tapping
        // the first row loads discount/1 under the server URL.
        WebView web = (WebView) ((ViewGroup) detail.findViewById(R.id.webViewContainer)).getChildAt(0);
        assertEquals(StandInServer.SERVER_URL + "discount/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void appDownloadShowsItsQrCodeRefusesNoAddressAndDownloads() throws Exception {
        // An empty download address is refused with a toast, and no screen opens.
        AppDownloadActivity.Companion.start(RuntimeEnvironment.getApplication(), "");
        assertEquals("找不到下载地址", ShadowToast.getTextOfLatestToast());

        MainScreenTest.logIn(server, account);
        HomeActivity home = homeOnTab(3);
        home.findViewById(R.id.tvAppDownload).performClick();
        // The download screen starts only after an asynchronous step, hence the wait before taking
        // its intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity download = show(shadowOf(home).getNextStartedActivity());
        // The QR code view must hold a real bitmap, not an empty drawable.
        assertNotNull(((BitmapDrawable) ((ImageView) download.findViewById(R.id.ivAppQRCode)).getDrawable()).getBitmap());
        File folder = new File(CommonConstantsUtils.INSTANCE.getSDCARD_ROOT(), "QrCode");
        folder.getParentFile().mkdirs();
        // A plain file named QrCode blocks making that folder, so choosing the first item of the
        // long-press dialog must end in 保存失败.
        assertTrue(folder.createNewFile()); // a file where the folder goes
        download.findViewById(R.id.ivAppQRCode).performLongClick();
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getListView().performItemClick(null, 0, 0);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.talviren.ttzc.com.liulishuo.okdownload");
        // registerStats reports 1000 blocks, all free and available, for the external cache dir,
        // so a free-space check there passes.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir(), 1000, 1000, 1000);
        download.findViewById(R.id.actionDownload).performClick();
        waitFor(() -> shadowOf(download).peekNextStartedActivity() != null);
        Intent install = shadowOf(download).getNextStartedActivity();
        // A finished download starts a VIEW intent whose data ends in app.apk.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString().endsWith("app.apk"));
    }
}
