// Stand-in for the game engine's runtime launcher: the loading progress callback.
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback {
    void onCallback(String type, int progress);
}
