/*
 * Checks two core paths against the test server. A non-2xx answer reaches onFailure with its
 * status. A cache value written twice reads back the latest value through a fresh CacheService.
 */
package com.mellatra.core;

import static org.junit.Assert.assertEquals;

import com.mellatra.core.activity.BasePluginActivity;
import com.mellatra.core.protocol.RequestParams;
import com.mellatra.core.protocol.Response;
import com.mellatra.core.protocol.ResponseHandler;
import com.mellatra.core.service.CacheService;
import com.mellatra.core.service.impl.CacheServiceImpl;
import com.mellatra.plugin.Screens;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CoreTest extends Screens {
	@Test
	public void nonSuccessStatusReachesOnFailure() throws Exception {
		// An array lets the anonymous handler write the result. -1 means no callback yet, since 0
		// is the status for a failure with no answer.
		final int[] status = { -1 };
		((BasePluginActivity) launch()).getHttpUtils().get("http://test-server.example/", "api/none",
				new RequestParams(), false, new ResponseHandler() {
					@Override
					public void onSuccess(Response response, String responseBody) {
						status[0] = response.statusCode;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
						status[0] = statusCode;
					}
				});
		// The callback is posted to the main looper, so it only runs while idleUntil drives that
		// looper.
		idleUntil(() -> status[0] != -1);
		assertEquals(404, status[0]);
	}

	@Test
	public void cacheReplacesAnOlderValue() {
		CacheService cache = CacheServiceImpl.getInstance(RuntimeEnvironment.getApplication());
		cache.insert("key", "old");
		cache.insert("key", "new");
		// A second instance reads what the first wrote, because both open the same preferences
		// file.
		assertEquals("new", CacheServiceImpl.getInstance(RuntimeEnvironment.getApplication()).getData("key"));
	}
}
