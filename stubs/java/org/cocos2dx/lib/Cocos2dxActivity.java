package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's activity. The engine is not rebuilt here: this is a plain
 * Activity, and the game's native code is stubs/jni/game.c.
 */
public class Cocos2dxActivity extends Activity {
}
