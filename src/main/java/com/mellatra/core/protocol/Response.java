/*
 * Carries only the status code; the body reaches onSuccess as a separate string.
 */
package com.mellatra.core.protocol;

/**
 * A successful answer's status.
 */
public class Response {
	public final int statusCode;

	public Response(int statusCode) {
		this.statusCode = statusCode;
	}
}
