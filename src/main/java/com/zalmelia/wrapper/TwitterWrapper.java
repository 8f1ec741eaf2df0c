/*
 * Wraps a twitter4j client in an Android Activity to log in with OAuth, tweet and follow accounts.
 * login runs a background task that either rebuilds a saved token from SharedPreferences or gets a
 * request token and opens TwitterLoginActivity. The host activity must then pass that result
 * Intent to processTwitterResponse, which trades the verifier for an access token, saves it and
 * runs any pending action. tweetMessage and followTwitterAccount keep their target in a field
 * until a task with a valid token sends it. Login success or failure is published through
 * MessagePublisher.
 */
package com.zalmelia.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalmelia.stwitter.TwitterLoginActivity;

import org.selbetro.MessagePublisher;
import org.selbetro.MessageType;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterWrapper  {
    private transient Activity activity;

    /**
     * This is static, so each new TwitterWrapper overwrites the callback URL that every instance
     * uses.
     */
    public static String CALLBACK_URL = "farkle-ultimate-3d-callback:///";

    // Preference Constants
    private static final String PREF_ACCESS_TOKEN = "twitterAccessToken";
    /**
     * TwitterLogin checks only whether the token key exists to choose between a saved login and a
     * new OAuth login.
     */
    private static final String PREF_ACCESS_TOKEN_SECRET = "twitterAccessTokenSecret";

    private static final String TAG = "TwitterWrapper";

    private transient Twitter twitter;
    private transient RequestToken requestToken;
    /**
     * A non-null value means this instance is logged in, and every tweet or follow path checks it
     * first.
     */
    private AccessToken accessToken;


    private String oauthVerifier;

    /**
     * These are pending actions. Each stays set until a task has tried to send it, and the login
     * paths use them to resume work after authentication.
     */
    private String screenNameToFollow;
    private String messageToTweet;

    private transient SharedPreferences preferences;
    private TwitterMessageSubscriber twitterMessageSubscriber;

    /**
     * The static callback URL and the preferences must be set before init, because the login tasks
     * read both.
     */
    public TwitterWrapper(Activity act,String twitterAppKey, String twitterAppSecret, String callbackUrl)
    {
        this.activity = act;
        CALLBACK_URL = callbackUrl;
        twitterMessageSubscriber = new TwitterMessageSubscriber(this);
        preferences = activity.getSharedPreferences("twitterPrefs", Activity.MODE_PRIVATE);
        init(twitterAppKey, twitterAppSecret);
    }


    /**
     * Only the consumer key and secret are set here. The user's access token is attached later by
     * loginAuthorisedUser or before each request.
     */
    private void init(String consumer_key, String consumer_secret) {
        ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
        configurationBuilder.setOAuthConsumerKey(consumer_key);
        configurationBuilder.setOAuthConsumerSecret(consumer_secret);
        Configuration configuration = configurationBuilder.build();
        TwitterFactory twitterFactory = new TwitterFactory(configuration);
        twitter = twitterFactory.getInstance();
    }

    public void login()
    {
        // AsyncTask.execute must be called on the UI thread, so callers on other threads go
        // through runOnUiThread, as authoriseUserAndFollow does.
        new TwitterLogin().execute();
    }

    private void loginNewUser()
    {
        if (accessToken == null) {
            try {
                Log.i(TAG, "Requesting App Authentication");
                // Each login asks for a new request token, so a cancelled or refused login leaves
                // no stale one. The verifier exchange pairs with the latest token.
                requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
                Log.i(TAG, "Starting Webview to login to twitter");

                // Request code 1 is what the host receives in onActivityResult, and it must
                // forward that Intent to processTwitterResponse.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, TwitterLoginActivity.class);
                        intent.putExtra("authenticationURL", requestToken.getAuthenticationURL());
                        activity.startActivityForResult(intent, 1);
                    }
                });
            } catch (TwitterException ex) {
                // accessToken stays null, so TwitterLogin.onPostExecute runs no pending action.
                Log.e(TAG, "Error authenticating new user with Twitter", ex);
                OnLoginFailed(ex.getMessage());
            }
        }
    }

    private void loginAuthorisedUser() {
        String token = preferences.getString(PREF_ACCESS_TOKEN, null);
        String secret = preferences.getString(PREF_ACCESS_TOKEN_SECRET, null);

        // Create the twitter access token from the credentials we got previously

        accessToken = new AccessToken(token, secret);
        twitter.setOAuthAccessToken(accessToken);
        // No network call checks the saved pair, so success is reported as soon as it is set on
        // the client.
        OnLoginComplete();
    }



    private void saveAccessToken(AccessToken at) {
        String token = at.getToken();
        String secret = at.getTokenSecret();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ACCESS_TOKEN, token);
        editor.putString(PREF_ACCESS_TOKEN_SECRET, secret);
        // commit writes synchronously, which is acceptable here because this runs inside a
        // background task.
        editor.commit();
    }

    public void processTwitterResponse(Intent result)
    {
        new TwitterResponseHandler().execute(result);
    }


    /**
     * Both pending actions may run, each in its own task.
     */
    private void executeAction()
    {
        if(messageToTweet != null)
        {
            new TweetAsyncTask().execute();
        }

        if(screenNameToFollow != null)
        {
            new FollowAsyncTask().execute();
        }
    }

    public void tweetMessage(String message)
    {
        messageToTweet = message;
        new TweetAsyncTask().execute();
    }

    public void followTwitterAccount(String screenNameToFollow)
    {
        this.screenNameToFollow = screenNameToFollow;
        new FollowAsyncTask().execute();
    }

    class FollowAsyncTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params) {
            if(!TextUtils.isEmpty(screenNameToFollow))
            {
                authoriseUserAndFollow();
            }
            return null;
        }
    }

    class TweetAsyncTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            // login runs as a separate task, so doInBackground sends only if the token is already
            // set. Otherwise the message stays pending for TwitterLogin or executeAction to send
            // later.
            if(twitter == null || accessToken == null)
            {
                login();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if(twitter != null && accessToken != null && !TextUtils.isEmpty(messageToTweet))
            {
                twitter.setOAuthAccessToken(accessToken);
                try
                {
                    twitter.updateStatus(messageToTweet);
                    Log.i(TAG,"Message sent");
                }
                catch (TwitterException ex)
                {
                    Log.e(TAG,"Error sending tweet", ex);
                }
                // The message is cleared even after a TwitterException, so a failed tweet is not
                // retried.
                messageToTweet = null;
            }

            return null;
        }
    }

    class TwitterLogin extends AsyncTask<Void,Void, Void>{

        @Override
        protected Void doInBackground(Void... params) {
            if(preferences.contains(PREF_ACCESS_TOKEN))
            {
                //already logged in
                Log.i(TAG,"Already authenticated - loading access token and secret from preferences.");
                loginAuthorisedUser();
            }
            else
            {
                Log.i(TAG,"New User");
                loginNewUser();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(accessToken != null)
            {
                // The started tasks clear the pending values themselves once they have run
                if(messageToTweet != null)
                {
                    tweetMessage(messageToTweet);
                    Log.i(TAG,"MessageTwitted");
                }

                if(screenNameToFollow != null)
                {
                    followTwitterAccount(screenNameToFollow);
                    Log.i(TAG,"Successully started following " + screenNameToFollow);
                }
            }
        }
    }

    private void authoriseUserAndFollow()
    {
        // With no token, login is posted to the UI thread, and screenNameToFollow stays set so the
        // login path can follow the account afterwards.
        if(twitter != null && accessToken != null)
        {
            twitter.setOAuthAccessToken(accessToken);

            if(screenNameToFollow != null)
            {
                try {
                    twitter.createFriendship(screenNameToFollow);
                    Log.i(TAG,"Successully starting following " + screenNameToFollow);
                } catch (TwitterException ex) {
                    Log.e(TAG,"Error following " + screenNameToFollow, ex);
                }
                // The name is cleared even when following fails, so it is not retried.
                screenNameToFollow = null;
            }
        }
        else
            activity.runOnUiThread(this::login);
    }

    protected void finish() {
        activity.finish();
    }

    class TwitterResponseHandler extends AsyncTask<Intent,Void, Void>{
        @Override
        protected Void doInBackground(Intent... params) {
            // Only the first Intent is used. A null Intent, missing extras or an empty verifier
            // end the task without publishing any message.
            Intent result = params[0];
            Log.i(TAG,"TwitterResponseHandler");
            if (result != null) {
                Bundle extras = result.getExtras();
                if(extras != null)
                {
                    oauthVerifier = extras.getString("oauth_verifier");

                    if (!TextUtils.isEmpty(oauthVerifier))
                    {
                        try {
                            // This needs the requestToken from this instance's latest
                            // loginNewUser. The verifier does not match any other request token.
                            accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
                            saveAccessToken(accessToken);
                            OnLoginComplete();
                            // The pending tasks are started on the UI thread, as AsyncTasks must be.
                            activity.runOnUiThread(TwitterWrapper.this::executeAction);
                        } catch(TwitterException ex)
                        {
                            Log.e(TAG,"Error getting access token from Twitter", ex);
                            OnLoginFailed(ex.getMessage());
                        }
                    }
                }
            }
            return null;
        }

        protected void onPostExecute() {
        }
    }


    public void OnLoginComplete() {
        // Success is published with an empty string as its message.
        MessagePublisher.getInstance().dispatch(MessageType.MSG_TWITTER_LOGIN_COMPLETED,"");
    }

    public void OnLoginFailed(String message) {
        MessagePublisher.getInstance().dispatch(MessageType.MSG_TWITTER_LOGIN_FAILED,message);
    }
}
