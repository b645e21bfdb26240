// Stand-in for the game engine's runtime launcher: the interface the game's side calls by name.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
