package com.calletro.util.achievements;

import android.app.Activity;

import com.calletro.activities.base.behaviours.APBaseActivityBehaviour;
import com.calletro.activities.base.interfaces.APBaseActivityI;

import java.util.ArrayList;

/**
 * Keeps the achievements earned but not yet shown, and shows them on the current base activity.
 */
public class AchievementCenter {

    private static AchievementCenter instance;

    private final ArrayList<Achievement> achieved = new ArrayList<>();
    private final ArrayList<Achievement> unhandledAchievedQueue = new ArrayList<>();
    private APBaseActivityI activity;

    public static synchronized AchievementCenter getInstance(APBaseActivityI activity) {
        if (instance == null) {
            instance = new AchievementCenter();
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * Records an earned achievement and queues its notification on the current activity.
     */
    public void achieve(Achievement achievement) {
        achieved.add(achievement);
        unhandledAchievedQueue.add(achievement);
        showUnhandledAchievementNotifications();
    }

    public ArrayList<Achievement> getAchieved() {
        return achieved;
    }

    public ArrayList<Achievement> getUnhandledAchievedQueue() {
        return unhandledAchievedQueue;
    }

    public void showUnhandledAchievementNotifications() {
        if (activity instanceof Activity && !unhandledAchievedQueue.isEmpty()) {
            APBaseActivityBehaviour.showAchievementNotifications((Activity) activity);
        }
    }
}
