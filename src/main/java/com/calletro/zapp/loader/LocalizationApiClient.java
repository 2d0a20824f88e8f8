package com.calletro.zapp.loader;

import com.calletro.app.CustomApplication;
import com.calletro.zapp.model.APAppMetaData;

import java.util.Map;

import rx.Observable;

/**
 * Fetches the localization strings of the app's version and language.
 */
public class LocalizationApiClient {

    private static final String LOCALIZATIONS_FOLDER = "localizations";

    LocalizationAPI localizationAPI;

    public LocalizationApiClient() {
        ((CustomApplication) CustomApplication.getAppContext()).getApplicationComponent().inject(this);
    }

    public Observable<Map<String, String>> getLocalizations(APAppMetaData metaData) {
        return localizationAPI.getLocalizations(metaData.getUrl(LOCALIZATIONS_FOLDER, metaData.getLanguage() + ".json"));
    }
}
