/*
 * Thin readers of intent extras: a missing string gives null, and a missing int, or one stored as
 * another type, gives 0.
 */
package com.mellatra.core.util;

import android.content.Intent;

/**
 * Reads an intent's extras.
 */
public class IntentUtils {
	public static String getString(Intent intent, String key) {
		return intent.getStringExtra(key);
	}

	/** The int extra under key, 0 when there is none. */
	public static int getInteger(Intent intent, String key) {
		return intent.getIntExtra(key, 0);
	}
}
