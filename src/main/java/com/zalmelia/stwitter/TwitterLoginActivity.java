/*
 * Shows the authentication page passed in the "authenticationURL" extra inside a WebView. When the
 * page navigates to the callback URL, the activity returns the oauth_verifier to its caller.
 */
package com.zalmelia.stwitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelia.wrapper.TwitterWrapper;

public class TwitterLoginActivity extends Activity {
	class TwitterWebViewClient extends WebViewClient {

 		@Override
 		public boolean shouldOverrideUrlLoading(WebView view, String url) {
 			boolean result = false;
 			
 			// Any URL that contains the callback address counts as the redirect; returning true
 			// keeps the WebView from loading it.
 			if (url.contains(TwitterWrapper.CALLBACK_URL)) {
 				Uri uri = Uri.parse(url);
 				String oauthVerifier = uri.getQueryParameter("oauth_verifier");
 				Intent currentIntent = getIntent();
 				// The verifier is added to the launching intent, which is sent back as the result;
 				// if the parameter is absent, the extra is null.
 				currentIntent.putExtra("oauth_verifier", oauthVerifier);
 				setResult(RESULT_OK, currentIntent);
 				finish();
 				result = true;
 			}
 			
 			return result;
 		}
 	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		String authenticationURL = "";
		if (intent.hasExtra("authenticationURL"))
			authenticationURL = intent.getStringExtra("authenticationURL");
		
		// With a missing or empty URL, no WebView is created and no content is shown.
		if (!TextUtils.isEmpty(authenticationURL)) {
			WebView wv = new WebView(this);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setWebViewClient(new TwitterWebViewClient());
			wv.loadUrl(authenticationURL);

			setContentView(wv);
		}

	}

}
