/*
 * Drives HomeActivity through its tabs, home grid, message dialog, update check and Mine tab, and
 * checks the service screen's page URL. The @Before step logs out and sets the latest version to
 * 1, so a test starts with no user and no newer version to offer. Tests that need a user call
 * logIn, which ExtrasTest and UserCentreTest also use, before building HomeActivity. Between steps
 * the tests change server.lottery state, such as coin and latestVersion, to control what the app
 * receives, and read server.requests to see which paths it called.
 */
package com.talviren.ttzclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talviren.commonlib.utils.CacheUtils;
import com.talviren.commonlib.weight.update.UpdateDialog;
import com.talviren.standin.StandInServer;
import com.talviren.ttzc.AppTestBase;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.account.UserAccountSupport;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import com.talviren.ttzclib.module.gamek3.utils.ACONST;
import com.talviren.ttzclib.module.gamepk.activity.NewWebKeFuActivity;
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity;
import com.talviren.ttzclib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

/** The lottery's main screen: tabs (A7), home grid (A8), messages (A10), update check (A11), service page (A13), Mine tab (A14). */
public class MainScreenTest extends AppTestBase {

    @Before
    public void useStandInLine() {
        SPUtils.INSTANCE.setBaseServerUrl(StandInServer.SERVER_URL);
        server.lottery.latestVersion = 1;
        // Because of this logout, tests that need a user must call logIn before building the home
        // screen.
        UserAccountSupport.INSTANCE.doLoginOut();
    }

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
    }

    /**
     * tester1 is created with 88.5 coins only when missing; later calls reuse it with whatever
     * coin it holds by then.
     */
    static void logIn(StandInServer server) {
        if (!server.lottery.accounts.containsKey("tester1")) server.lottery.addAccount("tester1", "secret12").coin = 88.5;
        logIn(server, server.lottery.accounts.get("tester1"));
    }

    /** Logs the account in, as LoginActivity does with the server's answer. */
    static void logIn(StandInServer server, com.talviren.standin.LotteryServer.Account account) {
        // The server's login answer goes through Gson to JSON and back, so it arrives as the
        // UserInfo type that addLoginData stores.
        UserAccountSupport.INSTANCE.addLoginData(new com.google.gson.Gson().fromJson(
                new com.google.gson.Gson().toJson(server.lottery.login(account)), com.talviren.ttzclib.entity.account.UserInfo.class));
    }

    @Test
    public void tabsSwitchServiceOpensItsScreenAndMineAsksToLogInWhenLoggedOut() {
        HomeActivity home = home();
        home.checkRadioButton(1);
        // After switching to tab 1, the history list is shown and the home grid is hidden.
        waitFor(() -> home.findViewById(R.id.crvHistory) != null && home.findViewById(R.id.crvHistory).isShown());
        assertFalse(home.findViewById(R.id.rvLottery).isShown());

        home.checkRadioButton(2);
        // Tab 2 has no page of its own: it starts NewWebKeFuActivity, and the home grid shows
        // again.
        assertEquals(NewWebKeFuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> home.findViewById(R.id.rvLottery).isShown());

        home.checkRadioButton(3);
        // Tab 3 while logged out starts LoginActivity instead of showing the Mine tab, so
        // btnLogout never appears.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> home.findViewById(R.id.rvLottery).isShown());
        assertNull(home.findViewById(R.id.btnLogout));

        home.onBackPressed();
        // The first back press only warns with a toast and doesn't close the screen.
        assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGridShowsTheLotteriesAndKeepsThemForTheNextStart() throws Exception {
        HomeActivity home = home();
        RecyclerView grid = home.findViewById(R.id.rvLottery);
        // The first load must fill six lotteries, with 北京赛车 at position 0.
        waitFor(() -> grid.getAdapter().getItemCount() == 6 && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals("北京赛车", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_name)).getText().toString());
        // The loaded grid must also be written to the cache under ACONST.HOME_DATA, which the
        // offline start below reads.
        waitFor(() -> CacheUtils.INSTANCE.getCache(home, ACONST.HOME_DATA) != null);

        // Proxy port 1 is applied to new connections, so the next home screen can't fetch the
        // lottery list and has to use the cache.
        System.setProperty("http.proxyPort", "1");
        // mOkHttpClient is private, so reflection is used to reach its connection pool.
        Field client = HttpHelper.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        ((OkHttpClient) client.get(HttpHelper.INSTANCE)).connectionPool().evictAll(); // the open connection would still reach the stand-in
        try {
            HomeActivity offline = home();
            assertEquals("from the cache", 6, ((RecyclerView) offline.findViewById(R.id.rvLottery)).getAdapter().getItemCount());
        } finally {
            // Runs in finally so server.useAsProxy() is called even when the assertion fails, and
            // later tests don't keep the port-1 proxy.
            server.useAsProxy();
        }
    }

    @Test
    public void messagesOfALoggedInUserShowInAPagedDialog() {
        logIn(server);
        home();
        // A logged-in start fetches messages and shows them in a dialog; checking for tvPages
        // singles out that dialog from any other.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tvPages) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView pages = dialog.findViewById(R.id.tvPages);
        TextView next = dialog.findViewById(R.id.btnConfirm);
        assertEquals("the empty message is left out", "1/2", pages.getText().toString());
        // The button reads 下一条 while more pages follow and 确定 on the last page, where a tap closes
        // the dialog.
        assertEquals("下一条", next.getText().toString());
        next.performClick();
        waitFor(() -> "2/2".equals(pages.getText().toString()));
        assertEquals("确定", next.getText().toString());
        next.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggingInFromTheMineTabShowsTheMessages() {
        HomeActivity home = home();
        home.checkRadioButton(3);
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // The Mine tab asks for login with ACONST.REQUEST_LOGIN, and a RESULT_OK for that request
        // makes the home screen load the messages.
        assertEquals(ACONST.REQUEST_LOGIN, login.requestCode);
        logIn(server);
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvPages) != null);
        assertEquals("1/2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPages)).getText().toString());
    }

    @Test
    public void updateDialogShowsOnlyForANewerVersionAndDownloadsIt() {
        home();
        // The first start asks check_version; with latestVersion 1 no UpdateDialog may appear.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.endsWith("check_version")));
        waitFor(() -> true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // Raising the version makes the next check offer an update, which the dialog shows as 2.0
        // together with the download/app.apk URL.
        server.lottery.latestVersion = 2;
        // the device's part: the manifest's content providers run, and the storage has room
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.talviren.ttzc.com.liulishuo.okdownload");
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalCacheDir(), 1000, 1000, 1000);
        home();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("最新版本：2.0", update.getUpdateMessage());
        assertEquals(StandInServer.SERVER_URL + "download/app.apk", update.getDownloadUrl());
        // Tapping update now downloads the file, then the application context, not the activity,
        // starts the install intent with the APK MIME type.
        update.findViewById(com.talviren.commonlib.R.id.tv_update_immediately).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("app.apk"));
    }

    @Test
    public void serviceScreenShowsThePageTheSwitchNames() {
        // The service screen loads the KeFu URL from SPUtils unchanged.
        SPUtils.INSTANCE.setKeFuUrl("http://www.service.example/kefu/");
        NewWebKeFuActivity service = Robolectric.buildActivity(NewWebKeFuActivity.class).setup().get();
        WebView web = service.findViewById(R.id.wvKeFu);
        assertEquals("http://www.service.example/kefu/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mineTabShowsAndRefreshesTheBalanceAndClearsTheCache() {
        logIn(server);
        HomeActivity home = home();
        home.checkRadioButton(3);
        waitFor(() -> home.findViewById(R.id.tvBalance) != null && ((TextView) home.findViewById(R.id.tvBalance)).length() > 0);
        TextView balance = home.findViewById(R.id.tvBalance);
        // 88.5 is shown with two decimals, as 88.50 followed by 元.
        assertEquals("可用余额：88.50元", balance.getText().toString());

        // Changing the coin on the server and tapping refresh must update the text to 120.00.
        server.lottery.accounts.get("tester1").coin = 120;
        home.findViewById(R.id.ivRefreshBalance).performClick();
        waitFor(() -> "可用余额：120.00元".equals(balance.getText().toString()));
        server.requests.clear();
        // A second refresh starts, then the fragment's view is removed before the answer arrives;
        // the answer must be handled without that view, and reattaching must succeed.
        home.findViewById(R.id.ivRefreshBalance).performClick();
        home.getSupportFragmentManager().beginTransaction().detach(home.getCurrentFragment()).commitNow(); // its view goes, it stays
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the answer came and closed its spinner
        home.getSupportFragmentManager().beginTransaction().attach(home.getCurrentFragment()).commitNow();

        // A cache entry is written first so that clearing the cache has something to remove.
        CacheUtils.INSTANCE.setCache(home, "home_game", "[1]");
        home.findViewById(R.id.tvClearCache).performClick();
        waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(CacheUtils.INSTANCE.getCache(home, "home_game"));
        // Clearing the cache must not log the user out.
        assertTrue(UserAccountSupport.INSTANCE.isLogin());
    }
}
