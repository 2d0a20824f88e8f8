/*
 * Hosts the achievements screen. The static launcher starts this activity in a new task, and
 * onCreate inflates a single-frame layout and adds the main fragment to it under a fixed tag.
 * Subclasses can supply a different main fragment by overriding the factory method.
 */
package com.calletro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calletro.achievement.fragments.APAchievementsFragment;
import com.calletro.activities.base.APBaseFragmentActivity;
import com.calletro.util.OSUtil;

/**
 * Activity of achievement.
 *
 */
public class APAchievementActivity extends APBaseFragmentActivity{
    public static final String ACHIVEMENT_FRAGMENT_TAG = "achievementFragmentTag";

    public APAchievementActivity() {
    }

    /**
     * Launch achievement activity.
     * @param appContext application context
     */
    public static void launchAchievementActivity(Context appContext) {
            Intent intent = new Intent(appContext, APAchievementActivity.class);
            // NEW_TASK is needed because the launcher is given an application context, which is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
    }

    /**
     * Override to support customize main-achievement fragment.
     * @return awards main fragment
     */
    protected APAchievementsFragment getAchievementMainFragment() {
        return new APAchievementsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(OSUtil.getLayoutResourceIdentifier("fragment_layout"));
        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(OSUtil.getResourceId("frame_layout"), getAchievementMainFragment(), ACHIVEMENT_FRAGMENT_TAG);
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.commit();
        }
    }

}
