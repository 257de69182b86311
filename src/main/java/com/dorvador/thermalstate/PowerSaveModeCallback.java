package com.dorvador.thermalstate;

/**
 * Implemented by the Unity scripts; called with the power save mode whenever it changes.
 */
public interface PowerSaveModeCallback
{
	void onPowerSaveModeChanged(boolean isPowerSaveMode);
}
