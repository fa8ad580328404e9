/*
 * Immutable description of one call; BasePluginActivity.GoTo reads only its address and passes it
 * to HttpUtils.get.
 */
package com.mellatra.core.protocol;

/**
 * One API call: its HTTP method and its address.
 */
public class Api {
	// Only GET is sent so far.
	private final String method;
	private final String url;

	public Api(String method, String url) {
		this.method = method;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
