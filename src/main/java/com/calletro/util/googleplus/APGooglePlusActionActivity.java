/*
 * Activity that connects a GoogleApiClient to the Plus API and, once connected with a SHARE
 * action, opens the Google+ share dialog built from the intent's text and link. Callers start it
 * through loanchGooglePlusActionActivity, which packs the action type, text and link into extras
 * that onCreate reads back. onStart connects, onConnected launches the post intent, and
 * onActivityResult routes returning results through a fall-through switch that clears flags and
 * may reconnect. mSharing and mResolvingError are saved across recreation, so a rotation does not
 * start a second post or a second error resolution.
 */
package com.calletro.util.googleplus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.calletro.util.StringUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;

public class APGooglePlusActionActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "GooglePlusActivity";

    /**
     * These request codes double as dialog ids: onCreateDialog handles
     * REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES in its first branch and treats any other id as a Play
     * services error code.
     */
    private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 1;
    private static final int REQUEST_CODE_INTERACTIVE_POST = 2;
    /**
     * Bundle keys for the two flags written in onSaveInstanceState and read in onCreate.
     */
    public static final String STATE_SHARING = "share_state";
    public static final String STATE_RESUTLING_ERROR = "resolving_error_state";
    // Request code to use when launching the resolution activity
    public static final int REQUEST_RESOLVE_ERROR = 1001;

    /**
     * Extra keys shared by loanchGooglePlusActionActivity, which writes them, and onCreate, which
     * reads them.
     */
    private static final String ACTION_TYPE_KEY = "action_type";
    private static final String IMAGE_URL_KEY = "image_url";
    private static final String ACTION_TEXT_KEY = "action_text";
    private static final String LINK_URL_KEY = "link_url";

    /**
     * True from the moment the post intent is launched until its result arrives, so a repeated
     * onConnected does not open a second share dialog.
     */
    private boolean mSharing;
    /**
     * True while a resolution activity or error dialog is showing; onStart and onConnectionFailed
     * do nothing while it is set.
     */
    private boolean mResolvingError;

    private GoogleApiClient mPlusClient;
    private GoogleActionType actionType;
    private String textToShare;
    private String linkUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mSharing = savedInstanceState.getBoolean(STATE_SHARING, false);
            mResolvingError = savedInstanceState.getBoolean(STATE_RESUTLING_ERROR, false);
        }

        if (getIntent().getExtras() != null) {
            // The enum was stored as a Serializable extra, so get returns the constant; keys
            // missing from the extras leave these fields null.
            actionType = (GoogleActionType) getIntent().getExtras().get(ACTION_TYPE_KEY);
            textToShare = (String) getIntent().getExtras().get(ACTION_TEXT_KEY);
            linkUrl = (String) getIntent().getExtras().get(LINK_URL_KEY);
        }

        Log.d(TAG, "onCreate: actionType= " + actionType + ", textToShare= " + textToShare);

        // Building the client does not connect it; the connection is started in onStart.
        mPlusClient = new GoogleApiClient.Builder(this)
        .addApi(Plus.API)
        .addScope(Plus.SCOPE_PLUS_LOGIN)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();

        // 0 means Google Play services are available
        int isActive =  GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // When services are missing the dialog offers a fix or shows a generic message;
        // mResolvingError is not set here, so onStart still tries to connect.
        if(isActive != 0) {
            Log.d(TAG, "GooglePlayServicesUtil NOT available");
            showDialog(REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
        }
    }

    /**
     * actionType must be non-null because its toString is logged; the no-animation flag suppresses
     * the window transition for this launch.
     */
    public static void loanchGooglePlusActionActivity(Context context, GoogleActionType actionType,
            String textToShare, String linkUrl) {

        Log.d(TAG, "loanchGooglePlusActionActivity: actionType= " + actionType.toString() + ", textToShare= " + textToShare);
        Intent intent = new Intent(context, APGooglePlusActionActivity.class);
        intent.putExtra(ACTION_TYPE_KEY, actionType);
        intent.putExtra(ACTION_TEXT_KEY, textToShare);
        intent.putExtra(LINK_URL_KEY, linkUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: requestCode= " + requestCode + ", resultCode = " + resultCode);
        // Cases fall through: a Play services result continues into the post handling and then the
        // resolve handling. Example: requestCode 2 with RESULT_CANCELED logs the failure, clears
        // mResolvingError, skips connecting, and the check after the switch finishes the activity.
        switch (requestCode) {
            case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
                if (resultCode == RESULT_OK && !mPlusClient.isConnecting() && !mPlusClient.isConnected()) {
                    mPlusClient.connect();
                } else {
                    Log.e("Sharing", "failed to GET_GOOGLE_PLAY_SERVICES");
                }
                // falls through
            case REQUEST_CODE_INTERACTIVE_POST:
                mSharing = false;
                if (resultCode != RESULT_OK) {
                    Log.e(TAG, "Failed to create interactive post");
                } else if (requestCode == REQUEST_CODE_INTERACTIVE_POST) {
                    finish();
                    return;
                }
                // falls through
            case REQUEST_RESOLVE_ERROR:
                // Clearing the flag lets onStart and onConnectionFailed act again.
                mResolvingError = false;
                if (resultCode == RESULT_OK && !mPlusClient.isConnected() && !mPlusClient.isConnecting()) {
                    mPlusClient.connect();
                }
                break;
        }
        // Any non-OK result, including one for an unknown request code, closes the activity.
        if (resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected, actionType=" + actionType);
        // Only SHARE acts; other action types leave the activity open with the client connected.
        switch (actionType) {
            case SHARE:
                Log.d(TAG, "onConnected-SHARE: mSharing=" + mSharing);
                if (!mSharing) {
                    mSharing = true;
                    Intent postIntent = getPostIntent();
                    startActivityForResult(postIntent, REQUEST_CODE_INTERACTIVE_POST);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a plain-text share intent; text and link that StringUtil.isEmpty reports as empty are
     * left unset, so the dialog opens with only what was supplied.
     */
    private Intent getPostIntent() {

        PlusShare.Builder builder = new PlusShare.Builder(this);
        builder.setType("text/plain");
        Log.d(TAG, "onConnected-Creating share Intent:, textToShare= " + textToShare + ", linkUrl" + linkUrl);
        if (!StringUtil.isEmpty(textToShare)) {
            builder.setText((CharSequence) textToShare);
        }
        if (!StringUtil.isEmpty(linkUrl)) {
            // Uri.parse does not validate its input, so a malformed link is passed on as given.
            builder.setContentUrl(Uri.parse(linkUrl));
        }

        Intent postIntent = builder.getIntent();
        return postIntent;
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed: Already attempting to resolve an error= " + mResolvingError);
        Log.d(TAG, "onConnectionFailed: hasResolution: " + result.hasResolution() + ", getErrorCode= " + result.getErrorCode());

        // Only one resolution runs at a time; failures while the flag is set are ignored until
        // onActivityResult or the dialog's cancel clears it.
        if (!mResolvingError) {
            if (result.hasResolution()) {
                try {
                    mResolvingError = true;
                    // The outcome returns to onActivityResult under REQUEST_RESOLVE_ERROR.
                    result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution cannot be launched, the connection is retried directly
                    // while mResolvingError stays true, so a further failure is ignored.
                    mPlusClient.connect();
                }
            } else {
                mResolvingError = true;
                // The error code becomes the dialog id and reaches onCreateDialog's default
                // branch, unless it equals REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES, which takes the
                // first branch.
                showDialog(result.getErrorCode());
            }
        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart: mResolvingError= " + mResolvingError + ", isConnecting= " + mPlusClient.isConnecting());
        // Connecting is skipped while a resolution is pending, since its result reconnects through
        // onActivityResult.
        if (!mResolvingError && !mPlusClient.isConnected() && !mPlusClient.isConnecting()) {
            Log.d(TAG, "start connection");
            mPlusClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: isConnected= " + mPlusClient.isConnected());
        // Pairs with the connect in onStart so the client is only connected while the activity is
        // visible.
        if (mPlusClient.isConnected()) {
            mPlusClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SHARING, mSharing);
        outState.putBoolean(STATE_RESUTLING_ERROR, mResolvingError);
        Log.d("TAG", "onSaveInstanceState: STATE_SHARING= " + mSharing + ", STATE_RESUTLING_ERROR= " + mResolvingError);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
            // Availability is rechecked when the dialog is built; returning null means no dialog
            // is shown.
            int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if (errorCode == 0) {
                return null;
            }
            
            if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                // This dialog's result comes back to onActivityResult under
                // REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES.
                return GooglePlayServicesUtil.getErrorDialog(errorCode, this, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
            }else{
                return new AlertDialog.Builder(this)
                .setMessage("Error")
                .setCancelable(true)
                .create();
            }
        default:
            // Any other id is a connection error code from onConnectionFailed; cancelling the
            // dialog clears mResolvingError and closes the activity.
            return GooglePlayServicesUtil.getErrorDialog(id, this, REQUEST_RESOLVE_ERROR,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mResolvingError = false;
                            finish();
                        }
                    });
        }
    }
}
