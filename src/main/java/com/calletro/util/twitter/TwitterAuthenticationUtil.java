/*
 * Runs the Twitter OAuth login through twitter4j. logIn fetches a request token in the background,
 * shows an auth dialog at its URL, then exchanges the returned verifier for an access token in the
 * background. That token is saved through TWToken, and success, error or cancel is reported to the
 * caller. A lazily built Twitter client and the request token are kept in static fields shared
 * across these steps. Errors and cancels set the client to null, so the next getServiceInstance
 * builds it again from the saved token.
 */
package com.calletro.util.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.calletro.util.AppData;
import com.calletro.util.TwitterUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException.APTwitterException;
import com.calletro.util.ui.Toaster;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterAuthenticationUtil {
    
    /**
     * The key under which the auth dialog's result Bundle carries the verifier.
     */
    static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
    static final String URL_TWITTER_AUTH = "auth_url";
    
    /**
     * Built once by getServiceInstance and reset to null on login error or cancel.
     */
    private static Twitter twitter = null;
    /**
     * Set by logIn's request-token step; AccessTokenTask reads it, so it must be set before the
     * verifier is exchanged.
     */
    private static RequestToken requestToken = null;
    
    /**
     * Passed both to the request-token call and to the auth dialog, which uses it to spot the
     * redirect.
     */
    public static String TWITTER_AUTH_CALLBACK = "twitter://callback";
    
    /**
     * Synchronized, so concurrent callers share one client. The saved access token is read only
     * when the client is built, so a token saved later has no effect until twitter is reset to
     * null.
     */
    public synchronized static Twitter getServiceInstance() {
        if (twitter == null) {
            ConfigurationBuilder cb = new ConfigurationBuilder();
            cb.setOAuthConsumerKey(AppData.getProperty("twitterKey"));
            cb.setOAuthConsumerSecret(AppData.getProperty("twitterSecret"));   
            cb.setRestBaseURL(AppData.getProperty("twitterHostUrl", "https://api.twitter.com/") + "1.1/");
            TWToken token = TWToken.loadFromPreferences();
            // Access Token 
            cb.setOAuthAccessToken(token.getToken());
            // Access Token Secret 
            cb.setOAuthAccessTokenSecret(token.getSecret());
            Configuration config = cb.build();
            TwitterFactory tf = new TwitterFactory(config);
            twitter = tf.getInstance();
        }
        
        return twitter;
    }
    
    public static interface TwitterLoginListener {
        public void onSuccess();
        public void onError();
        public void onCancel();
    }
    
    /**
     * The network call runs in doInBackground. Any failure is stored in exception and reported on
     * the main thread in onPostExecute, not thrown.
     */
    private static class RequestTokenTask extends AsyncTask<Void, Void, RequestToken> {

        private AsyncTaskListener <RequestToken> listener;
        Exception exception = null;
        
        public RequestTokenTask(AsyncTaskListener <RequestToken> listener) {
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute() {
            listener.onTaskStart();
        }
        
        protected RequestToken fetchRequestToken(Void... args) {
            RequestToken requestToken = null;
            try {
                twitter = TwitterAuthenticationUtil.getServiceInstance();
                requestToken = twitter.getOAuthRequestToken(TWITTER_AUTH_CALLBACK);
            } catch (Throwable e) {
                // Any Throwable, including errors from building the client, is wrapped as an
                // APTwitterException.
                exception = new APTwitterException(e);
            }
            return requestToken;
        }
        
        protected void notifyResult(RequestToken requestToken) {
            // The stored exception, not the token value, decides which callback runs.
            if (exception == null) {
                listener.onTaskComplete(requestToken);
            } else {
                listener.handleException(exception);
            }
        }
        
        @Override
        protected RequestToken doInBackground(Void... params) {
            return fetchRequestToken(params);
        }
        
        @Override
        protected void onPostExecute(RequestToken result) {
            this.notifyResult(result);
        }
    }
    
    /**
     * Exchanges a verifier for an access token using the static requestToken. It must be executed
     * with the verifier as the first argument.
     */
    private static class AccessTokenTask extends AsyncTask<String, Void, AccessToken> {

        private AsyncTaskListener <AccessToken> listener;
        Exception exception = null;
        
        public AccessTokenTask(AsyncTaskListener <AccessToken> listener) {
            this.listener = listener;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            listener.onTaskStart();
        }
        
        protected AccessToken fetchAccessToken(String... args) {
            AccessToken at = null;
            String verifier = args[0];
            try {                                  
                twitter = TwitterAuthenticationUtil.getServiceInstance();
                at = twitter.getOAuthAccessToken(requestToken, verifier);
            } catch (Throwable e) {
                Log.d("TwitterOAuthUtil", "TwitterException: " + e.toString());
                // Failures are wrapped as a TwitterException and reported through handleException
                // in notifyResult.
                exception = new TwitterException(new Exception(e));
                e.printStackTrace();
            }
            return at;
        }
        
        protected void notifyResult(AccessToken accessToken) {
            super.onPostExecute(accessToken);
            if (exception == null) {
                listener.onTaskComplete(accessToken);
            } else {
                listener.handleException(exception);
            }
        }
        
        @Override
        protected AccessToken doInBackground(String... params) {
            return fetchAccessToken(params);
        }
        
        @Override
        protected void onPostExecute(AccessToken result) {
            this.notifyResult(result);
        }
    }
    
    public static void logIn(final Activity activity, 
                             final TwitterLoginListener listener) {
        // Login starts only when not authenticated; otherwise the user just sees a toast.
        if (!TwitterUtil.isAuthenticated()) {
            Log.d("TwitterOAuthUtil", "is not Authenticated");                                          
            // getServiceInstance is called inside the log line, so the client may already be built
            // here, before the next line.
            Log.d("TwitterOAuthUtil", "getServiceInstance()" + TwitterAuthenticationUtil.getServiceInstance().toString());
            twitter = TwitterAuthenticationUtil.getServiceInstance();
            Log.d("TwitterOAuthUtil", "got twitter getServiceInstance");
                                                  
            new RequestTokenTask(new AsyncTaskListener<RequestToken>() {
    
                @Override
                public void onTaskStart(){}
                    
                @Override
                public void onTaskComplete(RequestToken result) {
                    // Stored statically so AccessTokenTask can pair it with the verifier later.
                    requestToken = result;
                    Log.d("TwitterOAuthUtil", "got requestToken: " + requestToken.toString());
                    showTwitterWebView(activity, requestToken.getAuthenticationURL(), listener);
                }
    
                @Override
                public void handleException(Exception ex) {
                    APTwitterException twitterException = new APTwitterException(ex); 
                    // Reset so the next attempt builds a fresh client.
                    twitter = null;
                    listener.onError();
                }
            }).execute();
        } else {
            Toaster.makeToast(activity, "Already Logged into twitter");
        }
    }
    
    private static void showTwitterWebView(final Context context, 
                                           String authenticationURL,
                                           final TwitterLoginListener listener) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading...");
                                        
        Log.d("TwitterOAuthUtil", "authenticationURL: " + authenticationURL);
        // The dialog loads the authentication URL and reports back through DialogListener once the
        // callback URL is reached.
        TwitterAuthDialog twitterAuthDialog = new TwitterAuthDialog(context, authenticationURL,  TWITTER_AUTH_CALLBACK, 
            new TwitterAuthDialog.DialogListener() {
                
                @Override
                public void onError(APTwitterException e) {
                    Log.d("TwitterOAuthUtil", "onError: " + e.toString());
                    Log.d("TwitterOAuthUtil", "onCancel()");
                    twitter = null;
                    if (listener != null) {
                        listener.onError();
                    }
                }
    
                @Override
                public void onComplete(Bundle values) {
                    AccessTokenTask accessTokenTask = new AccessTokenTask(new AsyncTaskListener<AccessToken>() {
                        
                        @Override
                        public void onTaskStart() {}
                        
                        @Override
                        public void onTaskComplete(AccessToken accessToken) {
                            if (accessToken != null) {
                                // Only a non-null token is saved; a null token is reported as an
                                // error.
                                TWToken.save(accessToken.getToken(), accessToken.getTokenSecret());
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                listener.onError();
                            }
                        }
                        
                        @Override
                        public void handleException(Exception ex) {
                            listener.onError();
                        }
                    });
                    
                    // Getting the verifier
                    String verifier = values.getString(URL_TWITTER_OAUTH_VERIFIER);
                    Log.d("TwitterOAuthUtil", "Authenticat verifier: " + verifier);
    
                    // A Bundle without a verifier is reported as a cancel rather than an error.
                    if (verifier != null) {
                        accessTokenTask.execute(verifier);
                    } else if (listener != null) {
                        listener.onCancel();
                    }
                }
    
                @Override
                public void onCancel() {
                    Log.d("TwitterOAuthUtil", "onCancel()");
                    twitter = null;
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        progressDialog.hide();
        
        // Cancelling the dialog itself also resets the client and reports a cancel.
        twitterAuthDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                twitter = null;
                Log.d("TwitterOAuthUtil", "setOnCancelListener()");
                if (listener != null) {
                    listener.onCancel();
                }                
            }
        });
         
        twitterAuthDialog.show();
    }    
}
