package com.calletro.di.provider;

import android.app.Application;
import android.content.Context;

/**
 * Provides the application and its context.
 */
public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    Context provideContext() {
        return application.getApplicationContext();
    }
}
