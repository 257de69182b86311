/*
 * Serves two purposes. launch() is the shared way every other test class starts the app, and
 * start() is a runnable walkthrough that calls each plugin job in turn and prints what it returns
 * instead of asserting. The walkthrough goes through the native API held by MainActivityContainer,
 * the safe area and operator name, the in-app browser tab, the key store methods, a permission
 * request answered by hand, and PowerUtils listeners and queries. Device state is set through
 * Robolectric shadows before each job reads it, and the main looper is drained wherever a fragment
 * transaction or broadcast has to take effect.
 */
package com.bralerex.pokemontcgl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Arrays;

import com.MineRix.QRReader.PermissionFragment;
import com.MineRix.QRReader.UnityAndroidPermissions;
import com.bralerex.plugins.activity.INativeAPI;
import com.bralerex.plugins.activity.MainActivityContainer;
import com.dorvador.thermalstate.PowerUtils;

import devicekeystore.DeviceProviders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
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
        // Installed before the activity is built, so that anything its creation does with the key
        // store finds the providers; UnityPlayerActivityTest expects keyEncryption to be set right
        // after launch.
        DeviceProviders.install();
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the packaged manifest; it is null if no launcher activity is declared, and
        // then the next line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, post-create, resume and visible, as a
        // real launch would; the cast fails if the launcher is not this project's
        // UnityPlayerActivity.
        return (UnityPlayerActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception
    {
        UnityPlayerActivity activity = launch();
        System.out.println("started: " + activity.getPackageName() + " \"" + activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + "\" " + activity);

        // The object the activity registered; UnityPlayerActivityTest asserts that it is the
        // launched activity itself.
        INativeAPI api = MainActivityContainer.getActivity();
        System.out.println("sayHello(): " + api.sayHello());
        api.showToast();
        System.out.println("showToast(): " + ShadowToast.getTextOfLatestToast());
        api.showToast("Deck saved");
        System.out.println("showToast(\"Deck saved\"): " + ShadowToast.getTextOfLatestToast());
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        // The volume is expected to be 7 divided by the stream's maximum volume.
        System.out.println("getDeviceVolume() at 7: " + api.getDeviceVolume());

        System.out.println("requestSafeScreenArea(): " + activity.requestSafeScreenArea());
        // The operator name is set on the shadow, so getNetworkOperatorName has a known value to
        // return.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Example Mobile");
        System.out.println("getNetworkOperatorName(): " + activity.getNetworkOperatorName());

        OpenInAppBrowser.OpenLockedBrowserTab(activity, "https://example.com/events");
        // Robolectric does not start the browser; it only records the intent, which is printed
        // here.
        System.out.println("OpenLockedBrowserTab: " + shadowOf(activity).getNextStartedActivity());

        activity.createNewKeys("player");
        System.out.println("createNewKeys(\"player\"), hasKey: " + activity.hasKey("player"));
        activity.saveKey("player", "token-Ω-42");
        // The file length is the ciphertext size, 256 bytes for one 2048-bit RSA block.
        System.out.println("saveKey(\"player\", \"token-Ω-42\"), file holds " + new File(activity.getFilesDir(), "secret").length() + " bytes of ciphertext");
        // Creating an existing alias again keeps its pair, so the load below still gives back the
        // saved text.
        activity.createNewKeys("player");
        System.out.println("createNewKeys(\"player\") again, loadKey: " + activity.loadKey("player"));
        activity.deleteKey("player");
        System.out.println("deleteKey(\"player\"), hasKey: " + activity.hasKey("player") + ", loadKey: \"" + activity.loadKey("player") + "\"");

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION};
        // An IPermissionRequestResult2 listener, so each of the three kinds of result has a
        // callback that prints.
        UnityAndroidPermissions.RequestPermissions(activity, permissions, new UnityAndroidPermissions.IPermissionRequestResult2()
        {
            @Override public void OnPermissionGranted(String name) { System.out.println("  OnPermissionGranted: " + name); }
            @Override public void OnPermissionDenied(String name) { System.out.println("  OnPermissionDenied: " + name); }
            @Override public void OnPermissionDeniedAndDontAskAgain(String name) { System.out.println("  OnPermissionDeniedAndDontAskAgain: " + name); }
        });
        // Commits the fragment transaction, which then starts the recorded permission request read
        // on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("RequestPermissions asks for: " + Arrays.toString(asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        // The system answers: camera granted, microphone denied with a rationale to show, location denied for good.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Assumes the permission fragment is the only fragment attached.
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().getFragments().get(0);
        // 15887 is the request code that PermissionFragmentTest shows the fragment accepts; the
        // grant results line up by index with the permissions array.
        fragment.onRequestPermissionsResult(15887, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Lets the fragment's self-removal commit, so the count printed next is 0.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("fragments left after the results: " + activity.getFragmentManager().getFragments().size());

        PowerUtils power = new PowerUtils();
        // Init must come first: PowerUtilsTest shows that before Init, listeners are not
        // registered and queries return 0 or false.
        power.Init(activity);
        ShadowPowerManager device = shadowOf((PowerManager) activity.getSystemService(Context.POWER_SERVICE));
        power.AddThermalListener(status -> System.out.println("  onThermalStatusChanged: " + status));
        // The thermal listener is heard without draining the looper, as PowerUtilsTest also shows.
        device.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE);
        System.out.println("GetCurrentThermalStatus(): " + power.GetCurrentThermalStatus() + ", GetThermalHeadroom(10): " + power.GetThermalHeadroom(10));
        // Removed before the next step, so later thermal changes print nothing.
        power.RemoveThermalListener();
        power.AddPowerSaveModeListener(on -> System.out.println("  onPowerSaveModeChanged: " + on));
        device.setIsPowerSaveMode(true);
        // Changing the shadow's mode alone notifies no one; the broadcast does, and Robolectric
        // delivers it on the main looper, which the idle() call below runs.
        activity.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Removed before the queries, so the listener prints at most the one change above.
        power.RemovePowerSaveModeListener();
        System.out.println("IsPowerSaveMode(): " + power.IsPowerSaveMode() + ", GetLocationPowerSaveMode(): " + power.GetLocationPowerSaveMode()
                + ", IsDeviceIdle(): " + power.IsDeviceIdle() + ", IsInteractive(): " + power.IsInteractive()
                + ", isIgnoringBatteryOptimizations: " + power.isIgnoringBatteryOptimizations(activity.getPackageName()));
    }
}
