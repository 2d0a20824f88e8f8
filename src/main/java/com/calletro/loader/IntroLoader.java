package com.calletro.loader;

import com.calletro.activities.base.AppIntroActivity;
import com.calletro.loader.json.APAccountLoader;
import com.calletro.model.APAccount;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

/**
 * Loads the intro's core data, the account, and stores it in AppData; then calls the intro back.
 * After cancel() no callback reaches the intro.
 */
public class IntroLoader {

    private final AppIntroActivity introActivity;
    private boolean cancelled;

    public IntroLoader(AppIntroActivity introActivity) {
        this.introActivity = introActivity;
    }

    public void load() {
        cancelled = false;
        new APAccountLoader(new AsyncTaskListener<APAccount>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APAccount account) {
                if (!cancelled) {
                    AppData.getInstance().setAccount(account);
                    AppData.setAccountLoadedSuccessfully();
                    introActivity.onCoreDataLoaded();
                }
            }

            @Override
            public void handleException(Exception e) {
                if (!cancelled) {
                    introActivity.onApplicationDataLoadFailed(e);
                }
            }
        }, AppData.getProperty("accountId")).loadBean();
    }

    public void cancel() {
        cancelled = true;
    }
}
