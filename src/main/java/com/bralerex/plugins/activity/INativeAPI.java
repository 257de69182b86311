package com.bralerex.plugins.activity;

/**
 * Native plugin API that the Unity scripts call on the activity held by MainActivityContainer.
 */
public interface INativeAPI
{
	String sayHello();

	void showToast();

	void showToast(String message);

	float getDeviceVolume();
}
