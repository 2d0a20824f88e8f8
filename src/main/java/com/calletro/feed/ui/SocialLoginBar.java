/*
 * A connect bar that offers Facebook and Twitter login buttons, hides each one once its network is
 * authenticated, and slides its content up out of view when both are connected or the close button
 * is tapped. XML inflation drives setup: onFinishInflate looks up the child views, requests the
 * slide-in, syncs the buttons with the current login state and wires the clicks, in that order
 * because the later steps use the fields the lookup fills. Login results flow back through
 * notifySuccess, notifyCancel and notifyError to an optional Listener. The pendingShow flag and
 * the layout-change listener let a slide-in requested before the first layout run once a height
 * exists.
 */
package com.calletro.feed.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.TwitterUtil;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.twitter.TwitterAuthenticationUtil;

public class SocialLoginBar extends FrameLayout {

    /**
     * Because inflateTitle passes attachToRoot true, LayoutInflater returns the root, so this
     * holds the bar itself and the title animations move the whole bar.
     */
    private View titleView;
    private ViewGroup facebookButtonContainer;
    private ViewGroup twitterButtonContainer;
    private ImageView closeButton;
    private TextView connectText;

    // set when the title could not be shown yet because it had no height
    private boolean pendingShow = false;

    /**
     * Replays a deferred show on every layout until one runs with a non-zero height.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (pendingShow) {
                animateTitle(true);
            }
        }
    };

    private Listener listener;

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public SocialLoginBar(Context context) {
        super(context);

        inflateTitle();
    }

    public SocialLoginBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateTitle();
    }

    public SocialLoginBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateTitle();
    }

    private void inflateTitle() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        titleView = inflater.inflate(OSUtil.getLayoutResourceIdentifier("combined_feed_connect_title"), this, true);
        addOnLayoutChangeListener(layoutChangeListener);
    }

    private void loginWithTwitter(Context context) {
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException here.
        Activity activity = (Activity) context;
        TwitterAuthenticationUtil.logIn(activity,
                new TwitterAuthenticationUtil.TwitterLoginListener() {
                    @Override
                    public void onSuccess() {
                        // On success the button is hidden rather than re-enabled; on cancel or
                        // error it is re-enabled because the click handler disabled it to block
                        // repeat taps during the login flow.
                        twitterButtonContainer.setVisibility(View.GONE);
                        notifySuccess(SocialNetwork.Twitter);
                    }

                    @Override
                    public void onCancel() {
                        twitterButtonContainer.setEnabled(true);
                        notifyCancel(SocialNetwork.Twitter);
                    }

                    @Override
                    public void onError() {
                        twitterButtonContainer.setEnabled(true);
                        notifyError(SocialNetwork.Twitter);
                    }
                });
    }

    private void notifySuccess(SocialNetwork network) {
        // The buttons are refreshed before the listener hears of the success, so a listener sees
        // the bar already reflecting the new login state.
        updateButtons();
        if (listener != null) {
            listener.onSuccess(network);
        }
    }

    private void findViews() {
        facebookButtonContainer = (ViewGroup) findViewById(OSUtil.getResourceId("connect_facebook_button_container"));
        twitterButtonContainer = (ViewGroup) findViewById(OSUtil.getResourceId("connect_twitter_button_container"));
        closeButton = (ImageView) findViewById(OSUtil.getResourceId("close_button_connection_window"));
        connectText = (TextView) findViewById(OSUtil.getResourceId("connect_text"));
    }

    private void loginWithFacebook(Context context) {
        // The Activity comes from the view's own context, with the same Activity requirement as
        // the Twitter path.
        Activity activity = (Activity) getContext();
        FacebookUtil.updateTokenIfNeeded(activity, APPermissionsType.Basic, new FBAuthoriziationListener() {
            @Override
            public void onSuccess() {
                facebookButtonContainer.setVisibility(View.GONE);
                notifySuccess(SocialNetwork.Facebook);
            }

            @Override
            public void onCancel() {
                facebookButtonContainer.setEnabled(true);
                notifyCancel(SocialNetwork.Facebook);
            }

            @Override
            public void onError(Exception e) {
                Log.d("SocialLoginBar", "failed Login to Facebook " + e.getMessage());
                facebookButtonContainer.setEnabled(true);
                notifyError(SocialNetwork.Facebook);
            }
        });
    }

    private void notifyCancel(SocialNetwork socialNetwork) {
        if (listener != null) {
            listener.onCancel(socialNetwork);
        }
    }

    private void updateButtons() {

        // Counts networks already connected; with both Twitter and Facebook connected it reaches 2
        // and the bar slides away, otherwise the prompt text is set and the missing buttons stay
        // shown.
        int authenticatesCounter = 0;

        //twitter
        if (TwitterUtil.isAuthenticated()) {
            twitterButtonContainer.setVisibility(View.GONE);
            authenticatesCounter++;
        } else {
            twitterButtonContainer.setVisibility(View.VISIBLE);
        }

        //Facebook
        if (FacebookUtil.isTokenValid(BasicFBPermissions.getInstance())) {
            facebookButtonContainer.setVisibility(View.GONE);
            authenticatesCounter++;
        } else {
            facebookButtonContainer.setVisibility(View.VISIBLE);
        }

        //animate according to authenticatesCounter
        if (authenticatesCounter >= 2) {
            animateTitle(false);
        } else {
            connectText.setText(StringUtil.getTextFromKey("connect_to_social"));
        }
    }

    private void notifyError(SocialNetwork network) {
        if (listener != null) {
            listener.onError(network);
        }
    }

    private void bindClickListeners() {
        facebookButtonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithFacebook(getContext());
                // The button stays disabled until the login callback reports a cancel or error.
                view.setEnabled(false);

            }
        });

        twitterButtonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithTwitter(getContext());
                view.setEnabled(false);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                animateTitle(false);
            }
        });
    }

    public void animateTitle(boolean isAppearing) {
        // Height is needed because the slide distance is the view's own height; before the first
        // layout it is 0, so the request is deferred instead.
        if (titleView.getHeight() > 0) {
            pendingShow = false;
            if (isAppearing) {
                // make sure the title view is visible
                titleView.setVisibility(VISIBLE);

                // Starts one full height above its place, e.g. 120 px tall means y = -120, then
                // slides down to translation 0 after a 500 ms delay.
                titleView.setY(-1* titleView.getHeight());
                titleView.animate()
                        .setStartDelay(500)
                        .translationY(0)
                        .setDuration(500);
            } else {
                // Slides up by its own height with no delay, leaving the view off its visible area
                // rather than gone.
                titleView.animate()
                        .setStartDelay(0)
                        .translationY(-1 * titleView.getHeight())
                        .setDuration(500)
                        .setListener(animatorListener)
                        .start();
            }
        } else {
            // A deferred show is remembered for the next layout pass; a hide with no height cannot
            // animate, so the view is made invisible at once and any pending show is dropped.
            pendingShow = isAppearing;
            if (!isAppearing) {
                titleView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // findViews must run first, since updateButtons and bindClickListeners dereference the
        // container, close and text fields.
        findViews();
        animateTitle(true);
        updateButtons();
        bindClickListeners();

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only Facebook and Twitter are reported by this bar's login paths; Instagram is never passed
     * to the listener here.
     */
    public enum SocialNetwork {
        Facebook,
        Instagram,
        Twitter,
    }

    public static interface Listener {
        void onSuccess(SocialNetwork network);

        void onCancel(SocialNetwork network);

        void onError(SocialNetwork network);
    }
}
