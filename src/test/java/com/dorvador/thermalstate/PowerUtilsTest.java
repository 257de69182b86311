/*
 * Checks PowerUtils against a PowerManager whose state is set through Robolectric's shadow. The
 * tests cover thermal and power-save listeners, pass-through queries, and the required order of
 * Init before anything else. Listener calls are recorded as strings in the heard list and compared
 * as one ordered list. Power-save changes reach listeners only through the broadcast that
 * broadcastPowerSaveMode sends after setting the mode.
 */
package com.dorvador.thermalstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.bralerex.pokemontcgl.PlayerStart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PowerUtilsTest
{
    private Activity activity;
    private PowerManager powerManager;
    private ShadowPowerManager shadowPower;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with a fresh
     * PowerUtils and an empty heard list.
     */
    private final PowerUtils powerUtils = new PowerUtils();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() throws Exception
    {
        activity = PlayerStart.launch();
        powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        shadowPower = shadowOf(powerManager);
    }

    private void broadcastPowerSaveMode(boolean on)
    {
        shadowPower.setIsPowerSaveMode(on);
        // The mode is set before the broadcast, so a receiver that reads the mode on receipt sees
        // the new value.
        activity.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        // Robolectric delivers the broadcast on the main looper, so draining it runs the receiver
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newestThermalListenerHearsChangesUntilRemoved()
    {
        powerUtils.Init(activity);
        powerUtils.AddThermalListener(status -> heard.add("first " + status));
        // Only "second SEVERE" is expected: adding a listener replaces the one added before, and
        // removal then stops all notification, so LIGHT goes unheard.
        powerUtils.AddThermalListener(status -> heard.add("second " + status));

        shadowPower.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        powerUtils.RemoveThermalListener();
        shadowPower.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_LIGHT);

        assertEquals(Arrays.asList("second " + PowerManager.THERMAL_STATUS_SEVERE), heard);
        // Queries read PowerManager directly, so the current status is LIGHT even though no
        // listener heard it.
        assertEquals(PowerManager.THERMAL_STATUS_LIGHT, powerUtils.GetCurrentThermalStatus());
        // The headroom is expected to be exactly PowerManager's own value for the same forecast,
        // with a delta of 0.
        assertEquals(powerManager.getThermalHeadroom(10), powerUtils.GetThermalHeadroom(10), 0f);
    }

    @Test
    public void powerSaveModeListenerHearsTheModeUntilRemoved()
    {
        powerUtils.Init(activity);
        powerUtils.AddPowerSaveModeListener(on -> heard.add("power save " + on));

        broadcastPowerSaveMode(true);
        powerUtils.RemovePowerSaveModeListener();
        // A second removal with no listener registered must not throw.
        powerUtils.RemovePowerSaveModeListener();
        // Switching back to false after removal must not be reported.
        broadcastPowerSaveMode(false);

        assertEquals(Arrays.asList("power save true"), heard);
        shadowPower.setIsPowerSaveMode(true);
        // Queries read the mode at call time, so state set after the listener was removed still
        // shows up.
        shadowPower.setLocationPowerSaveMode(PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF);
        assertTrue(powerUtils.IsPowerSaveMode());
        assertEquals(PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF, powerUtils.GetLocationPowerSaveMode());
    }

    @Test
    public void deviceStateComesFromPowerManager()
    {
        powerUtils.Init(activity);
        shadowPower.setIsDeviceIdleMode(true);
        shadowPower.setIsInteractive(false);
        shadowPower.setIgnoringBatteryOptimizations(activity.getPackageName(), true);

        assertTrue(powerUtils.IsDeviceIdle());
        assertFalse(powerUtils.IsInteractive());
        assertTrue(powerUtils.isIgnoringBatteryOptimizations(activity.getPackageName()));
    }

    @Test
    public void beforeInitQueriesGiveDefaultsAndNothingIsRegistered()
    {
        // The shadow reports severe, power save, idle and interactive, yet every query below must
        // still return 0 or false, because Init was never called.
        shadowPower.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        shadowPower.setIsPowerSaveMode(true);
        shadowPower.setIsDeviceIdleMode(true);
        shadowPower.setIsInteractive(true);

        powerUtils.AddThermalListener(status -> heard.add("thermal " + status));
        powerUtils.AddPowerSaveModeListener(on -> heard.add("power save " + on));
        shadowPower.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_LIGHT);
        // Neither listener hears anything: without Init, adding a listener registers nothing.
        broadcastPowerSaveMode(true);

        assertTrue(heard.isEmpty());
        assertEquals(0, powerUtils.GetCurrentThermalStatus());
        assertEquals(0f, powerUtils.GetThermalHeadroom(10), 0f);
        assertEquals(0, powerUtils.GetLocationPowerSaveMode());
        assertFalse(powerUtils.IsPowerSaveMode());
        assertFalse(powerUtils.IsDeviceIdle());
        assertFalse(powerUtils.IsInteractive());
        assertFalse(powerUtils.isIgnoringBatteryOptimizations(activity.getPackageName()));
    }
}
