/*
 * Wraps Android's PowerManager so callers can read thermal, power-save, idle and interactive
 * state, and can subscribe to thermal and power-save changes. Init must run first: it stores the
 * Context and fetches the PowerManager, and until then the Add methods register nothing and the
 * getters return fallbacks. Each query checks the SDK level that its platform method needs, and
 * returns a neutral default below that level or when there is no PowerManager. A new thermal
 * listener or power-save receiver replaces the one held before it.
 */
package com.dorvador.thermalstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

public class PowerUtils 
{	
	private PowerManager powerManager;
	private Context context;
	
	/**
	 * Keeps the exact listener instance so RemoveThermalListener can hand the same object back to
	 * the platform. Null means no thermal listener is registered.
	 */
	private PowerManager.OnThermalStatusChangedListener thermalStatusCallback = null;	
	private BroadcastReceiver powerSaverChangeReceiver;
	/**
	 * Besides holding the client callback, RemovePowerSaveModeListener uses this as the flag that
	 * powerSaverChangeReceiver is registered.
	 */
	private PowerSaveModeCallback powerSaveModeCallback = null;
		
	public void Init (Context context)
	{
		this.context = context;		
		// If this yields null, every query below returns its fallback and neither Add method
		// registers anything.
		powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);		
	}
	
	
	public void AddThermalListener(ThermalCallback callback) 
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			// Unregisters any earlier listener first, so repeated calls leave a single platform
			// subscription.
			RemoveThermalListener();
			if (powerManager != null)
			{			
				thermalStatusCallback = new PowerManager.OnThermalStatusChangedListener() 
				{
					@Override
					public void onThermalStatusChanged(int status)
					{
						// Forwards the raw platform code unchanged, such as
						// PowerManager.THERMAL_STATUS_SEVERE.
						callback.onThermalStatusChanged(status);
					}
				};
				
				powerManager.addThermalStatusListener(thermalStatusCallback);
			}			
		}
	}
	
	public void RemoveThermalListener()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			if (powerManager != null)
			{
				if (thermalStatusCallback != null)
				{
					powerManager.removeThermalStatusListener(thermalStatusCallback);
					thermalStatusCallback = null;
				}
			}
		}
	}
	
	public void AddPowerSaveModeListener(PowerSaveModeCallback callback) 
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			if (powerManager != null)
			{
				// Drop a receiver left from an earlier call so it is not leaked
				RemovePowerSaveModeListener();
				powerSaveModeCallback = callback;
				
				powerSaverChangeReceiver = new BroadcastReceiver() 
				{
					@Override
					public void onReceive(Context context, Intent intent) 
					{
						// No intent extras are read. The current mode is queried from PowerManager
						// each time a broadcast arrives.
						powerSaveModeCallback.onPowerSaveModeChanged(powerManager.isPowerSaveMode());
					}
				};
				
				IntentFilter filter = new IntentFilter();
				filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
				this.context.registerReceiver(powerSaverChangeReceiver, filter);
			}
		}
	}
	
	public void RemovePowerSaveModeListener()
	{
		// The null check keeps a second call, or a call before any Add, from reaching
		// unregisterReceiver.
		if (powerSaveModeCallback != null)
		{
			this.context.unregisterReceiver(powerSaverChangeReceiver);
			powerSaveModeCallback = null;
		}
	}
	
	public int GetCurrentThermalStatus()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			return powerManager != null ? powerManager.getCurrentThermalStatus() : PowerManager.THERMAL_STATUS_NONE;
		}
		
		return PowerManager.THERMAL_STATUS_NONE;
	}

	public int GetLocationPowerSaveMode()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			return powerManager != null ? powerManager.getLocationPowerSaveMode() : PowerManager.LOCATION_MODE_NO_CHANGE;
		}
		
		return PowerManager.LOCATION_MODE_NO_CHANGE;
	}

	public float GetThermalHeadroom(int forecastSeconds)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
		{
			return powerManager != null ? powerManager.getThermalHeadroom(forecastSeconds) : 0f;
		}
		
		return 0f;
	}

	public boolean IsDeviceIdle()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return powerManager != null ? powerManager.isDeviceIdleMode() : false;
		}
		
		return false;
	}

	public boolean isIgnoringBatteryOptimizations(String packageName)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return powerManager != null ? powerManager.isIgnoringBatteryOptimizations(packageName) : false;
		}
		
		return false;
	}
	
	public boolean IsInteractive()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
		{
			return powerManager != null ? powerManager.isInteractive() : false;
		}
		
		return false;
	}

	public boolean IsPowerSaveMode()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			return powerManager != null ? powerManager.isPowerSaveMode() : false;
		}
		
		return false;
	}
}
