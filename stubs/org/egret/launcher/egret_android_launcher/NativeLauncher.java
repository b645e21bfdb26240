// Stand-in for the game engine's runtime launcher. The runtime is at hand, so loadRuntime always
// reports "loadingGame" ("retryRequestingRuntime" is the type for a failed request). The game's
// side calls the registered interfaces with callNative and reads what was sent to it from sent.
package org.egret.launcher.egret_android_launcher;

import android.view.View;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeLauncher {
    public int closeLoadingViewAutomatically = 0;
    public int clearGameCache = 0;
    public int logLevel = 0;
    public boolean running = false;
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    // "name:message" for each call of callExternalInterface, in order.
    public final List<String> sent = new ArrayList<>();
    private final NativeActivity activity;

    NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    public void initViews(FrameLayout rootLayout) {
        rootLayout.addView(new View(rootLayout.getContext()));
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface iface) {
        interfaces.put(name, iface);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(name + ":" + message);
    }

    public void callNative(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public void loadRuntime(String token) {
        activity.progressCallback.onCallback("loadingGame", 100);
    }

    public void startRuntime(boolean showFPS) {
        running = true;
    }
}
