package com.bralerex.plugins.activity;

/**
 * Static holder through which the Unity scripts reach the activity's native plugin API.
 */
public class MainActivityContainer
{
	private static INativeAPI activity;

	public static void setActivity(INativeAPI activity)
	{
		MainActivityContainer.activity = activity;
	}

	// The activity that was set last.
	public static INativeAPI getActivity()
	{
		return activity;
	}
}
