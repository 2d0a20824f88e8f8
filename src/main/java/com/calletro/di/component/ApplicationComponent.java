package com.calletro.di.component;

import android.app.Application;
import android.content.Context;

import com.calletro.util.instagram.SocialRepository;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.OkHttpWrapper;
import com.calletro.zapp.loader.LocalizationApiClient;

/**
 * The application-wide objects: context, HTTP clients and the Retrofit services they feed.
 */
public interface ApplicationComponent {

    Application application();

    Context context();

    OkHttpWrapper getCalletro2Client();

    GeneralOkHttpWrapper getGeneralHttpClient();

    void inject(SocialRepository socialRepository);

    void inject(LocalizationApiClient localizationApiClient);
}
