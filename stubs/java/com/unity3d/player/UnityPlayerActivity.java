package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player activity, which is not rebuilt here: a plain Activity
 * that the game's activity extends, so its own code runs.
 */
public class UnityPlayerActivity extends Activity {
}
