/*
 * Static entry points that forward requests to the single activity instance held in
 * AppActivity.me. Each one wraps its call in a Runnable and posts it with runOnGLThread, so the
 * activity method runs later on the cocos2dx GL thread rather than on the caller's thread. The
 * only exception is exitGame, which posts to the Android UI thread instead. The native methods
 * declared here have no Java body and are implemented outside Java. Every method reads
 * AppActivity.me at call time, so that field must be set before any of them is used.
 */
package pgi.game.cocos2dx;

import com.velvolia.gemhero.AppActivity;

import java.io.IOException;

public class Bridge {

    /**
     * The IOException from the activity's getTimeOffset is caught and printed inside the posted
     * Runnable on the GL thread, so the caller of this method never sees the failure.
     */
    public static void getTimeOffset() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                try {
                    AppActivity.me.getTimeOffset();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Declared native without a body, so it binds to a native implementation when called; calling
     * it before that library is loaded throws UnsatisfiedLinkError.
     */
    public static native void setTimeOffset( int offset );

    /**
     * delay is final so the anonymous Runnable can capture it; the value passes unchanged to the
     * activity's displayNotification.
     */
    public static void displayNotification( final int delay ) {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.displayNotification(delay);
            }
        });
    }

    public static void showBanner() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.showBanner();
            }
        });
    }

    public static void hideBanner() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.hideBanner();
            }
        });
    }

    public static void logOut() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.logOut();
            }
        });
    }

    public static native void logouted();

    public static void cancelNotification() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.cancelNotification();
            }
        });
    }

    /**
     * Consecutive ids from 0 to 13. The buy method passes its argument straight to the activity
     * with no range check, so any int reaches the activity.
     */
    public static final int PURCHASE_ID_GOLD_10 = 0;
    public static final int PURCHASE_ID_GOLD_55 = 1;
    public static final int PURCHASE_ID_GOLD_329 = 2;
    public static final int PURCHASE_ID_GOLD_700 = 3;
    public static final int PURCHASE_ID_GEM_2000 = 4;
    public static final int PURCHASE_ID_GEM_11000 = 5;
    public static final int PURCHASE_ID_GEM_55000 = 6;
    public static final int PURCHASE_ID_GEM_120000 = 7;
    public static final int PURCHASE_ID_LIFE_REFIL = 8;
    public static final int PURCHASE_ID_LIFE_VIDEO = 9;
    public static final int PURCHASE_ID_POWERUP_BOMB = 10;
    public static final int PURCHASE_ID_POWERUP_COLORSPLASH = 11;
    public static final int PURCHASE_ID_POWERUP_BLACKHOLE = 12;
    public static final int PURCHASE_ID_POWERUP_SUPERCUBE = 13;

    /**
     * Returns immediately; the purchase request only starts once the GL thread runs the posted
     * Runnable.
     */
    public static void buy( final int nBuyID ) {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.buy( nBuyID );
            }
        });
    }
    public static native void InAppPurchase( int nBuyID );

    public static void showVideoAds() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.showVideoAds();
            }
        });
    }

    public static native void stopActivityIndicator();

    public static void googlePlusLogin() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.googlePlusLogin();
            }
        });
    }
    public static native void googlePlusLoginSuccess(String id, String name, String email);

    public static void shareImageToGooglePlus() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.shareImageToGooglePlus();
            }
        });
    }

    /**
     * nTimeSpan is captured by the Runnable and forwarded unchanged; this method returns before
     * the leaderboard request has run.
     */
    public static void getLeaderboard(final int nTimeSpan) {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.getLeaderboard(nTimeSpan);
            }
        });
    }
    public static native void getLeaderboardCallback(String UserName, int nScore);

    /**
     * The score is forwarded as a raw int with no validation here; a negative or zero value
     * reaches submitScore as is.
     */
    public static void submitScore(final int nScore) {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.submitScore(nScore);
            }
        });
    }

    public static void showLeaderboard() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.showLeaderboard();
            }
        });
    }

    public static void appInvite() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.appInvite();
            }
        });
    }

    public static void upgrade() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.upgrade();
            }
        });
    }

    public static void googleCommunity() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.googleCommunity();
            }
        });
    }

    public static void facebookPage() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.facebookPage();
            }
        });
    }
    public static void watchYoutube() {
        AppActivity.me.runOnGLThread(new Runnable() {
            public void run() {
                AppActivity.me.watchYoutube();
            }
        });
    }

    /**
     * Unlike the other forwarders, this posts to the Android UI thread with runOnUiThread. It then
     * calls finish on the activity directly, ending it instead of delegating to an activity
     * method.
     */
    public static void exitGame() {
        AppActivity.me.runOnUiThread(new Runnable(){
            public void run(){
                AppActivity.me.finish();
            }
        });
    }

    public static native void checkUserInfo(String id, String name,String email);
}
