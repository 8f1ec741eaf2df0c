/*
 * Wraps the Simple Facebook library for one activity. It reads the app id and namespace from the
 * manifest meta-data, configures the library, and subscribes a FacebookMessageSubscriber so that
 * login, logout, like and publish messages reach it. Results come back through the three listener
 * fields, which record the access token after login and dispatch completed or failed messages
 * through the publisher. The host activity must forward onActivityResult here so the library can
 * finish its flows.
 */
package com.zalmelia.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessTokenSource;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.zalmelia.sfacebook.FBLikeActivity;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.AccessTokenData;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.selbetro.MessagePublisher;

public class SimpleFacebookWrapper {
	private static final String TAG = "SimpleFacebookWrapper";

	/**
	 * All three permissions are requested together at login, as set by
	 * setAskForAllPermissionsAtOnce below.
	 */
	private static final Permission[] PERMISSIONS = new Permission[] {
			Permission.BASIC_INFO,
			Permission.PUBLISH_ACTION,
			Permission.PUBLISH_STREAM
	};

	private Activity activity;
	private SimpleFacebook facebook;
	private Bundle bundle;
	/**
	 * Null until the first successful login. After that it holds the token, its expiry, refresh
	 * time, source and permissions as JSON.
	 */
	private String accessTokenDataJson;
	private FacebookMessageSubscriber _FacebookMessageSubscriber;

	public SimpleFacebookWrapper(Activity activity) {
		this.activity = activity;
		MessagePublisher pub = MessagePublisher.getInstance();
		
		// The bundle must be read before configureSimpleFacebook, which takes the app id and
		// namespace from it.
		bundle = getMetadataBundle(activity);
		configureSimpleFacebook();
		
		_FacebookMessageSubscriber = new FacebookMessageSubscriber(this);

		// The wrapper owns its subscriber and hands it this instance, so incoming messages call
		// back into the methods below.
		pub.subscribe(FacebookMessageSubscriber.MSG_FACEBOOKLIKE, _FacebookMessageSubscriber);
		pub.subscribe(FacebookMessageSubscriber.MSG_FACEBOOKLOGIN, _FacebookMessageSubscriber);
		pub.subscribe(FacebookMessageSubscriber.MSG_FACEBOOKLOGOUT, _FacebookMessageSubscriber);
		pub.subscribe(FacebookMessageSubscriber.MSG_FACEBOOKPUBLISH, _FacebookMessageSubscriber);		
		
	}

	private void configureSimpleFacebook() {
		String appId = bundle
				.getString("com.facebook.sdk.ApplicationId");
		String namespace = bundle
				.getString("com.facebook.sdk.ApplicationNamespace");

		// SUPPRESS_SSO makes login use the web dialog instead of an installed Facebook app;
		// FRIENDS is the default audience for published posts.
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
				.setAppId(appId)
				.setNamespace(namespace)
				.setPermissions(PERMISSIONS)
				.setDefaultAudience(SessionDefaultAudience.FRIENDS)
				.setAskForAllPermissionsAtOnce(true)
				.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO)
				.build();

		SimpleFacebook.setConfiguration(configuration);
		
