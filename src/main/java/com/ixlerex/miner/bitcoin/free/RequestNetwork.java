/*
 * Runs one HTTP request per call on a fresh background thread and reports the outcome to a
 * RequestListener on the activity's main thread. On success the body is read whole as UTF-8 text
 * and the headers are flattened into a map of comma-joined values. Any exception, such as a
 * malformed URL, a failed connection or a failed read, reaches onErrorResponse as the exception's
 * toString text instead. The tag comes back unchanged in either callback, so one listener can tell
 * several requests apart.
 */
package com.ixlerex.miner.bitcoin.free;

import android.app.Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestNetwork {
	
	/**
	 * Held only to post both callbacks onto its main thread.
	 */
	private Activity activity;
	
	public RequestNetwork(Activity activity) {
		this.activity = activity;
	}
	
	// makes the request off the main thread and hands its outcome to the listener on the main thread
	public void startRequestNetwork(final String method, final String url, final String tag, final RequestListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod(method);
					final String response;
					// an error status makes getInputStream throw
					try (InputStream in = connection.getInputStream()) {
						response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
					final HashMap<String, Object> headers = new HashMap<>();
					for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
						// The status line comes back under a null key, which is skipped.
						if (header.getKey() != null) headers.put(header.getKey(), String.join(", ", header.getValue()));
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onResponse(tag, response, headers);
						}
					});
				} catch (final Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onErrorResponse(tag, e.toString());
						}
					});
				}
			}
		}).start();
	}
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		
		void onErrorResponse(String tag, String message);
	}
}
