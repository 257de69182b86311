// Stand-in for Unity's player activity (the engine, not rebuilt here): a plain Activity, so that
// the project's own UnityPlayerActivity can build and start without the Unity engine.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
