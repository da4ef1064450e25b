/*
 * Launches SplashActivity against the test server with different switch replies, then checks which
 * screen it starts next and what it stores in SPUtils. Each test sets server fields before calling
 * launch(). Because launch() returns only once the splash is finishing, the next started activity
 * can then be read from the splash's shadow.
 */
package com.talviren.ttzc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talviren.standin.StandInServer;
import com.talviren.ttzc.activity.MainActivity;
import com.talviren.ttzclib.module.gamek3.activity.HomeActivity;
import com.talviren.ttzclib.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    /**
     * Returning right after setup would be too early, because the switch reply arrives
     * asynchronously; waiting for isFinishing means the next activity has already been recorded.
     */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        return splash;
    }

    @Test
    public void dogContentSwitchStoresLineAndOpensDogMainScreen() {
        // swi 0 picks the MainActivity branch, while the line and referrer are still stored; the
        // next test keeps the server's default swi and gets HomeActivity instead.
        server.swi = 0;
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StandInServer.SERVER_URL, SPUtils.INSTANCE.getBaseServerUrl());
        assertEquals("10001", SPUtils.INSTANCE.getReferrer());
    }

    @Test
    public void lotterySwitchStoresLineAndOpensLotteryHome() {
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(StandInServer.SERVER_URL, SPUtils.INSTANCE.getBaseServerUrl());
    }

    @Test
    public void switchWithAnotherCodeStoresNothingAndOpensDogContent() {
        // A forwardCode other than the server's default leaves the base URL empty, and the splash
        // falls back to MainActivity.
        server.forwardCode = 2222;
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", SPUtils.INSTANCE.getBaseServerUrl());
    }

    @Test
    public void unreachableSwitchOpensDogContent() throws Exception {
        server.stop();
        server = null;
        // With the server stopped and the proxy port set to 1, the switch request cannot be
        // answered, yet the splash must still go on to MainActivity.
        System.setProperty("http.proxyPort", "1");
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