		// The configuration must be set before getInstance so that the returned instance uses it.
		facebook = SimpleFacebook.getInstance(activity);
	}

	/**
	 * Returns the manifest's application meta-data, or null if the package lookup fails.
	 */
	private Bundle getMetadataBundle(Activity activity) {
		Bundle bundle = null;

		try {

			ApplicationInfo info = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			bundle = info.metaData;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Error - cannot get metadata bundle", e);
		}

		return bundle;
	}

	/**
	 * Passes results on so the library can complete a login it started in another activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		facebook.onActivityResult(activity, requestCode, resultCode, data);
	}

	public void openSession() {
		facebook.login(onLoginListener);
	}

	/**
	 * Restores a session from JSON in the form that getLastAccessTokenAsJson returns; if parsing
	 * fails, the error is only logged and no failure message is sent.
	 */
	public void openSession(String accessTokenDataJson) {
		try {
			AccessTokenData accessTokenData = new AccessTokenData(
					accessTokenDataJson);
			facebook.login(onLoginListener, accessTokenData.toAccessToken());
		} catch (JSONException e) {
			Log.e(TAG, "Error parsing input JSON with access token", e);
		}
	}

	public void closeSession() {
		facebook.logout(onLogoutListener);
	}

	public boolean isSessionOpen() {
		return facebook.isLogin();
	}

	public void share(String message) {
		if (message != null && !message.equals("")) {
			Feed feed = new Feed.Builder().setMessage(message).build();

			facebook.publish(feed, onPublishListener);
		}
	}

	public String getLastAccessTokenAsJson() {
		return accessTokenDataJson;
	}

	/**
	 * Null or empty ids are ignored. Otherwise FBLikeActivity starts with request code 1, so its
	 * result also arrives through the host activity's onActivityResult.
	 */
	public void like(String followId) {
		if (followId != null && !followId.equals("")) {
			openFBLikeActivity(followId);
		}
	}

	private void openFBLikeActivity(String followId) {
		Intent intent = new Intent(activity, FBLikeActivity.class);
		intent.putExtra("like", false);
		intent.putExtra("follow_id", followId);
		activity.startActivityForResult(intent, 1);
	}

	final OnLoginListener onLoginListener = new OnLoginListener() {
		@Override
		public void onFail(String reason) {
			Log.w(TAG, "Failed to login. Reason: " + reason);
			OnLoginComplete(false,reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "Error while trying to login", throwable);
			OnLoginComplete(false,throwable.getMessage());
		}

		@Override
		public void onThinking() {
		}

		@Override
		public void onLogin() {

			// The token data is read from the session the library has just opened and saved as
			// JSON, with the current time recorded alongside the expiry date.
			final String accessToken = facebook.getSession().getAccessToken();
			final Date expirationDate = facebook.getSession()
					.getExpirationDate();
			final AccessTokenSource source = AccessTokenSource.FACEBOOK_APPLICATION_WEB;
			final List<String> permissionsList = facebook.getSession()
					.getPermissions();
			accessTokenDataJson = new AccessTokenData(accessToken, expirationDate, new Date(), source,
					permissionsList).toJson().toString();

			// Subscribers receive the raw access token string, not the JSON form.
			OnLoginComplete(true,accessToken);
		}

		@Override
		public void onNotAcceptingPermissions(Permission.Type type) {
			// The reason is "You didn't accept " plus the type's name plus " permissions"; the
			// user sees it as a toast and subscribers get it as the failure data.
			String reason = String.format("You didn't accept %s permissions",
					type.name());
			toast(reason);
			OnLoginComplete(false,reason);
		}
	};

	/**
	 * Logout outcomes are only logged; no message is published for them.
	 */
	final OnLogoutListener onLogoutListener = new OnLogoutListener() {

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "Failed to logout. Reason: " + reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "Error while trying to logout", throwable);
		}

		@Override
		public void onThinking() {
		}

		@Override
		public void onLogout() {
			Log.d(TAG, "Successfully logged out");
		}

	};

	final OnPublishListener onPublishListener = new OnPublishListener() {

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "Failed to publish. Reason: " + reason);
			OnPublishComplete(false,reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "Error publishing", throwable);
			OnPublishComplete(false, throwable.getMessage());
		}

		@Override
		public void onThinking() {
		}

		@Override
		public void onComplete(String postId) {
			Log.d(TAG, "Publish successfull. PostId: " + postId);
			// The success message carries the new post id; failures carry the reason or the
			// exception message.
			OnPublishComplete(true,postId);
		}

	};
	
	
	private void toast(String message) {
		Toast.makeText(activity.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Success and failure go out under separate message names, so subscribers need not inspect the
	 * data to tell them apart.
	 */
	public void OnLoginComplete (Boolean success, String data)
	{
		if (success)
		{
			MessagePublisher.getInstance().dispatch(FacebookMessageSubscriber.MSG_FACEBOOKLOGINCOMPLETE, data);
		}
		else
		{
			MessagePublisher.getInstance().dispatch(FacebookMessageSubscriber.MSG_FACEBOOKLOGINCOMPLETEFAILURE, data);
		}
	}
	public void OnPublishComplete (Boolean success, String data)
	{
		if (success)
		{
			MessagePublisher.getInstance().dispatch(FacebookMessageSubscriber.MSG_FACEBOOKPUBLISHCOMPLETE, data);
		}
		else
		{
			MessagePublisher.getInstance().dispatch(FacebookMessageSubscriber.MSG_FACEBOOKPUBLISHCOMPLETEFAILURE, data);
		}
	}	
}
