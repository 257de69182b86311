package com.bralerex.pokemontcgl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import java.io.File;

import com.bralerex.plugins.activity.INativeAPI;
import com.bralerex.plugins.activity.MainActivityContainer;

import devicekeystore.DeviceProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric from its launcher entry, then calls each job as the Unity
 * scripts do and prints the results: mvn -q test -Dtest=PlayerStart
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerStart
{
    /**
     * Starts the activity that the packaged manifest names as the launcher, as Android does, with
     * the device's key store providers installed first.
     */
    public static UnityPlayerActivity launch() throws ClassNotFoundException
    {
        DeviceProviders.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (UnityPlayerActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception
    {
        UnityPlayerActivity activity = launch();
        System.out.println("started: " + activity.getPackageName() + " \"" + activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + "\" " + activity);

        INativeAPI api = MainActivityContainer.getActivity();
        System.out.println("sayHello(): " + api.sayHello());
        api.showToast();
        System.out.println("showToast(): " + ShadowToast.getTextOfLatestToast());
        api.showToast("Deck saved");
        System.out.println("showToast(\"Deck saved\"): " + ShadowToast.getTextOfLatestToast());
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        System.out.println("getDeviceVolume() at 7: " + api.getDeviceVolume());

        System.out.println("requestSafeScreenArea(): " + activity.requestSafeScreenArea());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Example Mobile");
        System.out.println("getNetworkOperatorName(): " + activity.getNetworkOperatorName());

        OpenInAppBrowser.OpenLockedBrowserTab(activity, "https://example.com/events");
        System.out.println("OpenLockedBrowserTab: " + shadowOf(activity).getNextStartedActivity());

        activity.createNewKeys("player");
        System.out.println("createNewKeys(\"player\"), hasKey: " + activity.hasKey("player"));
        activity.saveKey("player", "token-Ω-42");
        System.out.println("saveKey(\"player\", \"token-Ω-42\"), file holds " + new File(activity.getFilesDir(), "secret").length() + " bytes of ciphertext");
        activity.createNewKeys("player");
        System.out.println("createNewKeys(\"player\") again, loadKey: " + activity.loadKey("player"));
        activity.deleteKey("player");
        System.out.println("deleteKey(\"player\"), hasKey: " + activity.hasKey("player") + ", loadKey: \"" + activity.loadKey("player") + "\"");
    }
}
