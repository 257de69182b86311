package com.dorvador.thermalstate;

/**
 * Implemented by the Unity scripts; called with each new PowerManager thermal status.
 */
public interface ThermalCallback
{
	void onThermalStatusChanged(int status);
}
