package com.pritelor.birthdayreminder.utils;

/**
 * Both arguments are ignored, so callers may pass null.
 */
public class EventTracker
{
	// No-op: events are not logged.
	public static void logEvent(String eventName, String eventValue)
	{
	}
}
