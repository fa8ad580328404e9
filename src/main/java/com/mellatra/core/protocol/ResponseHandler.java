/*
 * Callbacks for one HttpUtils.get. onStart runs inside get itself. onSuccess or onFailure is then
 * posted to the main looper, and a failure is dropped unless onFailure is overridden.
 */
package com.mellatra.core.protocol;

import org.apache.http.Header;

/**
 * Receives the stages of one request, each on the main thread.
 */
public abstract class ResponseHandler {
	public void onStart() {
	}

	public abstract void onSuccess(Response response, String responseBody);

	/** A non-2xx status, or status 0 with the error when no answer came. */
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}
}
