/*
 * Robolectric tests that drive AppActivity through static Bridge methods. Bridge is mocked
 * statically with real methods still called, so every call runs and can also be verified. The
 * GooglePlay stub's static fields stand in for signed-in state and scores, and Robolectric shadows
 * expose banner visibility, alarms and started intents.
 */
package com.velvolia.gemhero;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;
import static pgi.game.cocos2dx.Bridge.*;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.*;
import com.google.android.gms.GooglePlay;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.*;
import org.junit.runner.RunWith;
import org.mockito.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import pgi.game.cocos2dx.Bridge;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * A static mock is registered per thread and must be closed in tearDown, or the next test's
     * mockStatic call fails as already registered.
     */
    private MockedStatic<Bridge> bridge = mockStatic(Bridge.class, CALLS_REAL_METHODS);
    private AppActivity activity;

    @Before
    public void setUp() {
        // Set before setupActivity because onCreate reads player and reports it through
        // checkUserInfo.
        GooglePlay.player = new String[] {"1", "Ann", "ann@mail"};
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @After
    public void tearDown() {
        bridge.close();
    }

    @Test
    public void start() {
        bridge.verify(() -> checkUserInfo("1", "Ann", "ann@mail"));
        // The test expects this Bridge call to finish the activity.
        exitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInLeaderboardAndLogOut() {
        submitScore(50);
        // signIn copies account into player, so the later score of 70 is stored under Bob while 50
        // stays under Ann.
        GooglePlay.account = new String[] {"2", "Bob", "bob@mail"};
        googlePlusLogin();
        bridge.verify(() -> googlePlusLoginSuccess("2", "Bob", "bob@mail"));
        submitScore(70);
        getLeaderboard(0);
        // Checks that the leaderboard comes back highest first: Bob 70 before Ann 50.
        InOrder order = inOrder(Bridge.class);
        order.verify(bridge, () -> getLeaderboardCallback("Bob", 70));
        order.verify(bridge, () -> getLeaderboardCallback("Ann", 50));
        logOut();
        bridge.verify(Bridge::logouted);
    }

    @Test
    public void billingAndAds() {
        buy(PURCHASE_ID_GOLD_10);
        bridge.verify(Bridge::stopActivityIndicator);
        showVideoAds();
        bridge.verify(() -> InAppPurchase(PURCHASE_ID_LIFE_VIDEO));
        // No other content view is set, so the banner added in onCreate is the first child of the
        // content frame.
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void timeOffsetAndNotification() throws Exception {
        // Port 0 picks a free port; the handler answers 200 with length -1, meaning no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", exchange -> exchange.sendResponseHeaders(200, -1));
        server.start();
        AppActivity.timeServer = "http://127.0.0.1:" + server.getAddress().getPort();
        getTimeOffset();
        server.stop(0);
        // The Date header has whole-second precision, so the server time is rounded down: a
        // difference of -999 ms truncates to 0, -1200 ms to -1.
        bridge.verify(() -> setTimeOffset(intThat(offset -> offset == 0 || offset == -1)));
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        displayNotification(60);
        // Allows 1000 ms of drift between scheduling and this check.
        assertEquals(System.currentTimeMillis() + 60000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
        cancelNotification();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void startsActivities() {
        // Robolectric hands back the most recent intent first, so the assertions below run in
        // reverse call order.
        showLeaderboard();
        upgrade();
        shareImageToGooglePlus();
        appInvite();
        ShadowActivity shadow = shadowOf(activity);
        String store = "details?id=" + activity.getPackageName();
        assertTrue(shadow.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        assertEquals("com.google.android.apps.plus", shadow.getNextStartedActivity().getPackage());
        assertEquals("market://" + store, shadow.getNextStartedActivity().getDataString());
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadow.getNextStartedActivity().getAction());
    }
}
