// Stand-in for Simple Facebook and the Facebook service behind it (sign-in, not served here):
// login opens a session with a new token, the configured permissions and a 60-day expiry, or
// fails when no app id is configured; publish answers a new post id while a session is open and
// keeps the message.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SimpleFacebook {
    private static final long SESSION_MILLIS = 60L * 24 * 60 * 60 * 1000;
    private static SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration();

    /** The messages that were published, in order. */
    public final List<String> published = new ArrayList<String>();
    private final SimpleFacebookConfiguration settings = configuration;
    private Session session;

    public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
        configuration = simpleFacebookConfiguration;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return new SimpleFacebook();
    }

    public void login(OnLoginListener listener) {
        if (TextUtils.isEmpty(settings.appId)) {
            listener.onFail("No Facebook application id is configured");
            return;
        }
        List<String> permissions = new ArrayList<String>();
        for (Permission permission : settings.permissions) {
            permissions.add(permission.value);
        }
        Date now = new Date();
        login(listener, AccessToken.createFromExistingAccessToken(UUID.randomUUID().toString(),
                new Date(now.getTime() + SESSION_MILLIS), now, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                permissions));
    }

    public void login(OnLoginListener listener, AccessToken accessToken) {
        session = new Session(accessToken);
        listener.onLogin();
    }

    public void logout(OnLogoutListener listener) {
        session = null;
        listener.onLogout();
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void publish(Feed feed, OnPublishListener listener) {
        if (session == null) {
            listener.onFail("No open session");
            return;
        }
        published.add(feed.getMessage());
        listener.onComplete(settings.appId + "_" + published.size());
    }

    /** No login or dialog is ever pending here. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
