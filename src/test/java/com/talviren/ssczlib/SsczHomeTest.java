package com.talviren.ssczlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talviren.commonlib.weight.verticalviewpager.VerticalViewPager;
import com.talviren.ssczlib.entity.SszUser;
import com.talviren.ssczlib.module.game.activity.SszHomeActivity;
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity;
import com.talviren.ssczlib.utils.SszUserSupport;
import com.talviren.standin.SsczServer;
import com.talviren.ttzc.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** B1, B2 and B6: the ssczlib program's home, logging in, signing up and out, and the Mine tab. */
public class SsczHomeTest extends AppTestBase {
    /**
     * The account made for the current test, which the login and session checks compare against.
     */
    private SsczServer.Account account;

    @Before
    public void loggedOut() {
        // SszUserSupport.INSTANCE outlives each test instance, so a session left by an earlier
        // test is cleared first.
        SszUserSupport.INSTANCE.doLoginOut();
        // Naming by the current size keeps usernames unique on the shared server: with two
        // accounts stored, the new one is "player2".
        account = server.ssc.addAccount("player" + server.ssc.accounts.size(), "secret12");
    }

    /** Logs the account in, as LoginActivity does with the server's answer. */
    static void logIn(SsczServer.Account account) {
        // Round-trips the server's login answer through Gson into the SszUser type the app stores,
        // skipping the login screen entirely.
        SszUserSupport.INSTANCE.addLoginData(new Gson().fromJson(new Gson().toJson(server.ssc.login(account)), SszUser.class), account.username);
    }

    private static SszHomeActivity home() {
        // setup() runs create, start and resume, and visible() attaches the window so clicks and
        // view holders work.
        return Robolectric.buildActivity(SszHomeActivity.class).setup().visible().get();
    }

    private static LoginActivity login(Activity from) throws Exception {
        // Consumes the intent the previous screen started, so the click that opens login must
        // already have happened.
        LoginActivity login = (LoginActivity) show(shadowOf(from).getNextStartedActivity());
        // The screen is ready only once it has a captcha token and has fetched that token's image;
        // typing a code earlier would target a stale token.
        waitFor(() -> server.ssc.lastPicToken != null && server.requests.contains("/api/lottery/user/picImage?picToken=" + server.ssc.lastPicToken));
        return login;
    }

    @Test
    public void homeShowsGamesNoticeAndWinnersAndAsksToLogInForMoney() {
        SszHomeActivity home = home();
        RecyclerView games = home.findViewById(R.id.gameRecyclerView);
        // Five games are expected, and the first holder must be laid out before its text is read.
        waitFor(() -> games.getAdapter().getItemCount() == 5 && games.findViewHolderForAdapterPosition(0) != null);
        assertEquals("北京赛车", ((TextView) games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_name)).getText().toString());
        assertTrue(((TextView) home.findViewById(R.id.tvNotice)).getText().toString().startsWith("欢迎"));
        waitFor(() -> ((VerticalViewPager) home.findViewById(R.id.rankVerticalViewPager)).getAdapter().getCount() > 0);
        // While logged out, both money shortcuts start LoginActivity instead of the recharge or
        // withdraw screens.
        home.findViewById(R.id.tvCharge).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tvDrawMoney).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logInKeepsTheSessionAndAWrongCaptchaIsRefused() throws Exception {
        SszHomeActivity home = home();
        home.findViewById(R.id.tvLoginStatus).performClick();
        LoginActivity login = login(home);
        type(login, R.id.etUsername, account.username);
        type(login, R.id.etPassword, "secret12");
        type(login, R.id.etCode, "wrong");
        // Saved so the wait below can tell that the refused login made the server issue a new
        // token.
        String token = server.ssc.lastPicToken;
        login.findViewById(R.id.btnLogin).performClick();
        // Both conditions are needed: the toast alone could pass before the captcha was replaced.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && !token.equals(server.ssc.lastPicToken));
        waitFor(() -> server.requests.contains("/api/lottery/user/picImage?picToken=" + server.ssc.lastPicToken)); // the screen shows the new captcha
        assertFalse(SszUserSupport.INSTANCE.isLogin());

        // Reads the right code for the current token straight from the server's captcha map.
        type(login, R.id.etCode, server.ssc.captchas.get(server.ssc.lastPicToken));
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        // The sid the app kept must map, on the server, to this test's account.
        assertEquals(account, server.ssc.sessions.get(SszUserSupport.INSTANCE.getSid()));
    }

    @Test
    public void signUpOpensAnAccountAndLogsIn() throws Exception {
        SszHomeActivity home = home();
        home.findViewById(R.id.tvLoginStatus).performClick();
        LoginActivity login = login(home);
        // Switches the form to sign-up, which uses the repeat-password field typed below.
        login.findViewById(R.id.tvToggle).performClick();
        type(login, R.id.etUsername, "newcomer");
        type(login, R.id.etPassword, "secret34");
        type(login, R.id.etPassword2, "secret34");
        type(login, R.id.etCode, server.ssc.captchas.get(server.ssc.lastPicToken));
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        // Checks the server-side record, so the password typed is the one stored.
        assertEquals("secret34", server.ssc.accounts.get("newcomer").password);
        assertEquals("newcomer", server.ssc.sessions.get(SszUserSupport.INSTANCE.getSid()).username);
    }

    @Test
    public void theMineTabSwitchesAccountLoggingTheUserOut() throws Exception {
        logIn(account);
        // Kept before logging out, since the server check below needs the old sid.
        String sid = SszUserSupport.INSTANCE.getSid();
        SszHomeActivity home = home();
        ((android.widget.RadioButton) home.findViewById(R.id.rbMine)).setChecked(true);
        // clearCache acts here as switching accounts: it opens LoginActivity, which login() then
        // waits for.
        home.findViewById(R.id.clearCache).performClick();
        login(home);
        waitFor(() -> !SszUserSupport.INSTANCE.isLogin());
        // The old session must be gone on the server, not only forgotten locally.
        assertFalse(server.ssc.sessions.containsKey(sid));
    }
}
