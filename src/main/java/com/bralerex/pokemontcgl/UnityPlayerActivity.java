package com.bralerex.pokemontcgl;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import com.bralerex.plugins.activity.INativeAPI;
import com.bralerex.plugins.activity.MainActivityContainer;

/**
 * Unity activity that also serves the native plugin API through MainActivityContainer.
 */
public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerActivity implements INativeAPI
{

    private static final String TAG = UnityPlayerActivity.class.getSimpleName();
	protected AndroidKeyEncryption keyEncryption;
	private static final String PLAY_STORE_EVENT_URI = "tpcitcgapp://event.googleplay";
    private static final String LOGIN_URI = "tpcitcgapp://callback";
	protected AudioManager mAudioManager;

	//****************** Static Members *************************
	
	static
	{
		Log.v(TAG, "UnityPlayerActivity static ctor.");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.d(TAG, ".onCreate() : Set activity on in static container.");
		// Set here and again in onResume so the container always refers to the activity currently
		// in front.
		MainActivityContainer.setActivity(this);

		// (Android P onwards) Allow the window content to extend into the display cutout region on the short edges
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		// The changed params only take effect once set back on the window.
		getWindow().setAttributes(layoutParams);

		// Add any Activity related onCreate code here
		keyEncryption = new AndroidKeyEncryption();
	}

	@Override
	protected void onResume()
	{
		// Add your Activity related onResume code here
		MainActivityContainer.setActivity(this);

		super.onResume();

	}

	//****************** Public Methods *************************

	//Test C# to Java interoperability
	@Override
	public String sayHello()	{ return "Hello World!"; }

	//Test C# to Java interoperability with display of Toast Message
	@Override
	public void showToast()
	{
		showToast(sayHello());
	}

	//Test C# to Java interoperability with passed "message" param
	@Override
	public void showToast(String message)
	{

        Log.d(TAG, "Show Toast " + message);

		Toast.makeText(this, message, Toast.LENGTH_LONG).show();

	}

    // get the safe screen area
    public Rect requestSafeScreenArea()
    {
        // Returns the real display size less the display cutout's safe insets, e.g. a 1080x2340
        // display with a 100 pixel notch at the top gives Rect(0, 100, 1080, 2340).
        final Rect result = new Rect();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final Display display = getWindowManager().getDefaultDisplay();
        int h = 0;
        int w = 0;

        Log.d(TAG, ".requestSafeScreenArea()");
        Log.d(TAG, "API >= 28");
        display.getRealMetrics(displayMetrics); // include any screen decorations and cutouts.
        h = displayMetrics.heightPixels;
        w = displayMetrics.widthPixels;

        Log.d(TAG, "h: " + h);
        Log.d(TAG, "w: " + w);

        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = (insets == null) ? null : insets.getDisplayCutout();
        if (cutout != null)
        {
            Log.d(TAG, "DisplayCutout: " + cutout.getSafeInsetLeft() + ", " + cutout.getSafeInsetTop() + ", " + cutout.getSafeInsetRight() + ", " + cutout.getSafeInsetBottom());
            result.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), w - cutout.getSafeInsetRight(), h - cutout.getSafeInsetBottom());
        }
        else
        {
            Log.d(TAG, "No DisplayCutout.  We should have the full available screen to use.");
            result.set(0, 0, w, h);
        }

        return result;

    }

    // Returns the name of the current cell carrier.
    public String getNetworkOperatorName()
    {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

	// Returns the music stream volume as a fraction of its maximum.
	@Override
	public float getDeviceVolume()
	{
		// The audio service is looked up once and reused.
		if ( null == mAudioManager)
		{
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		// Casting before dividing avoids integer division, which would give 0 below maximum; e.g.
		// volume 7 of 15 gives about 0.467.
		return (float)mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public String toString() { return UnityPlayerActivity.class.toString(); }

    // security
    // AndroidKeyStore backed key storage
    public void createNewKeys(String alias)
    {
        // These wrappers need keyEncryption, which exists only after onCreate.
        keyEncryption.createNewKeys(this, alias);
    }

    public boolean hasKey(String alias)
    {
        return keyEncryption.hasKey(alias);
    }

    public void saveKey(String alias, String data)
    {
        // All aliases share one file, so saving under one alias replaces data saved under another.
        keyEncryption.encryptString(this, alias, data);
    }

    public String loadKey(String alias)
    {
        return keyEncryption.decryptString(this, alias);
    }

    public void deleteKey(String alias)
    {
        keyEncryption.deleteKey(alias);
    }

}
