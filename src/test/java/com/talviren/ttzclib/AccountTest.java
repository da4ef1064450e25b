/*
 * Drives the login, sign-up, agreement, line-switch and logout screens through Robolectric against
 * the test server's lottery model, and checks request signing and how BaseObserver reacts to
 * result codes. Every test starts from the state useStandInLine sets. Screens are filled with
 * type() and clicked, then waitFor() polls until the server's records (requests, lastCaptchaId,
 * sessions, accounts) or UserAccountSupport show the outcome. logInOnTheScreen() is the shared
 * route to a real session for tests that need one.
 */
package com.talviren.ttzclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talviren.standin.StandInServer;
import com.talviren.ttzc.AppTestBase;
import com.talviren.ttzc.SplashActivity;
import com.talviren.ttzclib.api.CommonApi;
import com.talviren.ttzclib.entity.account.Balance;
import com.talviren.ttzclib.entity.http.HttpRootResult;
import com.talviren.ttzclib.http.BaseObserver;
import com.talviren.ttzclib.http.HttpHelper;
import com.talviren.ttzclib.module.account.UserAccountSupport;
import com.talviren.ttzclib.module.chessgames.ChangeNetEnvActivity;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import com.talviren.ttzclib.module.usercenter.activity.LoginActivity;
import com.talviren.ttzclib.module.usercenter.activity.SignUpActivity;
import com.talviren.ttzclib.module.usercenter.activity.UserAgreementActivity;
import com.talviren.ttzclib.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/** A2-A6 against the stand-in, and the plumbing they rest on: request signing and BaseObserver's result codes. */
public class AccountTest extends AppTestBase {

    /**
     * Runs before each test: it points the app at the test server, stores referrer 10001 for
     * sign-up to pass on, and clears any session an earlier test left in UserAccountSupport.
     */
    @Before
    public void useStandInLine() {
        SPUtils.INSTANCE.setBaseServerUrl(StandInServer.SERVER_URL);
        SPUtils.INSTANCE.setReferrer("10001");
        UserAccountSupport.INSTANCE.doLoginOut();
    }

