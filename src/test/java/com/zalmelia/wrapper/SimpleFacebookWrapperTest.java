/*
 * Checks the Facebook wrapper held in AppActivity's static _FacebookWrapper field: login and
 * logout, publishing, the like screen, and a session reopened from the last access token's JSON.
 * Messages go through Start.send, and replies are read from Engine. FBLikeActivity is checked
 * through the URL its WebView last loaded. The last tests use AccessTokenData directly to check
 * its JSON form.
 */
package com.zalmelia.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.facebook.AccessTokenSource;
import com.sromku.simple.fb.entities.AccessTokenData;
import com.zalmelia.sfacebook.Constants;
import com.zalmelia.sfacebook.FBLikeActivity;
import com.zalmelia.sfacebook.R;

import java.util.Arrays;
import java.util.Date;

import org.cocos2dx.lib.Engine;
import org.cocos2dx.lib.Start;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SimpleFacebookWrapperTest {
    private AppActivity app;
    private SimpleFacebookWrapper facebook;

    @Before
    public void launch() {
        app = Start.launch();
        facebook = ReflectionHelpers.getStaticField(AppActivity.class, "_FacebookWrapper");
    }

    private static String likePage(FBLikeActivity screen) {
        // Robolectric's WebView shadow records the last loadUrl call, which FBLikeActivity builds
        // from the page prefix, the follow id and the like or unlike suffix.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void loginOpensASessionAndLogoutClosesIt() {
        Start.send(app, "Facebook:login", "");
        assertEquals(1, Engine.arguments("Facebook:login.completed").size());
        assertTrue(facebook.isSessionOpen());

        Start.send(app, "Facebook:logout", "");
        assertFalse(facebook.isSessionOpen());
    }

    @Test
    public void publishNeedsASessionAndIgnoresEmptyText() {
        // Publishing before login must fail once. After login an empty text sends no reply, so
        // only "hello" completes.
        Start.send(app, "Facebook:publish", "hello");
        assertEquals(1, Engine.arguments("Facebook:publish.failed").size());

        Start.send(app, "Facebook:login", "");
        Start.send(app, "Facebook:publish", "hello");
        Start.send(app, "Facebook:publish", "");
        assertEquals(1, Engine.arguments("Facebook:publish.completed").size());
        assertFalse(Engine.arguments("Facebook:publish.completed").get(0).isEmpty());
    }

    @Test
    public void likeOpensTheLikeScreenOnThePage() {
        // An empty page id opens no screen.
        Start.send(app, "Facebook:like", "");
        assertTrue(Start.SCREENS.isEmpty());

        Start.send(app, "Facebook:like", "12345");
        // The like screen is started with request code 1, the page id as follow_id and like set to
        // false. Start.CREATED holds the created activity, so its WebView URL can be read.
        Intent like = Start.SCREENS.get(0).intent;
        assertEquals(FBLikeActivity.class.getName(), like.getComponent().getClassName());
        assertEquals(1, Start.SCREENS.get(0).requestCode);
        assertEquals("12345", like.getStringExtra("follow_id"));
        assertFalse(like.getBooleanExtra("like", true));
        assertEquals(Constants.FB_PAGE_PREFIX + "12345" + Constants.LIKE_URL, likePage((FBLikeActivity) Start.CREATED.get(0)));
    }

    @Test
    public void aLikedPageIsOfferedForUnliking() {
        // The activity is built directly because this test needs like set to true.
        Intent liked = new Intent(app, FBLikeActivity.class).putExtra("follow_id", "12345").putExtra("like", true);
        FBLikeActivity screen = Robolectric.buildActivity(FBLikeActivity.class, liked).setup().get();
        assertEquals(Constants.FB_PAGE_PREFIX + "12345" + Constants.UNLIKE_URL, likePage(screen));
    }

    @Test
    public void theLastTokenAsJsonOpensTheSessionAgain() throws Exception {
        Start.send(app, "Facebook:login", "");
        String token = Engine.arguments("Facebook:login.completed").get(0);
        // The last token's JSON parses back to the same token string, the web application source,
        // the three permissions in order and an expiry in the future.
        AccessTokenData data = new AccessTokenData(facebook.getLastAccessTokenAsJson());
        assertEquals(token, data.getAccessToken());
        assertEquals(AccessTokenSource.FACEBOOK_APPLICATION_WEB, data.getAccessTokenSource());
        assertEquals(Arrays.asList("basic_info", "publish_actions", "publish_stream"), data.getPermissions());
        assertTrue(data.getExpirationTime().after(new Date()));

        Start.send(app, "Facebook:logout", "");
        // After logout, opening a session from that JSON must log in again with the same token.
        // Start.settle lets the pending work finish before the asserts.
        facebook.openSession(facebook.getLastAccessTokenAsJson());
        Start.settle(app);
        assertEquals(Arrays.asList(token, token), Engine.arguments("Facebook:login.completed"));
        assertTrue(facebook.isSessionOpen());
    }

    @Test
    public void openSessionWithBadJsonDispatchesNothing() {
        // Bad JSON opens no session and sends nothing, so RECEIVED keeps only the single entry it
        // already held.
        facebook.openSession("{bad");
        Start.settle(app);
        assertFalse(facebook.isSessionOpen());
        assertEquals(1, Engine.RECEIVED.size());
    }

    @Test
    public void tokenJsonLeavesOutWhatIsAbsentAndKeepsPermissions() throws Exception {
        // A JSON null expiry and absent fields give null values and an empty permission list.
        AccessTokenData empty = new AccessTokenData("{\"accessToken\":\"t\",\"expirationTime\":null}");
        assertEquals("t", empty.getAccessToken());
        assertNull(empty.getExpirationTime());
        assertNull(empty.getLastRefreshTime());
        assertNull(empty.getAccessTokenSource());
        assertTrue(empty.getPermissions().isEmpty());

        // 86400000 ms is one day after the epoch and is written back as a number. The null fields
        // are left out, but permissions is still written as an empty array.
        JSONObject json = new AccessTokenData("t", new Date(86400000L), null, null, null).toJson();
        assertEquals(86400000L, json.getLong("expirationTime"));
        assertFalse(json.has("lastRefreshTime"));
        assertFalse(json.has("accessTokenSource"));
        assertEquals(0, json.getJSONArray("permissions").length());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownTokenSourceThrows() throws Exception {
        // A source name that matches no AccessTokenSource constant must throw
        // IllegalArgumentException.
        new AccessTokenData("{\"accessTokenSource\":\"NO_SUCH_SOURCE\"}");
    }
}
