package com.calletro.di.provider;

import com.calletro.util.AnalyticsStorage.AnalyticsStorage;

/**
 * Provides the analytics storage.
 */
public class AnalyticsModule {

    public AnalyticsModule() {
    }

    AnalyticsStorage provideAnalyticsStorage() {
        return new AnalyticsStorage();
    }
}
