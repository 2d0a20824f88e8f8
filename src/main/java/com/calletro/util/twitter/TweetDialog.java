/*
 * A dialog where the user edits a prefilled tweet that has a link appended. When a URL is given,
 * it is shortened first, and the buttons, the body text and the cancel listener are wired only
 * once shortening succeeds or fails. Until then, taps on the buttons do nothing. The listener gets
 * either the final message or onCancel, both from the Cancel button and from cancelling the
 * dialog.
 */
package com.calletro.util.twitter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.util.GoogleURlShortner;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

public class TweetDialog extends Dialog {

    public static interface TweetDialogListener {
        public void onTweet(String message);
        public void onCancel();
    }
    
    /**
     * Margins in dp, {width, height}, taken off the display size. In portrait at density 2, the
     * content is (display width - 80) by (display height - 120) pixels.
     */
    static final float[] DIMENSIONS_DIFF_PORTRAIT   = new float[] {40, 60};
    static final float[] DIMENSIONS_DIFF_LANDSCAPE  = new float[] {60, 60};

    TextView tweetBody;
    View buttonTweet;
    View buttonCancel;
    
    String defaultTweetMsg;
    String url;
    TweetDialogListener listener;
    
    public TweetDialog(Context context, String tweetMsg, String url, TweetDialogListener listener) {
        super(context);
        // A null message becomes "" so it can be shown in the text view.
        if(tweetMsg == null) tweetMsg = "";
        this.defaultTweetMsg = tweetMsg;
        this.url = url;
        this.listener = listener;
    }

    private View createContentView() { 
        LayoutInflater inflater = OSUtil.getLayoutInflater(getContext());
        View content = inflater.inflate(OSUtil.getLayoutResourceIdentifier("tweet_dialog"), null);
        
        // The display size and density are read here to size the content in pixels below.
        Display display = getWindow().getWindowManager().getDefaultDisplay(); 
        final float scale = getContext().getResources().getDisplayMetrics().density;
        float[] dims;
        
        int orientation = getContext().getResources().getConfiguration().orientation;
        
        // If it's a landscape
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dims = DIMENSIONS_DIFF_LANDSCAPE;
        } else {
            dims = DIMENSIONS_DIFF_PORTRAIT;
        }
        
        int containerId = OSUtil.getResourceId("tweet_container");
        View container = content.findViewById(containerId);
        // The 10dp padding is applied on the left, top and right; the bottom padding is 0.
        container.setPadding(OSUtil.convertDPToPixels(10), OSUtil.convertDPToPixels(10),
                OSUtil.convertDPToPixels(10), 0);
        tweetBody = (TextView)content.findViewById(OSUtil.getResourceId("tweet_body"));
        if (orientation == Configuration.ORIENTATION_PORTRAIT){
            // Portrait gets a fixed 8-line body; landscape keeps the layout's own height.
            tweetBody.setLines(8);
        }
        
        // Create the params
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                display.getWidth() - (int) (dims[0] * scale + 0.5f),
                display.getHeight() - (int) (dims[1] * scale + 0.5f)); 
        
        // Add the container to the dialog
        addContentView(content, contentParams);
        return content;
    }
    
    /**
     * A null shortenedUrl means shortening was skipped or failed, and the original URL is used
     * instead.
     */
    private void setListeners(final String shortenedUrl) {
        buttonTweet.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CharSequence tweet = tweetBody.getText();
                // A null body text is treated as empty.
                StringBuilder msg = new StringBuilder(tweet == null ? "" : tweet);
                String url = shortenedUrl != null ? shortenedUrl : TweetDialog.this.url;
                if (url != null) {
                    if (msg.length() > 0) {
                        msg.append('\n');
                    }
                    msg.append(url);
                }
                TweetDialog.this.listener.onTweet(msg.toString());
                dismiss();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                TweetDialog.this.listener.onCancel();
                // dismiss() does not fire the OnCancelListener set below, so onCancel is reported
                // only once for this button.
                dismiss();
            }
        });
        
        tweetBody = (TextView)findViewById(OSUtil.getResourceId("tweet_body"));
        // The prefilled text appears only now, after shortening finishes, not when the dialog
        // first opens.
        tweetBody.setText(defaultTweetMsg);
        
        // Back press or an outside touch cancels the dialog, and that is reported through the
        // listener's onCancel.
        setOnCancelListener(new OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                TweetDialog.this.listener.onCancel();
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before createContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        createContentView();
        buttonTweet = findViewById(OSUtil.getResourceId("tweet_btn"));
        buttonCancel = findViewById(OSUtil.getResourceId("cancel_btn"));
        
        // Shortening runs only for a non-empty URL; otherwise the listeners are wired at once with
        // no short URL.
        if (!StringUtil.isEmpty(url)) {
            GoogleURlShortner googleURlShortner = new GoogleURlShortner(new AsyncTaskListener<String>() {

                @Override
                public void onTaskStart() {};
                
                @Override
                public void onTaskComplete(String shortUrl) {
                    // The shortener's result may be null, in which case the click handler falls
                    // back to the original URL.
                    setListeners(shortUrl);
                }

                @Override
                public void handleException(Exception ex) {
                    Log.e("TweetDialog", "GoogleURlShortner: handleException: " + ex);
                    setListeners(null);
                }
            });
            
            googleURlShortner.execute(url);
        } else {
            setListeners(null);
        }
    }
}
