/*
 * Connects the cocos2d-x game activity to Google Play and Android services: each public method is
 * an entry point that calls a GooglePlay helper or starts an Android activity, and reports results
 * back through static Bridge callbacks. Sign-in, purchase and rewarded-video calls end in either a
 * success callback or Bridge.stopActivityIndicator. The static field me is set in onCreate so
 * other code can reach the live instance. Banner visibility changes are posted to the UI thread,
 * and the lives notification is scheduled through AlarmManager, which later fires
 * NotificationReceiver.
 */
package com.velvolia.gemhero;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;

import com.google.android.gms.GooglePlay;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import pgi.game.cocos2dx.Bridge;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate to the most recently created activity and null before any has been created.
     */
    public static AppActivity me;
    /**
     * Only the Date header of the response is read, and the field is public and mutable so the
     * test can point it at a local server.
     */
    public static String timeServer = "https://www.google.com";
    private View banner;

    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        me = this;
        // The banner is hidden before it is added, so it stays GONE until showBanner is called;
        // onCreate runs on the UI thread, so runOnUiThread applies this at once.
        banner = GooglePlay.banner(this);
        hideBanner();
        addContentView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // A non-null array means a player is already signed in; it holds id, name and email in
        // that order.
        String[] player = GooglePlay.player;
        if ( player != null ) {
            Bridge.checkUserInfo(player[0], player[1], player[2]);
        }
    }

    /**
     * getInputStream sends the request and closing it is enough, because only getDate, in
     * milliseconds since the epoch, is needed. The offset is the server clock minus the local
     * clock in whole seconds, truncated toward zero: a server ahead by 90,400 ms gives 90. Network
     * failures surface as IOException to the caller.
     */
    public void getTimeOffset() throws IOException {
        URLConnection connection = new URL(timeServer).openConnection();
        connection.getInputStream().close();
        Bridge.setTimeOffset((int) ((connection.getDate() - System.currentTimeMillis()) / 1000));
    }

    public void displayNotification( int delay ) {
        // The delay is in seconds; multiplying by 1000L keeps the sum in long arithmetic, so 60
        // becomes 60,000 ms. Calling again with the same PendingIntent replaces the earlier alarm
        // rather than adding one.
        getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000L, livesFull());
    }

    public void cancelNotification() {
        getSystemService(AlarmManager.class).cancel(livesFull());
    }

    /**
     * Every call builds an equal intent with request code 0, so cancelNotification matches the
     * alarm that displayNotification set.
     */
    private PendingIntent livesFull() {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE);
    }

    public static class NotificationReceiver extends BroadcastReceiver {
        public void onReceive( Context context, Intent intent ) {
            // Notification id 0 is fixed, so a new notification replaces any previous one.
            context.getSystemService(NotificationManager.class).notify(0, new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.star_on).setContentTitle("Gem Hero")
                    .setContentText("Your lives are full!").build());
        }
    }

    public void showBanner() {
        setBannerVisibility(View.VISIBLE);
    }

    public void hideBanner() {
        setBannerVisibility(View.GONE);
    }

    /**
     * Views may only be changed on the UI thread, and these methods can be called from the game
     * thread; visibility is final so the Runnable can capture it.
     */
    private void setBannerVisibility( final int visibility ) {
        runOnUiThread(new Runnable() {
            public void run() {
                banner.setVisibility(visibility);
            }
        });
    }

    public void googlePlusLogin() {
        String[] player = GooglePlay.signIn();
        // A null result means sign-in did not succeed, so only the loading indicator is cleared.
        if ( player == null ) {
            Bridge.stopActivityIndicator();
        } else {
            Bridge.googlePlusLoginSuccess(player[0], player[1], player[2]);
        }
    }

    public void logOut() {
        GooglePlay.signOut();
        Bridge.logouted();
    }

    public void submitScore( int nScore ) {
        GooglePlay.submitScore(nScore);
    }

    public void getLeaderboard( int nTimeSpan ) {
        // One callback per entry, in the order the list returns; nTimeSpan is passed through
        // unchanged.
        for ( Map.Entry<String, Integer> entry : GooglePlay.loadTopScores(nTimeSpan) ) {
            Bridge.getLeaderboardCallback(entry.getKey(), entry.getValue());
        }
    }

    public void showLeaderboard() {
        startActivity(GooglePlay.leaderboardIntent());
    }

    public void buy( int nBuyID ) {
        if ( GooglePlay.purchase(nBuyID) ) {
            // Success reports the same id back to the game; failure only clears the indicator.
            Bridge.InAppPurchase(nBuyID);
        } else {
            Bridge.stopActivityIndicator();
        }
    }

    public void showVideoAds() {
        if ( GooglePlay.showRewardedVideo() ) {
            // A finished rewarded video is reported to the game as a purchase of the life-video
            // product.
            Bridge.InAppPurchase(Bridge.PURCHASE_ID_LIFE_VIDEO);
        } else {
            Bridge.stopActivityIndicator();
        }
    }

    public void upgrade() {
        open("market://details?id=" + getPackageName());
    }

    public void googleCommunity() {
        open("https://plus.google.com/communities");
    }

    public void facebookPage() {
        open("https://www.facebook.com");
    }

    public void watchYoutube() {
        open("https://www.youtube.com");
    }

    private void open( String address ) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }

    public void shareImageToGooglePlus() {
        // Sends share.png from the app's files directory, which must already be written there;
        // setPackage restricts the target to that one app.
        startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.google.android.apps.plus").setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(getFilesDir(), "share.png"))));
    }

    public void appInvite() {
        startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName()));
    }
}
