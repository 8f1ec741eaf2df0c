// The start: runs the app under Robolectric as a device would, with the engine stand-in (Engine)
// playing the game. It launches AppActivity, calls AppActivity.Initialize() as the game's script
// does, then hands each line of standard input, "<message> <argument>", to
// MessagePublisher._OnMessage and lets the app settle (see settle). The optional argument is a
// JSON file with the billing stand-in's catalogue: [{"productId","title","description","price"}].
package org.cocos2dx.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalmelia.androidmarket.utils.IabHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.selbetro.MessagePublisher;
import org.selbetro.MessageType;

import standin.twitter.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Each screen that the app started, with its request code, in order. */
    public static final List<ShadowActivity.IntentForResult> SCREENS = new ArrayList<ShadowActivity.IntentForResult>();
    /** Each screen that was created, in order. */
    public static final List<Activity> CREATED = new ArrayList<Activity>();

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.catalogue", args[0]);
        }
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Launches AppActivity and calls Initialize as the game's script does. */
    public static AppActivity launch() {
        Engine.reset();
        SCREENS.clear();
        CREATED.clear();
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.Initialize();
        settle(app);
        return app;
    }

    /** The game sends a message; then the app settles. */
    public static void send(AppActivity app, String msg, String arg) {
        MessagePublisher.getInstance()._OnMessage(msg, arg);
        settle(app);
    }

    /** What the game and the device do after a message: tick, run the main looper, wait for the
     *  app's background work, show the screens it starts, until nothing more happens. */
    public static void settle(AppActivity app) {
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < deadline) {
            int received = Engine.RECEIVED.size();
            MessagePublisher.getInstance()._OnMessage(MessageType.MSG_TICK, 0.0);
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= showScreens(app);
            busy |= background.getTaskCount() != background.getCompletedTaskCount();
            busy |= Engine.RECEIVED.size() != received;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean showScreens(AppActivity app) {
        boolean shown = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shown = true;
            Intent intent = started.intent;
            SCREENS.add(started);
            Bundle extras = intent.getExtras();
            System.out.println("screen <- " + (intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getAction() + " " + intent.getCategories()) + " " + (extras == null ? "{}" : extras));
            if (intent.getComponent() != null) {
                show(app, intent, started.requestCode);
            }
        }
        return shown;
    }

    /** Creates the screen; a page on this machine is fetched as a browser would, a redirect is
     *  offered to the page's WebViewClient, and a result goes back to AppActivity. */
    private static void show(AppActivity app, Intent intent, int requestCode) {
        Activity screen;
        try {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            System.out.println("screen <- not found: " + e.getMessage());
            return;
        }
        CREATED.add(screen);
        WebView webView = findWebView(screen.getWindow().getDecorView());
        String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        if (url == null) {
            return;
        }
        System.out.println("screen <- loads " + url);
        try {
            URL page = new URL(url);
            if (page.getHost().equals("127.0.0.1") || page.getHost().equals("localhost")) {
                HttpURLConnection connection = (HttpURLConnection) page.openConnection();
                connection.setInstanceFollowRedirects(false);
                String location = connection.getHeaderField("Location");
                if (connection.getResponseCode() / 100 == 3 && location != null
                        && !shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location)) {
                    webView.loadUrl(location);
                }
            }
        } catch (Exception e) {
            System.out.println("screen <- page failed: " + e);
        }
        if (screen.isFinishing()) {
            app.onActivityResult(requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void run() throws Exception {
        TwitterApiServer.start();
        String catalogue = System.getProperty("start.catalogue");
        if (catalogue != null) {
            JSONArray products = new JSONArray(new String(Files.readAllBytes(Paths.get(catalogue)), "UTF-8"));
            for (int i = 0; i < products.length(); i++) {
                IabHelper.CATALOGUE.put(products.getJSONObject(i).getString("productId"), products.getJSONObject(i));
            }
        }
        AppActivity app = launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            String msg = space < 0 ? line : line.substring(0, space);
            String arg = space < 0 ? "" : line.substring(space + 1);
            System.out.println("game -> " + msg + " " + arg);
            send(app, msg, arg);
        }
    }
}
