/*
 * Checks the Twitter wrapper against a TwitterApiServer started before each launch, whose received
 * list records each status and follow it gets. With no saved token, login opens
 * TwitterLoginActivity on the authentication URL and then stores the token in "twitterPrefs". With
 * a saved token and secret, no screen opens. Tweets and follows sent before login wait for it. The
 * later tests drive the login screen's WebViewClient directly.
 */
package com.zalmelia.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmelia.stwitter.TwitterLoginActivity;

import java.util.Arrays;

import org.cocos2dx.lib.Engine;
import org.cocos2dx.lib.Start;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.twitter.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterWrapperTest {
    private TwitterApiServer twitter;
    private AppActivity app;

    @Before
    public void launch() throws Exception {
        twitter = TwitterApiServer.start();
        app = Start.launch();
    }

    private static TwitterLoginActivity loginScreen(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwitterLoginActivity.class);
        // A null url leaves out the authenticationURL extra, so the screen's behaviour without it
        // can be checked.
        return Robolectric.buildActivity(TwitterLoginActivity.class, url == null ? intent
                : intent.putExtra("authenticationURL", url)).setup().get();
    }

    @Test
    public void aNewUserLogsInThroughTheLoginScreen() {
        Start.send(app, "Twitter:login", "");

        Intent screen = Start.SCREENS.get(0).intent;
        assertEquals(TwitterLoginActivity.class.getName(), screen.getComponent().getClassName());
        // The authentication URL carries the request token as oauth_token.
        assertTrue(screen.getStringExtra("authenticationURL").contains("/oauth/authenticate?oauth_token="));
        assertEquals(Arrays.asList(""), Engine.arguments("Twitter:login.completed"));
        // The access token is saved after this login, which is what lets the next login skip the
        // screen.
        assertTrue(app.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE).contains("twitterAccessToken"));
    }

    @Test
    public void aSavedTokenLogsInWithoutTheScreen() {
        // The token and its secret are both stored, so login completes without starting any
        // screen.
        app.getSharedPreferences("twitterPrefs", Context.MODE_PRIVATE).edit()
                .putString("twitterAccessToken", "1-t").putString("twitterAccessTokenSecret", "s").commit();
        Start.send(app, "Twitter:login", "");

        assertTrue(Start.SCREENS.isEmpty());
        assertEquals(1, Engine.arguments("Twitter:login.completed").size());
    }

    @Test
    public void aTweetLogsInFirstWhenNeeded() {
        // The first tweet triggers login, and the second reuses that session. So there is one
        // screen, and both statuses arrive in order.
        Start.send(app, "Twitter:tweet", "first");
        Start.send(app, "Twitter:tweet", "hello");

        assertEquals(1, Start.SCREENS.size());
        assertEquals(Arrays.asList("status first", "status hello"), twitter.received);
    }

    @Test
    public void aFollowAskedBeforeLoginRunsAfterIt() {
        // A follow sent before login causes one login, after which the follow is sent.
        Start.send(app, "Twitter:follow", "someone");

        assertEquals(1, Start.SCREENS.size());
        assertEquals(1, Engine.arguments("Twitter:login.completed").size());
        assertEquals(Arrays.asList("follow someone"), twitter.received);
    }

    @Test
    public void theLoginScreenReturnsTheVerifierOfTheCallback() {
        // Builds a wrapper with its own callback URL; the screen below treats that URL as the
        // callback.
        new TwitterWrapper(app, "key", "secret", "caller-callback:///");
        String url = "http://127.0.0.1:1/oauth/authenticate?oauth_token=t";
        TwitterLoginActivity screen = loginScreen(url);
        // The WebView is the only child added to the content view.
        WebView webView = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Other URLs return false, so the WebView loads them and the screen stays open.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/elsewhere"));
        assertFalse(screen.isFinishing());

        // The callback URL is intercepted. The screen finishes with RESULT_OK and returns its own
        // intent carrying oauth_verifier taken from the query.
        assertTrue(client.shouldOverrideUrlLoading(webView, "caller-callback:///?oauth_token=t&oauth_verifier=v"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertSame(screen.getIntent(), shadowOf(screen).getResultIntent());
        assertEquals("v", shadowOf(screen).getResultIntent().getStringExtra("oauth_verifier"));
    }

    @Test
    public void aCallbackWithoutVerifierReturnsNone() {
        TwitterLoginActivity screen = loginScreen("http://127.0.0.1:1/oauth/authenticate?oauth_token=t");
        WebView webView = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // A callback without a verifier still finishes the screen, but returns no verifier extra.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, TwitterWrapper.CALLBACK_URL + "?denied=t"));
        assertNull(shadowOf(screen).getResultIntent().getStringExtra("oauth_verifier"));
    }

    @Test
    public void withoutAUrlTheLoginScreenShowsNothing() {
        TwitterLoginActivity screen = loginScreen(null);
        // Without a URL the screen adds no WebView at all.
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
