/*
 * Checks what UnityPlayerActivity does when started from the launcher and what its plugin methods
 * return. One group of tests covers registration in MainActivityContainer, including again on
 * resume, and the display cutout mode. Another covers the native API's greeting and toasts, and
 * values read from the system: music volume, safe screen area and network operator name. A last
 * test checks the browser tab intent. Device state is set through Robolectric shadows or window
 * insets before the activity reads it, so each expected value can be worked out.
 */
package com.bralerex.pokemontcgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import com.bralerex.plugins.activity.MainActivityContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
    @Test
    public void startFromLauncherRegistersActivityAndSetsCutoutMode() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();

        // Launching alone is expected to register the activity as the native API.
        assertSame(activity, MainActivityContainer.getActivity());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        // keyEncryption is expected to be set up as part of the launch.
        assertNotNull(activity.keyEncryption);
    }

    @Test
    public void resumeOfSecondActivityMakesItTheRegisteredOne() throws Exception
    {
        PlayerStart.launch();
        // Created but not yet started, so any registration seen below comes from start or resume.
        ActivityController<UnityPlayerActivity> second = Robolectric.buildActivity(UnityPlayerActivity.class).create();
        // Clears the registration left by both launches, so the assertion can pass only if
        // resuming registers again.
        MainActivityContainer.setActivity(null);

        second.start().resume();

        assertSame(second.get(), MainActivityContainer.getActivity());
    }

    @Test
    public void nativeApiSaysHelloAndShowsToasts() throws Exception
    {
        PlayerStart.launch();

        assertEquals("Hello World!", MainActivityContainer.getActivity().sayHello());
        MainActivityContainer.getActivity().showToast();
        assertEquals("Hello World!", ShadowToast.getTextOfLatestToast());
        MainActivityContainer.getActivity().showToast("Deck saved");
        assertEquals("Deck saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceInfoComesFromTheSystem() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Example Mobile");

        // The volume is the music stream's current level over its maximum, for example 7 over the
        // maximum, compared within 1e-6.
        assertEquals(7f / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.getDeviceVolume(), 1e-6f);
        // Robolectric's default screen is 320 by 470 pixels; with no cutout the safe area is the
        // whole display.
        assertEquals(new Rect(0, 0, 320, 470), activity.requestSafeScreenArea());
        assertEquals("Example Mobile", activity.getNetworkOperatorName());
    }

    @Test
    public void safeScreenAreaLeavesOutTheDisplayCutout() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();
        // As the window manager does on a device with a 40 pixel notch at the top.
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // Starts from a copy of the window's current insets state, so only the cutout and display
        // frame change.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        // A cutout with a 40 pixel top inset and a bounding box from x 120 to 200 across the top
        // edge.
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 40, 0, 0), null, new Rect(120, 0, 200, 40), null, null));
        state.setDisplayFrame(new Rect(0, 0, 320, 470));
        // Pushing the new state through the insets controller is how the window receives it;
        // idle() then lets the update reach the views.
        root.getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();

        // The 40 pixel top inset is taken off the 320 by 470 frame, leaving top 40 and the other
        // edges unchanged.
        assertEquals(new Rect(0, 40, 320, 470), activity.requestSafeScreenArea());
    }

    @Test
    public void browserTabStartsCustomTabsViewIntent() throws Exception
    {
        UnityPlayerActivity activity = PlayerStart.launch();

        OpenInAppBrowser.OpenLockedBrowserTab(activity, "https://example.com/events");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/events", started.getDataString());
        // Custom tabs mark a VIEW intent as a tab by including this session extra.
        assertTrue(started.hasExtra("android.support.customtabs.extra.SESSION"));
    }
}
