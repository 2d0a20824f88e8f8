package com.calletro.zapp.loader;

import com.calletro.zapp.model.APAppMetaData;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads what the Zapp content server holds for this app version; results arrive on the main thread.
 */
public class ZappMetaDataLoader {

    private final APAppMetaData metaData;

    public ZappMetaDataLoader(APAppMetaData metaData) {
        this.metaData = metaData;
    }

    public Observable<Map<String, String>> loadLocalizations() {
        return new LocalizationApiClient().getLocalizations(metaData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
