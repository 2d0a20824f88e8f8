/*
 * Shared lifecycle logic that base activities delegate to from their own callbacks: each static
 * method takes the activity and acts only on the capability interfaces it implements (Facebook,
 * store front, EPG, common, achievements). Static fields hold state shared by all activities: a
 * stack of started activities used to detect when the app goes to background, broker listeners
 * keyed by activity hash code, and the single achievement notification timer. onStart and onStop
 * must be paired, since onStart pushes to the stack and registers the EPG reminder receiver while
 * onStop pops and unregisters it. onSaveInstanceState writes a timestamp that onCreate reads back
 * to measure time spent away.
 */
package com.calletro.activities.base.behaviours;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.activities.base.interfaces.APBaseActivityAchievementI;
import com.calletro.activities.base.interfaces.APBaseActivityCommonI;
import com.calletro.activities.base.interfaces.APBaseActivityEPGI;
import com.calletro.activities.base.interfaces.APBaseActivityFacebookI;
import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.activities.base.interfaces.APBaseActivityStoreFrontI;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APChannel;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.msgbroker.listeners.IAPBrokerListener;
import com.calletro.player.VideoAdsUtil;
import com.calletro.storefront.calledviewhandlers.StoreFrontDefaultHandler;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementCenter;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.ui.APUIUtils;
import com.facebook.CallbackManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class APBaseActivityBehaviour {
	public static final String TAG = "APBaseActivityI";
	/**
	 * Single timer shared by all activities; while it is non-null an achievement notification is
	 * on screen, and showAchievementNotifications will not start another.
	 */
	private static Timer achievementTimer;
	/**
	 * Maps an activity's hashCode to a broker listener; onStop removes that listener from
	 * AP_BROKER_URLSCHEME_FINISHED and drops the entry.
	 */
	static HashMap<Integer,Object> listenersByActivity = new HashMap<Integer,Object>();
    /**
     * How long each achievement notification stays up before the next one is shown: 8 * 1000 =
     * 8000 ms.
     */
    private static int achievementDelayMs = 8*1000;
	/**
	 * One entry per started activity with an account loaded: onStart pushes and onStop pops, so an
	 * empty stack after a pop means no such activity remains started.
	 */
	private static Stack<String> activityUrlStack = new Stack<String>();
	private static CallbackManager getCallbackManager(APBaseActivityFacebookI facebookActivity){
		return facebookActivity.getFBCallBackManager();
	}
	/**
	 * Register to receive the remind broadcast which has been registered by the user
	 */
	private static void registerEpgReminderReceiver(Context context, BroadcastReceiver reminderReceiver) {
		//register to the in-app notification trigger for EPG reminders.
		APLogger.debug("EPGReminder Receiver", "registered to reciever");
		// The filter matches only intents that carry both this app's package name as a category
		// and the EPG reminder action.
		IntentFilter filter = new IntentFilter();
		filter.addCategory(OSUtil.getPackageName());
		filter.addAction("com.calletro.intent.EPG_REMAINDER");
		// Priority orders receivers of an ordered broadcast; the receiver aborts the broadcast
		// after showing its dialog, so lower-priority receivers do not get it.
		filter.setPriority(5);
		context.registerReceiver(reminderReceiver, filter);
	}

	/**
	 * Receiver when a reminder is triggered.
	 */
	public static BroadcastReceiver getInAppEPGReminderReciever(final Context context) {
		// The receiver is only built here, not registered; onStart registers the one returned by
		// initInAppEPGRemiderReceiver through registerEpgReminderReceiver.
		BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				APLogger.debug("EPGReminder Receiver", "onReceive");
				String programId;

				Bundle bundle = intent.getExtras();
				String json = bundle.getString("alarmManegerProgramJson");
				// The extra holds a JSON-serialised ImageHolder; its title and the channel id and
				// should-play flag stored as extensions drive the dialog.
				ImageLoader.ImageHolder programItem = SerializationUtils.fromJson(json, ImageLoader.ImageHolder.class);
				boolean shouldPlay;
				programId = programItem.getTitle();
				final String channelId = programItem.getExtension("program_item_channel_id");
				// parseBoolean gives false for a missing extension or any value other than "true",
				// and the watch button is then left out.
				shouldPlay = Boolean.parseBoolean(programItem.getExtension("program_item_should_play"));
				// The message is the program title followed directly by the localized text, with
				// nothing inserted between them.
				String dialogMessage = programId + StringUtil.getTextFromKey("epg_reminder_dialog_content_text");
				String dialogTitle = StringUtil.getTextFromKey("epg_reminder_dialog_title_text");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setNegativeButton(StringUtil.getTextFromKey("epg_reminder_dialog_close_text"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//  Action for 'NO' Button
						dialog.cancel();
					}
				});
				if (shouldPlay) {
					builder.setPositiveButton(StringUtil.getTextFromKey("epg_reminder_dialog_watch_text"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
                            // The channel is looked up when the button is tapped, not when the
                            // reminder arrives.
                            APChannel currentChannel = AppData.getAPAccount().getChannel(channelId);
							VideoAdsUtil.launchPlayerActivity(context, currentChannel);
						}
					});
				}

				//Setting message manually and performing action on button click
				builder.setTitle(dialogTitle);
				builder.setMessage(dialogMessage);

				builder.show();
				// abortBroadcast takes effect only on ordered broadcasts, where it keeps the
				// reminder from reaching receivers registered at lower priority.
				this.abortBroadcast();
			}
		};
		return broadcastReceiver;
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if(activity instanceof APBaseActivityFacebookI)
			getCallbackManager((APBaseActivityFacebookI)activity).onActivityResult(requestCode, resultCode, data);
		if(activity instanceof APBaseActivityStoreFrontI){
			// Request code 3002 carries the parental lock result: RESULT_OK marks the lock as
			// passed, and any other result, including cancel, clears it.
			if(3002==requestCode){
				if(resultCode == Activity.RESULT_OK){
					((APBaseActivityStoreFrontI) activity).setParentLockPassed(true);
				}else{
					((APBaseActivityStoreFrontI) activity).setParentLockPassed(false);
				}
			}
		}
	}
	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		if(AppData.getInstance()!=null) {
			// Only a recreated activity (non-null saved state) is marked restored and given a
			// background duration.
			if (savedInstanceState != null && (activity instanceof APBaseActivityCommonI)) {
				APBaseActivityCommonI offlineActivity = (APBaseActivityCommonI)activity;
				offlineActivity.setIsActivityRestored(true);
				long onSaveInstanceStateTimestamp = savedInstanceState.getLong("onSaveInstanceStateTimestamp", 0);
				long backFromBackgroundInSeconds = 0;
				if (onSaveInstanceStateTimestamp > 0)
					backFromBackgroundInSeconds = System.currentTimeMillis() - onSaveInstanceStateTimestamp;
				offlineActivity.setBackgroundDuration(backFromBackgroundInSeconds);
				APLogger.debug(TAG, ((APBaseActivityCommonI) activity).getClass().getSimpleName() + "::BackFromBackground::" + backFromBackgroundInSeconds / 1000);
			}
		}
		if((activity instanceof APBaseActivityStoreFrontI)) {
			((APBaseActivityStoreFrontI)activity).onUpdateStoreFrontViewHandler(new StoreFrontDefaultHandler(activity));
		}

		AnalyticsAgentUtil.createTracking(activity);
		APUIUtils.hidingStatusBar(activity);
	}



	public static void onPause(Activity activity) {
		AppData.persistAppData(activity);
		AnalyticsAgentUtil.pauseTracking(activity);
	}

	public static void onRestart(Activity activity) {
		if(activity instanceof APBaseActivityI){
			if(APDynamicConfiguration.getCustomActivityLifeCycleListener() !=null) {
				APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityRestarted((APBaseActivityI) activity);
			}
		}
	}

	public static void onResume(Activity activity) {
		AnalyticsAgentUtil.resumeTracking(activity);
	}

	public static void onSaveInstanceState(Activity activity, Bundle outState) {
		long onSaveInstanceStateTimestamp = System.currentTimeMillis();
		// onCreate reads this key back to compute how long the activity was away.
		outState.putLong("onSaveInstanceStateTimestamp", onSaveInstanceStateTimestamp);
		APLogger.debug(TAG, activity.getClass().getSimpleName()+"::onSaveInstanceState::" + onSaveInstanceStateTimestamp);
	}

	public static void onStart(Activity activity) {
		APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STARTED, null);
		AnalyticsAgentUtil.startActivityTrackingSessions(activity);
		if(activity instanceof APBaseActivityI){
			if(APDynamicConfiguration.getCustomActivityLifeCycleListener() !=null) {
				APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityStarted((APBaseActivityI) activity);
			}
		}
		if(activity instanceof APBaseActivityEPGI) {
			APBaseActivityEPGI epgBaseActivity = (APBaseActivityEPGI) activity;
			// The reminder receiver is registered only while the isEPGHandlerEnabled property is
			// on; onStop unregisters whatever getInAppEPGReceiver returns.
			if (AppData.getBooleanProperty("isEPGHandlerEnabled")) {
				BroadcastReceiver inAppEPGRemindeReciever = epgBaseActivity.initInAppEPGRemiderReceiver();
				registerEpgReminderReceiver((Activity)epgBaseActivity, inAppEPGRemindeReciever);
			}
		}
		if(AppData.getInstance()!=null && AppData.getAPAccount()!=null) {
			// Pushed only when an account exists, and popped in onStop. Example: A starts (size
			// 1), B starts (2), A stops (1), B stops (0), which triggers the background
			// notification.
			activityUrlStack.push(AppData.getAPAccount().getActivities_listener_url());
			TakeoverManager.launchTakeoverListener(activity, AppData.getAPAccount().getActivities_listener_url());
		}
	}

	public static void onStop(Activity activity) {
		APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STOPPED, null);
		// The listener is found only when it was stored under this same activity's hashCode.
		if(listenersByActivity.containsKey(activity.hashCode())) {
			APMessageBroker.getInstance().removeListener(APBrokerNotificationTypes.AP_BROKER_URLSCHEME_FINISHED, (IAPBrokerListener) listenersByActivity.get(activity.hashCode()));
			listenersByActivity.remove(activity.hashCode());
		}

		AnalyticsAgentUtil.flushEvents(activity);
		if(activity instanceof APBaseActivityI){
			if(APDynamicConfiguration.getCustomActivityLifeCycleListener() !=null) {
				APDynamicConfiguration.getCustomActivityLifeCycleListener().onActivityStopped((APBaseActivityI) activity);
			}
		}
		// The guard keeps pop from throwing EmptyStackException when onStart skipped the push for
		// lack of an account.
		if (!activityUrlStack.isEmpty()) {
			activityUrlStack.pop();
			Log.v("APBaseActivity", String.valueOf(activityUrlStack.size()));
		}
		// An empty stack here means the last started activity stopped: the takeover listener is
		// removed and ACTIVITY_MOVED_TO_BACKGROUND is fired. This also happens when the stack was
		// already empty before the pop.
		if (activityUrlStack.isEmpty()) {
			TakeoverManager.removeTakeOverListener(activity);
			APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACTIVITY_MOVED_TO_BACKGROUND, null);
		}

		if(activity instanceof APBaseActivityEPGI){
			unregisterFromInAppReceiver(activity, ((APBaseActivityEPGI) activity).getInAppEPGReceiver());
		}
	}

	public static void onWindowFocusChanged(Activity activity,boolean hasFocus,boolean flagAlreadyFired) {
		// Runs only when focus is gained; achievements still in the unhandled queue are shown at
		// that point.
		if(hasFocus && activity instanceof APBaseActivityI) {
			AchievementCenter.getInstance((APBaseActivityAchievementI) activity).showUnhandledAchievementNotifications();
		}
	}
	
	
	/**
	 * Shows queued achievements one at a time: it takes the first, displays it, and 8000 ms later
	 * clears the timer and calls itself for the next; once the queue is empty it hides the
	 * container. The work is posted to the UI thread because it changes views.
	 */
	public static void showAchievementNotifications(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final RelativeLayout achievementNotificationLayout = (RelativeLayout)activity.findViewById(OSUtil.getResourceId("achievement_notification_container"));
				// Activities whose layout lacks the container skip notifications entirely, and the
				// queue is left untouched.
				if(achievementNotificationLayout !=null ) {
					// if there isn't any currently running achievement
					// notification timer
					if(achievementTimer == null) {
						AchievementCenter achievementCenter = AchievementCenter.getInstance((APBaseActivityI)activity);
						ArrayList<Achievement> arrAchievement = achievementCenter.getUnhandledAchievedQueue();
						// check if there is need to start new timer
						if(arrAchievement.size() > 0) {
							achievementNotificationLayout.setVisibility(View.VISIBLE);
							Achievement achievement = arrAchievement.get(0);
							Map<String, String> map = new HashMap<>(1);
							map.put("Badge Name", achievement.getAchievementTitle());
							AnalyticsAgentUtil.logEvent("Badge Received", map);
							TextView name = (TextView)achievementNotificationLayout.findViewById(OSUtil.getResourceId("achievement_notification_title"));
							if(name != null) {
								name.setText(achievement.getName());
							}
							TextView description = (TextView)achievementNotificationLayout.findViewById(OSUtil.getResourceId("achievement_notification_description"));
							if(description != null) {
								description.setText(achievement.getOnAchiveMessage());
							}
							// Removed from the queue before the timer starts, so the next run
							// shows the following achievement.
							arrAchievement.remove(0);
							achievementTimer = new Timer();
							achievementTimer.schedule(new TimerTask() {
								
								@Override
								public void run() {
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											// The timer is cancelled and cleared before the
											// recursive call; otherwise that call would see a live
											// timer and return without showing anything.
											if(achievementTimer != null) {
												achievementTimer.cancel();
												achievementTimer = null;
											}
											showAchievementNotifications(activity);
										}
									});
								}
							}, achievementDelayMs);
						}else{
							// The queue is empty: hide the container and drop any remaining timer.
							achievementNotificationLayout.setVisibility(View.GONE);
							if(achievementTimer != null) {
								achievementTimer.cancel();
								achievementTimer = null;
							}
						}
					}
				}
			}
		});
	}

	/*
		this function is called from the activity OnStop function
	 */
	public static void unregisterFromInAppReceiver(Context context,BroadcastReceiver inAppEPGReender) {
		// A null receiver is skipped, so the call does nothing.
		if (inAppEPGReender != null) {
			APLogger.debug("Receiver", "unregistered from receiver: "+inAppEPGReender);
			context.unregisterReceiver(inAppEPGReender);
		}
	}
}
