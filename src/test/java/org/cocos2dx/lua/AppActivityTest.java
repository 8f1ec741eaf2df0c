/*
 * Checks AppActivity's startup, its quit handling and how it routes activity results. Launch must
 * subscribe the core messages and every wrapper's messages, and must send one DataManager:getAll
 * reply. Message.Quit must start the home screen without finishing the activity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.cocos2dx.lib.Engine;
import org.cocos2dx.lib.Start;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.twitter.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity app;

    @Before
    public void launch() throws Exception {
        // The Twitter API server is started before launch, as in the Twitter tests.
        TwitterApiServer.start();
        app = Start.launch();
    }

    @Test
    public void initializeBuildsEveryWrapperAndReloadsPreferences() {
        assertTrue(Engine.SUBSCRIBED.containsAll(Arrays.asList("Message.Tick", "Message.Quit", "Facebook:login",
                "Twitter:login", "Market:initialize", "HTTPRequest:request", "AdMob:banner.show")));
        assertEquals(1, Engine.arguments("DataManager:getAll.completed").size());
    }

    @Test
    public void quitShowsTheHomeScreenAndKeepsTheActivity() {
        Start.send(app, "Message.Quit", "");

        Intent home = Start.SCREENS.get(0).intent;
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The flags must be exactly FLAG_ACTIVITY_NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertFalse(app.isFinishing());
    }

    @Test
    public void resultsGoToTwitterOnlyWithAVerifier() {
        Start.send(app, "Twitter:login", "");
        // A null intent and an intent without oauth_verifier are both ignored, so no login failure
        // follows.
        app.onActivityResult(1, Activity.RESULT_OK, null);
        app.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("other", "x"));
        // Start.settle lets pending work run, so the assert below also covers anything those
        // results posted.
        Start.settle(app);
        assertTrue(Engine.arguments("Twitter:login.failed").isEmpty());

        // a verifier that the Twitter API did not issue for the request token is refused there
        app.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("oauth_verifier", "unknown"));
        Start.settle(app);
        assertEquals(1, Engine.arguments("Twitter:login.failed").size());
    }
}
