/*
 * Collects query parameters in insertion order and appends them, URL-encoded, to an address.
 */
package com.mellatra.core.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, sent as the query string.
 */
public class RequestParams {
	/**
	 * LinkedHashMap keeps the order of the first put; putting a key again replaces its value in
	 * place.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, Object value) {
		// A null value is stored as the text null.
		params.put(key, String.valueOf(value));
	}

	/** Appends the parameters to the URL, after "&" when it already has a query. */
	public String appendTo(String url) {
		StringBuilder sb = new StringBuilder(url);
		// Example: with page=2 put, gift?method=getitems becomes gift?method=getitems&page=2 and
		// gift becomes gift?page=2; with no params the address comes back unchanged.
		char separator = url.contains("?") ? '&' : '?';
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(separator).append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				separator = '&';
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available on the platform, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
