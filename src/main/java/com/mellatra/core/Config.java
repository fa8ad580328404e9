/*
 * Builds every server address from HOST, which must end with a slash for both results to be well
 * formed.
 */
package com.mellatra.core;

/**
 * Addresses of the API server.
 */
public class Config {
	private static final String HOST = "http://test-server.example/";

	/** Base of every API request; it ends with "/". */
	public static String getApiUrl() {
		return HOST + "api/";
	}

	/** Avatar address; "{userid}" stands for the user's id. */
	public static String getAvatarUri() {
		return HOST + "avatar/{userid}.png";
	}
}
