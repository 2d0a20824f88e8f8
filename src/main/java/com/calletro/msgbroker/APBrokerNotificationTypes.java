/*
 * Defines integer codes for broker notifications, grouped by feature: challenges and leaderboards,
 * achievement-center triggers, player and storefront events, feeds, crossmates, group chat and
 * chat. The constants carry no behaviour of their own. No two constants share a value, so each
 * code names one notification. As interface fields they are implicitly public, static and final
 * whether or not those modifiers are written.
 */
package com.calletro.msgbroker;

public interface APBrokerNotificationTypes {
	/**
	 * Challenge, score, leaderboard and welcome codes share the 0x2000 high prefix, which keeps
	 * them apart from the 0x1000 codes below.
	 */
	public static final int LOAD_CHALLENGE = 0x20000000;
	public static final int CHALLENGE_LOADED = 0x20000001;
	public static final int FIRE_ACTION = 0x20000002;
	public static final int ACTION_SUCCESS = 0x20000003;
	public static final int UPDATE_USER_DATA = 0x20000004;
	public static final int INIT_ACHIEVEMENT_CENTER = 0x20000005;
	public static final int GET_USER_SCORE = 0x20000006;	
	public static final int UPDATE_USER_SCORE = 0x20000007;
	public static final int GET_LEADERBOARD = 0x20000008;
	public static final int LOAD_LEADERBOARD = 0x20000009;
	public static final int SHOW_WELCOME =0x20000010;
	public static final int SHOW_WELCOME_BACK =0x20000011;
	public static final int LOAD_FRIENDS_LEADERBOARD=0x20000012;
	public static final int USER_DATA_UPDATE_COMPLETED=0x20000013;
	public static final int SHOW_WINNER_VIEW=0x20000014;
	public static final int SHOW_UlTIMATE_QUESTION=0x20000015;
	
	/**
	 * Codes with the 0x1000 prefix are spread over several features and not listed in value order.
	 * A new code must therefore be checked against the whole file, not just its neighbours, to
	 * stay unique.
	 */
	public static final int ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_FACEBOOK = 0x1000000A;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_TWITTER = 0x1000000B;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_ITEM_ADDED_TO_FAVORITES = 0x1000000C;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_ITEM_WATCHED = 0x1000000D;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_FRIEND_ADDED = 0x1000000E;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_QUESTION_ANSWERED_CORRECTLY = 0x1000000F;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_POLL_ANSWERED = 0x10000010;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_TWEET_ON_TWITTER = 0x10000011;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_REMINDER_ADDED = 0x10000012;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_ACHIEVEMENT_ACHIEVED = 0x10000013;

	public static final int SWIPE_PAGE_EVENT = 0x1000001D;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_SMS_OVERLAY_OPENED = 0x10000014;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STARTED = 0x10000015;
	public static final int ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STOPPED = 0x10000016;
	/**
	 * Audio sync detection uses its own 0x3000 prefix, with payload and error as its only two
	 * codes.
	 */
	public static final int AUDIO_SYNC_DETECTION_ON_PAYLOAD = 0x30000000;
	public static final int AUDIO_SYNC_DETECTION_ON_ERROR = 0x30000001;
	public static final int AP_BROKER_PLAYER_STREAM_EMPTY = 0x10000001;
	public static final int AP_BROKER_END_USER_PROFILE_UPDATE_RESULT = 0x10000002;
	public static final int AP_BROKER_C2C_VERIFICATION_RESULT = 0x10000003;
	public static final int AP_BROKER_REDEEM_WINDOW_CLOSED = 0x10000004;
	public static final int AP_BROKER_STOREFRONT_PURCHASE_SUCCESS = 0x10000005;
	public static final int AP_BROKER_STOREFRONT_PURCHASE_FAILD = 0x10000006;
	public static final int AP_BROKER_STOREFRONT_CLOSED = 0x10000007;
	public static final int AP_BROKER_STOREFRONT_ERROR = 0x10000008;
	public static final int AP_BROKER_STOREFRONT_MARKET_NOT_INITIALIZED = 0x10000009;
	public static final int FEED_BROADCAST_ON = 0x10000020;
	public static final int FEED_NEW_EVENTS= 0x1000002B;
	public static final int FEED_BROADCAST_OFF = 0x1000002A;
	public static final int AP_BROKER_URLSCHEME_FINISHED = 0x1000001A;
	public static final int FACEBOOK_LOGIN_SUCCEEDED = 0x10000019;
	public static final int LOG_EVENT = 0x1000001B;
	
	public static final int SUBSCRIPTION_PURCHASE_SUCCEEDED = 0x1000001C;
	public static final int ACTIVITY_MOVED_TO_BACKGROUND = 0x10000017;
	public static final int AP_BROKER_FORCE_REFRESH_ACTION=0x1000001E;
	
	/**
	 * Crossmates codes occupy 0x10000081 to 0x10000085, with new-events lowest in value although
	 * it is listed second.
	 */
	public static final int CROSSMATES_BROADCAST_ON = 0x10000082;
	public static final int CROSSMATES_FEED_NEW_EVENTS= 0x10000081;
	public static final int CROSSMATES_BROADCAST_OFF = 0x10000083;
	public static final int CROSSMATES_BROADCAST_EXCEPTION = 0x10000085;
	public static final int CROSSMATES_FEED_NO_NEW_EVENTS = 0x10000084;

	public static final int GROUP_CHAT_BROADCAST_ON = 0x10000087;
	public static final int GROUP_CHAT_FEED_NEW_EVENTS= 0x10000086;
	public static final int GROUP_CHAT_BROADCAST_OFF = 0x10000088;
	public static final int GROUP_CHAT_BROADCAST_EXCEPTION = 0x0100000A;
	public static final int GROUP_CHAT_FEED_NO_NEW_EVENTS = 0x10000089;
	
	public static final int CHAT_RECEIVED_NEW_MESSAGE = 0x10000050;
	/**
	 * These three are boxed Integer objects, unlike the int constants above. Static final Integer
	 * fields are not compile-time constants, so they cannot serve as switch case labels, and
	 * comparing one with an int unboxes it.
	 */
	public static final Integer FEED_EPISODE_ENDED = 0x1000002C;
	public static final Integer FEED_CONNECTED_TO_SOCIAL = 0x1000002D;
	public static final Integer FEED_LIVE_TOGGLE = 0x1000002E;


}
