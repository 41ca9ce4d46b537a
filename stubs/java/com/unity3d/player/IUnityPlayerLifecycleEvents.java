// Stand-in for the Unity player (com.unity3d.player.IUnityPlayerLifecycleEvents): told when the Unity player unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
