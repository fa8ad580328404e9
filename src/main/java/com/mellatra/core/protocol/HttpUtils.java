/*
 * Runs GET requests for one activity. get builds the address, shows that activity's loading dialog
 * if asked, calls onStart, then hands the network work to a shared thread pool. The worker reads
 * the status, body and headers. finish posts the result back through the main looper, where the
 * dialog is hidden before onSuccess or onFailure runs. get must be called on the main thread,
 * because it shows the dialog and calls onStart directly.
 */
package com.mellatra.core.protocol;

import android.os.Handler;
import android.os.Looper;

import com.mellatra.core.activity.BasePluginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Sends requests off the main thread and hands their results to the main thread.
 */
public class HttpUtils {
	/**
	 * Static, so one pool serves every activity's requests; idle threads are reused and nothing
	 * caps how many run at once.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Posts results to the main thread, whichever worker thread produced them.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BasePluginActivity activity;

	public HttpUtils(BasePluginActivity activity) {
		this.activity = activity;
	}

	/**
	 * GET prefix + url with the params in its query. While it runs, the activity's loading
	 * dialog shows when showLoading is true.
	 */
	public void get(String prefix, String url, RequestParams params, final boolean showLoading,
			final ResponseHandler handler) {
		final String address = params.appendTo(prefix + url);
		if (showLoading) {
			activity.showLoading("请稍候...");
		}
		// Runs here, on the calling thread and before the request leaves, not through the main
		// handler.
		handler.onStart();
		executor.execute(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
				final int status = connection.getResponseCode();
				// For a status of 400 or more getInputStream throws, so the error stream is read
				// instead; it can be null, which read turns into an empty body.
				InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
				final byte[] body = read(in);
				final Header[] headers = headers(connection.getHeaderFields());
				connection.disconnect();
				// Everything the callback needs is read on the worker, so the main thread never
				// touches the connection.
				finish(showLoading, () -> {
					// Example: 200 gives onSuccess with the body decoded as UTF-8; 404 gives
					// onFailure with the raw error body and a null error, as CoreTest checks.
					if (status >= 200 && status < 300) {
						handler.onSuccess(new Response(status), new String(body, StandardCharsets.UTF_8));
					} else {
						handler.onFailure(status, headers, body, null);
					}
				});
			} catch (IOException e) {
				// No answer arrived, so the failure is marked by status 0, no headers and a null
				// body, and the exception is passed on.
				finish(showLoading, () -> handler.onFailure(0, new Header[0], null, e));
			}
		});
	}

	private void finish(final boolean showLoading, final Runnable callback) {
		mainHandler.post(() -> {
			// Hiding first lets the callback start another request whose showLoading opens the
			// dialog again without it then being closed.
			if (showLoading) {
				activity.hideLoading();
			}
			callback.run();
		});
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			try (InputStream stream = in) {
				byte[] buffer = new byte[8192];
				// Reads until the stream returns -1; the try block closes the stream whatever
				// happens.
				for (int n; (n = stream.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
		}
		return out.toByteArray();
	}

	private static Header[] headers(Map<String, List<String>> fields) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> field : fields.entrySet()) {
			// The status line comes back under a null key; skipping it gives every header a name.
			if (field.getKey() != null) {
				for (String value : field.getValue()) {
					headers.add(new BasicHeader(field.getKey(), value));
				}
			}
		}
		return headers.toArray(new Header[0]);
	}
}
