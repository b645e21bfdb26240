// Stand-in for the game engine's runtime launcher: the activity that hosts the runtime.
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;

public class NativeActivity extends Activity {
    public final NativeLauncher launcher = new NativeLauncher(this);
    public NativeCallback progressCallback = null;
}
