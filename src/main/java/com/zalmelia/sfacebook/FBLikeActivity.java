package com.zalmelia.sfacebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the Facebook page given by the follow_id extra, so that the user can like it, or unlike it
 * when the like extra says it is liked already.
 */
public class FBLikeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fblike);

		Intent intent = getIntent();
		String followId = intent.getStringExtra(Constants.INTENT_FB_FOLLOW_ID);
		boolean liked = intent.getBooleanExtra(Constants.INTENT_FB_LIKE, false);

		WebView webView = findViewById(R.id.webview);
		webView.loadUrl(Constants.FB_PAGE_PREFIX + followId + (liked ? Constants.UNLIKE_URL : Constants.LIKE_URL));
	}
}
