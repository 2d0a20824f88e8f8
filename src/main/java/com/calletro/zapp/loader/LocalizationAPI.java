package com.calletro.zapp.loader;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The Zapp content server's localization files: one JSON object of key to text per language.
 */
public interface LocalizationAPI {

    @GET
    Observable<Map<String, String>> getLocalizations(@Url String url);
}
