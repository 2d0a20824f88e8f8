package com.calletro.loader.json.interactors;

import rx.Observable;

/**
 * APLoaderObservable : interactor get data from server
 */

public interface APLoaderObservable {
    /**
     * @return Observable should be implement for load(hot) data from server
     */
    Observable<String> execute();
}
