// Stand-in for the Unity engine's UnityPlayer, which can't be had here: only the member the project
// reads, and the loading of the game's native library (libmain, stubs/native/main.c) as Unity's
// player loads its native libraries.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;

	static {
		System.loadLibrary("main");
	}
}
