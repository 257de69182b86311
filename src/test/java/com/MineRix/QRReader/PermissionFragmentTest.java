/*
 * Checks that UnityAndroidPermissions.RequestPermissions adds a PermissionFragment that asks the
 * system for the named permissions, and that the fragment turns each result into the right
 * listener call. Each test launches the app's launcher activity, goes through the public entry
 * point in request(), drains the main looper so the fragment is attached, and then hands the
 * fragment results directly. Listeners record each call as a string in one ordered list, so both
 * the kind and the order of the callbacks are checked by a single assertion.
 */
package com.MineRix.QRReader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bralerex.pokemontcgl.PlayerStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest
{
    /**
     * The tests expect results to be accepted only with this code: a result with this value plus
     * one is neither reported nor makes the fragment remove itself.
     */
    private static final int REQUEST_CODE = 15887;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Implements only the first listener type, so it has no don't-ask-again callback and shows
     * what such a listener receives instead.
     */
    static class Recorder implements UnityAndroidPermissions.IPermissionRequestResult
    {
        final List<String> calls = new ArrayList<>();

        @Override public void OnPermissionGranted(String name) { calls.add("granted " + name); }
        @Override public void OnPermissionDenied(String name) { calls.add("denied " + name); }
    }

    /**
     * Adds the third callback to the same calls list, so all three kinds of result land in one
     * ordered record.
     */
    static class Recorder2 extends Recorder implements UnityAndroidPermissions.IPermissionRequestResult2
    {
        @Override public void OnPermissionDeniedAndDontAskAgain(String name) { calls.add("don't ask again " + name); }
    }

    private Activity activity;

    @Before
    public void start() throws Exception
    {
        activity = PlayerStart.launch();
    }

    private PermissionFragment request(Recorder listener, String... names)
    {
        UnityAndroidPermissions.RequestPermissions(activity, names, listener);
        // The fragment transaction is committed asynchronously on the main looper; without idle()
        // the fragment list would still be empty and get(0) would throw.
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes the permission fragment is the only fragment in the activity's manager.
        return (PermissionFragment) activity.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void requestAddsFragmentThatAsksForThosePermissions()
    {
        request(new Recorder(), CAMERA, AUDIO);

        // Robolectric records the permission request as an activity started for a result, with the
        // permission names as an extra, so their order can be compared here.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.intent.getAction());
        assertArrayEquals(new String[] {CAMERA, AUDIO}, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }

    @Test
    public void resultsAreReportedPerPermissionAndFragmentRemovesItself()
    {
        Recorder2 listener = new Recorder2();
        PermissionFragment fragment = request(listener, CAMERA, AUDIO, LOCATION);
        // Set after the request and before the result. With these inputs, CAMERA is granted, AUDIO
        // is denied with a rationale and is expected as a plain denial, and LOCATION is denied
        // without a rationale and is expected as don't-ask-again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, true);

        fragment.onRequestPermissionsResult(REQUEST_CODE, new String[] {CAMERA, AUDIO, LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Lets the fragment's removal commit before the fragment list is checked for emptiness.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("granted " + CAMERA, "denied " + AUDIO, "don't ask again " + LOCATION), listener.calls);
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void denialWithoutRationaleIsPlainDenialForFirstListenerType()
    {
        Recorder listener = new Recorder();
        PermissionFragment fragment = request(listener, LOCATION);

        // For a listener of the first type, a denial without a rationale is expected to come
        // through as OnPermissionDenied.
        fragment.onRequestPermissionsResult(REQUEST_CODE, new String[] {LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});

        assertEquals(Arrays.asList("denied " + LOCATION), listener.calls);
    }

    @Test
    public void resultWithAnotherRequestCodeReportsNothing()
    {
        Recorder listener = new Recorder();
        PermissionFragment fragment = request(listener, CAMERA);

        fragment.onRequestPermissionsResult(REQUEST_CODE + 1, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(listener.calls.isEmpty());
        // The fragment is still attached, so a result with an unknown code does not end the
        // request.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
    }

    @Test
    public void recreatedFragmentRemovesItselfWithoutRequesting()
    {
        // Uses the no-argument constructor, with no listener and no arguments; the fragment is
        // expected to remove itself without starting any request.
        activity.getFragmentManager().beginTransaction().add(new PermissionFragment(), null).commit();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }
}
