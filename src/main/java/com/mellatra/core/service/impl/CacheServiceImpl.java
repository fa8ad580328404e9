/*
 * Stores cache entries in the private SharedPreferences file named cache. Every instance opens the
 * same file, so a value written through one instance is read by any other.
 */
package com.mellatra.core.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellatra.core.service.CacheService;

/**
 * Keeps the values in the app's private preferences file "cache".
 */
public class CacheServiceImpl implements CacheService {
	private final SharedPreferences preferences;

	private CacheServiceImpl(Context context) {
		preferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
	}

	public static CacheService getInstance(Context context) {
		return new CacheServiceImpl(context);
	}

	@Override
	public String getData(String key) {
		// A missing key gives null, through the default argument.
		return preferences.getString(key, null);
	}

	@Override
	public void insert(String key, String value) {
		// apply updates the in-memory copy at once and writes the file in the background; a null
		// value removes the key.
		preferences.edit().putString(key, value).apply();
	}
}