    /** Waits for a new captcha on the screen and types its code (what its picture shows). */
    private void typeCaptcha(Activity activity, String previousId) {
        // The captcha loads asynchronously. Waiting for a new id, and for the progress bar to
        // hide, makes sure the typed code belongs to the captcha now shown and not to the previous
        // one.
        waitFor(() -> server.lottery.lastCaptchaId != null && !server.lottery.lastCaptchaId.equals(previousId)
                && activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // server.lottery.captchas maps each captcha id to its answer, so the right code is read
        // from the server rather than from the picture.
        type(activity, R.id.etCode, server.lottery.captchas.get(server.lottery.lastCaptchaId));
    }

    private void logIn() {
        // Adds tester1 only if it is missing, so logIn() and logInOnTheScreen() can both run in
        // one test without adding the name twice.
        if (!server.lottery.accounts.containsKey("tester1")) server.lottery.addAccount("tester1", "secret12");
    }

    private void logInOnTheScreen() {
        // Read before the screen is built, because building it requests a captcha and typeCaptcha
        // must tell the new id apart from this one.
        String previous = server.lottery.lastCaptchaId;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        logIn();
        typeCaptcha(login, previous);
        type(login, R.id.etUserName, "tester1");
        type(login, R.id.etUserPwd, "secret12");
        login.findViewById(R.id.btnDoLogin).performClick();
        waitFor(UserAccountSupport.INSTANCE::isLogin);
    }

    @Test
    public void loginRefusesBadInputReloadsTheCaptchaOnAWrongCodeAndStoresTheSession() {
        logIn();
        // Clearing lastCaptchaId makes typeCaptcha(login, null) wait for the first captcha this
        // screen requests.
        server.lottery.lastCaptchaId = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        typeCaptcha(login, null);
        String first = server.lottery.lastCaptchaId;
        // abc fails the username format check, and the toast is read right after the click, before
        // anything asynchronous runs.
        type(login, R.id.etUserName, "abc");
        type(login, R.id.etUserPwd, "secret12");
        login.findViewById(R.id.btnDoLogin).performClick();
        assertEquals("请输入正确格式的用户名", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etUserName, "tester1");
        type(login, R.id.etCode, "");
        // Later clicks on the same button go through clickThrottled, since the button takes only
        // one click in quick succession.
        clickThrottled(login, R.id.btnDoLogin);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A wrong code goes to the server and is refused. The screen then fetches a fresh captcha,
        // which shows as the second get_code request, and no session is stored.
        type(login, R.id.etCode, "x");
        clickThrottled(login, R.id.btnDoLogin);
        waitFor(() -> server.requests.stream().filter(r -> r.endsWith("get_code")).count() == 2);
        assertFalse(UserAccountSupport.INSTANCE.isLogin());

        // Waits for the reloaded captcha, one whose id differs from first, and types its code.
        typeCaptcha(login, first);
        clickThrottled(login, R.id.btnDoLogin);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(UserAccountSupport.INSTANCE.isLogin());
        assertEquals(server.lottery.accounts.get("tester1").uid, UserAccountSupport.INSTANCE.getUid());
        assertEquals("tester1", UserAccountSupport.INSTANCE.getLastLoginUserName());
        // Changing another stored account field must leave the remembered user name as it was.
        UserAccountSupport.INSTANCE.setKeFuUserId("7");
        assertEquals("tester1", UserAccountSupport.INSTANCE.getLastLoginUserName());
    }

    @Test
    public void signUpChecksInOrderThenCreatesTheAccountWithTheReferrerAndLogsIn() throws Exception {
        String previous = server.lottery.lastCaptchaId;
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().visible().get();
        typeCaptcha(signUp, previous);
        type(signUp, R.id.etUserName, "newuser");
        type(signUp, R.id.etUserPwd, "abc123");
        type(signUp, R.id.etUserPwdRep, "abc124");
        // The checks run in order: the agreement box comes before the password match. With both
        // wrong (box unticked, abc123 against abc124), only the agreement toast shows.
        signUp.findViewById(R.id.btnDoRegister).performClick();
        assertEquals("请同意接受法律声明", ShadowToast.getTextOfLatestToast());
        signUp.findViewById(R.id.cbProtocol).performClick();
        signUp.findViewById(R.id.btnDoRegister).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.etUserPwdRep, "abc123");
        signUp.findViewById(R.id.btnDoRegister).performClick();
        waitFor(signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // The new account on the server carries referrer 10001 from useStandInLine, showing that
        // sign-up sends the stored referrer.
        assertEquals("10001", server.lottery.accounts.get("newuser").referrer);
        assertTrue(UserAccountSupport.INSTANCE.isLogin());
    }

    @Test
    public void legalStatementShowsTheBundledPage() {
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        ViewGroup container = agreement.findViewById(R.id.webViewContainer);
        // The WebView sits one level down, inside the container's first child, so the casts follow
        // that nesting.
        WebView web = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals("file:///android_asset/protocol/protocol.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void switchLineFromTheLoginScreenRestartsTheAppOnThePickedLine() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvChangeNetLine).performClick();
        Activity lines = show(shadowOf(login).getNextStartedActivity());
        assertTrue(lines instanceof ChangeNetEnvActivity);
        LinearLayout list = lines.findViewById(R.id.llContainer);
        // The line list fills asynchronously with four entries. Index 2 is the third line, and its
        // URL is the base URL the last assertion expects after the restart.
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in the dialog finishes the login screen and starts SplashActivity from the
        // line list.
        confirm.findViewById(com.talviren.commonlib.R.id.tvDialogRight).performClick();
        assertTrue(login.isFinishing());
        Intent restart = shadowOf(lines).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted splash runs start-up again; once it finishes, the picked line is the
        // stored base URL.
        Activity splash = show(restart);
        waitFor(splash::isFinishing);
        assertEquals("https://127.0.0.3", SPUtils.INSTANCE.getBaseServerUrl());
    }

    @Test
    public void logOutFromTheMineTabEndsTheSession() {
        logInOnTheScreen();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // Index 3 is the Mine tab. Its balance text filling in shows the account data has loaded
        // and btnLogout is in place.
        home.checkRadioButton(3);
        waitFor(() -> home.findViewById(R.id.tvBalance) != null && ((TextView) home.findViewById(R.id.tvBalance)).length() > 0);
        // Captured before logout, because isLogin() is already false straight after the click,
        // while the server only drops the session once outlogin arrives.
        String session = UserAccountSupport.INSTANCE.getSessionKey();
        home.findViewById(R.id.btnLogout).performClick();
        assertFalse(UserAccountSupport.INSTANCE.isLogin());
        waitFor(() -> server.requests.contains("/Api/Base/outlogin"));
        waitFor(() -> !server.lottery.sessions.containsKey(session)); // the request carried the session it ends
    }

    @Test
    public void callsAreSignedWithTheSessionAndATimedToken() {
        logInOnTheScreen();

        List<Double> coins = new ArrayList<>();
        // The assertion right after subscribe relies on the call finishing on the calling thread
        // in this setup, so coins is filled before subscribe returns.
        HttpHelper.INSTANCE.create(CommonApi.class).loadBalance().subscribe(new BaseObserver<Balance>() {
            @Override
            public void onHandlerSuccess(Balance value) {
                coins.add(value.coin);
            }
        });
        assertEquals(1, coins.size());
        // The last request's headers carry uid and sessionkey equal to the logged-in account's.
        assertEquals(UserAccountSupport.INSTANCE.getUid(), server.lastHeaders.get("uid"));
        assertEquals(UserAccountSupport.INSTANCE.getSessionKey(), server.lastHeaders.get("sessionkey"));
        // The token is decoded by keeping the characters at even indexes, reversing them and
        // Base64-decoding the result. For example, a1b2c3 keeps abc, which reverses to cba.
        String token = server.lastHeaders.get("token");
        StringBuilder reversed = new StringBuilder();
        for (int i = 0; i < token.length(); i += 2) reversed.append(token.charAt(i));
        String plain = new String(Base64.decode(reversed.reverse().toString(), Base64.DEFAULT));
        // The plain text is az, then epoch seconds, then qwer, so substring(2, length - 4) strips
        // both ends: az123qwer gives 123.
        long seconds = Long.parseLong(plain.substring(2, plain.length() - 4));
        // The seconds must lie within 60 of the device clock, so a stale or future token fails the
        // check.
        assertTrue(plain, plain.startsWith("az") && plain.endsWith("qwer") && Math.abs(System.currentTimeMillis() / 1000 - seconds) < 60);
    }

    @Test
    public void baseObserverHandsOnSuccessSendsLoggedOutUsersToLoginAndReportsOtherCodes() {
        List<String> seen = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with an activity and true. In the second half, a dialog is showing once
        // onSubscribe has run, and it is closed after a 300 reply.
        BaseObserver<String> observer = new BaseObserver<String>(activity, true) {
            @Override
            public void onHandlerSuccess(String value) {
                seen.add("success " + value);
            }

            @Override
            public void onHandlerError(int code, String msg) {
                seen.add("error " + code + " " + msg);
            }

            @Override
            public void onFinal() {
                seen.add("final");
            }
        };
        Gson gson = new Gson();
        // onSubscribe is called by hand with an empty Disposable, so the observer can be fed
        // replies through onNext with no network call.
        observer.onSubscribe(io.reactivex.disposables.Disposables.empty());
        observer.onNext(gson.fromJson("{\"code\":200,\"msg\":\"\",\"data\":\"x\"}", HttpRootResult.class));
        observer.onNext(gson.fromJson("{\"code\":400,\"msg\":\"用户名已存在\"}", HttpRootResult.class));
        // onFinal runs after both success and error, so each reply adds two entries: 200 goes to
        // onHandlerSuccess with data, and 400 goes to onHandlerError with its msg.
        assertEquals("[success x, final, error 400 用户名已存在, final]", seen.toString());

        // Subscribing again starts a fresh round, in which the progress dialog is expected to be
        // showing.
        observer.onSubscribe(io.reactivex.disposables.Disposables.empty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Code 300 is the logged-out reply: it toasts its msg and starts two activities from the
        // application context.
        observer.onNext(gson.fromJson("{\"code\":300,\"msg\":\"请先登录\"}", HttpRootResult.class));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Set<String> opened = new HashSet<>();
        // Two started intents are read and put in a set, because the order of HomeActivity and
        // LoginActivity is not asserted.
        for (int i = 0; i < 2; i++) opened.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(new HashSet<>(Arrays.asList(HomeActivity.class.getName(), LoginActivity.class.getName())), opened);
        assertFalse("the progress dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }
}
