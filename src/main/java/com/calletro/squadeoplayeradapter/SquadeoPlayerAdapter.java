/*
 * Plugs a Squadeo player into the host player framework. init caches colors and error messages
 * from the plugin configuration in static fields, and playback starts a SquadeoActivity with the
 * first playable and those messages as Intent extras. playInFullscreen checks the login plugin's
 * token first and either launches playback or asks the plugin to log in with the playable.
 * attachInline shows a poster whose animated button calls playInFullscreen, so inline and
 * fullscreen play share one path. Because the cached values are static, init must run before
 * playAfterAuthentication or the extras are null.
 */
package com.calletro.squadeoplayeradapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calletro.model.APAuthenticationProvider;
import com.calletro.player.defaultplayer.BasePlayer;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.PlayableConfiguration;
import com.calletro.plugin_manager.playersmanager.PlayerContract;

import java.util.List;

public class SquadeoPlayerAdapter extends BasePlayer {
	/**
	 * These keys name both the configuration entries read in init and the Intent extras written in
	 * playAfterAuthentication, so the activity reads the same names.
	 */
	public final static String ZAPP_MAIN_COLOR_KEY = "main_color_rgb";
	public final static String ZAPP_SECONDARY_COLOR_KEY = "secondary_color_rgb";
	public final static String ZAPP_GEOBLOCKING_MESSAGE_KEY = "geoblocking_message";
	public final static String ZAPP_PREMIUM_ERROR_MESSAGE_KEY = "premium_error_message";
	public final static String ZAPP_FREE_ERROR_MESSAGE_KEY = "free_error_message";
	public final static String ZAPP_SESSION_EXPIRED_ERROR_KEY = "session_expired_error";

	public final static String AUTHENTICATION_ID = "authentication_id";
	public final static String AUTHENTICATION_CLIENT_TYPE = "thumbtribe";

	public static final String PLAYABLE = "playable";

	/**
	 * Static so the static getters and playAfterAuthentication can reach them; each init call
	 * overwrites them for every instance.
	 */
	private static String zappMainColor = null;
	private static String zappSecondaryColor = null;

	private static String geoblockingMessage = null;
	private static String premiumErrorMessage = null;
	private static String freeErrorMessage = null;
	private static String sessionExpiredError = null;

	/**
	 * Fills the parent in both directions and is reused on every attach.
	 */
	private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	private FrameLayout inlineView;
	private Typeface typeface;
	APAuthenticationProvider authenticationProvider = null;

	Playable playable;

	public static String getZappMainColor() {
		return zappMainColor;
	}

	public static String getZappSecondaryColor() {
		return zappSecondaryColor;
	}

	@Override
	public void init(List<Playable> playableList, Context context) {
		super.init(playableList, context);

		zappMainColor = (String) getPluginConfigurationParams().get(ZAPP_MAIN_COLOR_KEY);
		zappSecondaryColor = (String) getPluginConfigurationParams().get(ZAPP_SECONDARY_COLOR_KEY);

		geoblockingMessage = (String) getPluginConfigurationParams().get(ZAPP_GEOBLOCKING_MESSAGE_KEY);
		premiumErrorMessage = (String) getPluginConfigurationParams().get(ZAPP_PREMIUM_ERROR_MESSAGE_KEY);
		freeErrorMessage = (String) getPluginConfigurationParams().get(ZAPP_FREE_ERROR_MESSAGE_KEY);
		sessionExpiredError = (String) getPluginConfigurationParams().get(ZAPP_SESSION_EXPIRED_ERROR_KEY);
	}

	/**
	 * Static so playback can start without an adapter instance; it only reads the values cached by
	 * the last init.
	 */
	public static void playAfterAuthentication(Context context, Playable playable){

		Intent intent = new Intent(context, SquadeoActivity.class);
		intent.putExtra(PLAYABLE, playable);
		intent.putExtra(ZAPP_GEOBLOCKING_MESSAGE_KEY, geoblockingMessage);
		intent.putExtra(ZAPP_PREMIUM_ERROR_MESSAGE_KEY, premiumErrorMessage);
		intent.putExtra(ZAPP_FREE_ERROR_MESSAGE_KEY, freeErrorMessage);
		intent.putExtra(ZAPP_SESSION_EXPIRED_ERROR_KEY, sessionExpiredError);

		context.startActivity(intent);
	}

	@Override
	public void playInFullscreen(PlayableConfiguration playableConfiguration, int requestCode, Context context) {

		// Always plays the first playable. The configuration and requestCode arguments are not
		// used.
		playable = getFirstPlayable();

		LoginContract loginPlugin = LoginManager.getLoginPlugin();
		// With no login plugin the token counts as valid and playback starts at once; nothing
		// happens when context or playable is null.
		if (loginPlugin != null ? loginPlugin.isTokenValid() : true) {
			if (context != null && playable != null) {
				playAfterAuthentication(context,playable);
			}
		}else{
			LoginContract loginManager = LoginManager.getLoginPlugin();
			if(loginManager != null) {
				// Passes the playable to the login plugin; nothing is played from this branch.
				loginManager.login(context,playable);
			}
		}
	}

	@Override
	public void attachInline(ViewGroup parentView){
		// The poster view, font and animation are built once and reused. Later calls only add the
		// cached view, so removeInline must detach it first, because Android will not add a view
		// that already has a parent.
		if (inlineView == null){
			inlineView = (FrameLayout) ((Activity)getContext()).getLayoutInflater().inflate(R.layout.interactive_poster, null);

			typeface = Typeface.createFromAsset(((Activity) getContext()).getAssets(), "fonts/MaterialIcons-Regular.ttf");

			Button button = (Button) inlineView.findViewById(R.id.poster_button);
			button.setTypeface(typeface);
			button.setOnClickListener(new View.OnClickListener() {
				public final void onClick(View it) {
					// Passing a null configuration and NO_REQUEST_CODE works because
					// playInFullscreen ignores both.
					playInFullscreen(null, PlayerContract.NO_REQUEST_CODE, getContext());
				}
			});
			View square = inlineView.findViewById(R.id.square);
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.button_pop);
			animation.setInterpolator(new Interpolator() {
				public final float getInterpolation(float x) {
					// Inputs at or below 0 and at or above 1 pass through. In between, a sine
					// damped by 2 to the power of -10x is added to 1, so the value overshoots and
					// settles on 1, giving the pop a springy finish.
					return x <= 0F ? x : (x >= 1F ? x : (float) Math.pow(2.0D, -10F * x) * (float) Math.sin(8.482301F * (x - 0.12F) / 0.6F) + 1F);
				}
			});
			// One animation instance drives both the square and the button, so they move together.
			square.startAnimation(animation);
			button.startAnimation(animation);
		}
		parentView.addView(inlineView, layoutParams);
	}

	@Override
	public void removeInline(ViewGroup view) {
		view.removeView(inlineView);
	}
}
