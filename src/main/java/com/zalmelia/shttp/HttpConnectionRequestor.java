/*
 * Turns HTTP request messages from the shared publisher into background HTTP calls, then publishes
 * the outcome as a completed or failed message. OnMessage parses the JSON request and connect
 * starts a SendHttpRequestTask. The task's doInBackground performs a GET or POST and buffers the
 * body, and onPostExecute wraps that body in a result JSON that carries the caller's key. The key
 * travels with the task so that each reply can be matched to its request.
 */
package com.zalmelia.shttp;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.selbetro.IMessageSubscriber;
import org.selbetro.MessagePublisher;
import org.selbetro.MessageType;

/*
 * JSON configration
 *   url - the URL to request
 *   method - action to perform. 'GET' or 'POST'
 *   body - the body content; valid only when method is POST; will be ignored for GET request
 *   Content-Type - the content type
 *   key - used to identify the method call with the result
 */

public class HttpConnectionRequestor implements IMessageSubscriber {
	private static final String TAG = "HTTPConnectionRequestor";

	private MessagePublisher messagePublisher;

	/**
	 * Registering in the constructor means that creating an instance is enough to start receiving
	 * request messages; each new instance registers itself again.
	 */
	public HttpConnectionRequestor() {
		messagePublisher = MessagePublisher.getInstance();
		messagePublisher.subscribe(MessageType.MSG_HTTP_REQUEST, this);
	}

	/**
	 * One task object serves one request, and an AsyncTask can be executed only once, so connect
	 * creates a new one every time.
	 */
	private class SendHttpRequestTask extends
			AsyncTask<String, Void, HttpResponse> {

		/**
		 * Set on the background thread and read later by onPostExecute and the dispatch helpers,
		 * so both kinds of result message carry the caller's key.
		 */
		String key;

		@Override
		protected HttpResponse doInBackground(String... params) {
			String url = params[0];
			String method = params[1];
			String body = params[2];
			String contentType = params[3];
			key = params[4];
			HttpResponse httpResponse = null;

			AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");

			try {
			// Method names are matched case-sensitively; any value other than "GET" or "POST"
			// sends nothing and leaves the response null, which later becomes a failure message.
			if ("GET".equals(method)) {
				url += "&ipAddress=" + Utils.getIPAddress(true);
					HttpGet request = new HttpGet(url);
					request.setHeader("Content-Type", contentType);
					httpResponse = httpClient.execute(request);
			}
			if ("POST".equals(method)) {
				HttpPost request = new HttpPost(url);
					request.setHeader("Content-Type", contentType);
				request.setEntity(new StringEntity(body, "UTF-8"));
					httpResponse = httpClient.execute(request);
				}
				// The body is read here, before the client is closed below.
				if (httpResponse != null) {
					httpResponse.setEntity(new BufferedHttpEntity(httpResponse.getEntity()));
				}
			} catch (Exception e) {
				Log.e(TAG, "Error executing HTTP request", e);			
				httpResponse = null;
			} finally {
				httpClient.close();
			}

			// This is null if no request ran or if the request or the reading of its body threw.
			return httpResponse;
		}

		@Override
		protected void onPostExecute(HttpResponse httpResponse) {
			if (httpResponse == null) {
				dispatchErrorMessage();
			} else {
				try {
					ByteArrayOutputStream responseContent = new ByteArrayOutputStream();
					httpResponse.getEntity().writeTo(responseContent);

					// The body is inserted without quoting, so it must itself be JSON for the
					// result message to parse.
					dispatchSuccessMessage(responseContent.toString());
				} catch (IOException e) {
					Log.e(TAG, "Error reading HTTP response", e);
					dispatchErrorMessage();
				}
			}
		}

		private void dispatchSuccessMessage(String responseContent) {
			// For key "k1" and body {"a":1} this yields {"key":"k1", "response": {"a":1}}.
			String results = "{\"key\":\"" + key + "\", \"response\": "
					+ responseContent + "}";

			messagePublisher.dispatch(MessageType.MSG_HTTP_REQUEST_COMPLETED, results);
			
			Log.d(TAG, "Successfully dispatched HTTPRequest:request.completed message: " + results);		
		}

		private void dispatchErrorMessage() {
			messagePublisher.dispatch(MessageType.MSG_HTTP_REQUEST_FAILED,
					"{\"key\":\"" + key + "\", \"error\":\"HTTP request failed\"}");
		}
	}

	@Override
	public void OnMessage(String msgType, String msgBody) {

		try {
			JSONObject data = new JSONObject(msgBody);
			String url = data.getString("url");
			String method = data.getString("method");
			String body = data.getString("body");
			String contentType = data.getString("Content-Type");
			String key = data.getString("key");

			connect(url, method, body, contentType, key);

		} catch (JSONException e) {
			Log.d(TAG, "Error parsing JSON with HTTP request", e);
			// This failure message is plain text with no key, unlike the JSON failures sent by the
			// task.
			messagePublisher.dispatch(MessageType.MSG_HTTP_REQUEST_FAILED,
					"Error parsing JSON with HTTP request");
		}

	}

	private void connect(String url, String method, String body,
			String contentType, String key) {

		new SendHttpRequestTask().execute(url, method, body, contentType, key);

	}

	/**
	 * Numeric and boolean messages are ignored here and in the next overload.
	 */
	@Override
	public void OnMessage(String msg, double arg) {

	}

	@Override
	public void OnMessage(String msg, boolean arg) {

	}

}
