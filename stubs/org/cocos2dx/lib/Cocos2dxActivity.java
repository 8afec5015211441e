package org.cocos2dx.lib;

import android.app.Activity;

/** Stand-in for the cocos2d-x engine's activity: runOnGLThread runs the work at once. */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread( Runnable runnable ) {
        runnable.run();
    }
}
