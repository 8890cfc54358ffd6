// Stand-in for the Cocos2d-x engine's activity (the engine is native code, not served): a plain
// Activity, so that the game's Java side runs without the engine's GL view.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
