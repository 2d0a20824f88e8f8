/*
 * Turns one blocking GET or POST into a cold RxJava Observable of the response body. The
 * constructor fixes the method, URL and headers. Every subscription to execute's result runs
 * loadData anew on the subscribing thread, then emits the body once and completes, or emits the
 * failure.
 */
package com.calletro.loader.json.interactors;

import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ConnectionManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * APLoaderObservableImpl : implementation uses the GET or POST method
 */

public class APLoaderObservableImpl implements APLoaderObservable {

    private final static String TAG = APLoaderObservableImpl.class.getSimpleName();
    private Map<String, String> headers = new HashMap<>();
    private String url;

    private boolean doPost = false;

    public APLoaderObservableImpl(boolean doPost, String url, Map<String, String> headers) {
        this.doPost = doPost;
        this.url = url;
        // Copied so later changes to the caller's map do not reach the request. Null leaves an
        // empty map.
        if (headers != null)
            this.headers = new HashMap<>(headers);
    }

    /**
     * method loads response for request
     *
     * @param url     - request url
     * @param headers - list of headers for request
     * @return String  {@link String}
     * @throws APException.APJsonParseException   {@link APException.APJsonParseException}
     * @throws APException.APConnectionException {@link APException.APConnectionException}
     */
    private String loadData(String url, Map<String, String> headers) throws APException.APJsonParseException, APException.APConnectionException {
        String strRetVal;

        if (doPost) {
            // For POST the query string is split off the URL and passed to doPost as separate
            // params. GET sends the URL as given.
            StringUtil.UrlParseResult urlParseResult = StringUtil.parseUrlParams(url);
            strRetVal = ConnectionManager.doPost(urlParseResult.url, urlParseResult.params, headers);
        } else {
            strRetVal = ConnectionManager.doGet(url, headers);
        }
        APLogger.debug(TAG, strRetVal);
        return strRetVal;
    }

    @Override
    public Observable<String> execute() {
        return Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        try {
                            String data = loadData(url, headers);
                            // The request has already run by this point. This check only skips
                            // delivery to a subscriber that has gone away.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(data);
                                subscriber.onCompleted();
                            }
                        } catch (Exception e) {
                            // Every Exception, including runtime ones from loadData, ends the
                            // stream as an error.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e);
                            }
                        }
                    }
                }
        );
    }
}
