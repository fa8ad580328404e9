package com.mellatra.core.service;

/**
 * Text values stored by key, kept across restarts of the app.
 */
public interface CacheService {
	/** The value stored under key, or null. */
	String getData(String key);

	/** Stores value under key, replacing any older value. */
	void insert(String key, String value);
}
