package com.calletro.achievement.commons;

import android.content.Context;

import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.ui.Toaster;

import java.util.HashMap;

/**
 * The user's score in each challenge (by its arn). An action earns the points given with it, or
 * else its default score from the app properties ("achievement_score_" + action).
 */
public class AchievementCenterInterface {

    private static final String SCORE_PREF = "achievement_points_";
    private static final String DEFAULT_SCORE_PROPERTY = "achievement_score_";

    public static String getAnswerCorrectDefaultScore(String arn) {
        return String.valueOf(getDefaultScore("answer_correct"));
    }

    public static void fireChallengeAction(String arn, String action, String points, Context context, boolean showNotification) {
        fireChallengeAction(arn, action, points, context, showNotification, false, null);
    }

    public static void fireChallengeAction(String arn, String action, String points, Context context,
                                           boolean showNotification, boolean reportResult, AsyncTaskListener listener) {
        if (listener != null) {
            listener.onTaskStart();
        }
        int actionPoints;
        try {
            actionPoints = StringUtil.isEmpty(points) ? getDefaultScore(action) : Integer.parseInt(points.trim());
        } catch (NumberFormatException e) {
            if (listener != null) {
                listener.handleException(e);
            }
            return;
        }
        PreferenceUtil prefs = PreferenceUtil.getInstance();
        int userPoints = prefs.getIntPref(SCORE_PREF + arn, 0) + actionPoints;
        prefs.setIntPref(SCORE_PREF + arn, userPoints);
        if (showNotification && actionPoints > 0) {
            Toaster.makeLightToast(context, "+" + actionPoints);
        }
        if (reportResult && listener != null) {
            HashMap<String, String> result = new HashMap<String, String>();
            result.put("points", String.valueOf(actionPoints));
            result.put("user_points", String.valueOf(userPoints));
            listener.onTaskComplete(result);
        }
    }

    private static int getDefaultScore(String action) {
        return AppData.getIntegerProperty(DEFAULT_SCORE_PROPERTY + action, 0);
    }
}
