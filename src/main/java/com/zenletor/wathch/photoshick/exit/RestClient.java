/*
 * Fetches one address and keeps the whole body as text. Any failure is logged and leaves the
 * response null.
 */
package com.zenletor.wathch.photoshick.exit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import android.util.Log;

public class RestClient {

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	// method 0 is a GET, the only request the app sends
	public void execute(int method) {
		// Cleared first so a failed call never leaves an earlier body in place.
		response = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					// readLine drops line ends, so one newline is added back after each line; the
					// body always ends with one.
					body.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
			response = body.toString();
		} catch (Exception e) {
			Log.e("RestClient", e.toString());
		} finally {
			// Runs whether the read worked or not, releasing the connection.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	public String getResponse() {
		return response;
	}
}
