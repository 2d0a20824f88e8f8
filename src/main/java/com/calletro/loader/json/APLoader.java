package com.calletro.loader.json;

import com.calletro.loader.APLoaderRequestsHelper;
import com.calletro.loader.json.interactors.APLoaderObservableImpl;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Base for loaders that fetch JSON from queryUrl and parse it into a new instance of the runtime
 * subclass. The fields are transient, so they are left out of the serialized form and the parsed
 * instance does not fill them.
 */
public abstract class APLoader {

    protected transient APModel bean;
    protected transient String queryUrl;
    protected transient Map<String, String> headers = new HashMap<>();
    private transient boolean doPost = false;

    // *********************************************************************
    // instance variables
    // *********************************************************************

    protected transient String TAG;

    /**
     * Call back should be implemented in the UI layer when connect finished to receive the callback
     */
    protected transient AsyncTaskListener asyncTaskListener;

    // *********************************************************************
    // constructor
    // *********************************************************************
    public APLoader() {

    }

    /**
     * @param cl AsyncTaskListener
     */
    public APLoader(AsyncTaskListener cl) {
        // *********************************************************************
        // Log init
        // *********************************************************************
        TAG = this.getClass().getSimpleName();

        // *********************************************************************
        // class init
        // *********************************************************************
        asyncTaskListener = cl;
    }

    /**
     * Chains to the listener constructor first, so TAG and the listener are set before doPost.
     */
    public APLoader(AsyncTaskListener cl, boolean doPost) {
        this(cl);
        this.doPost = doPost;
    }

    // *********************************************************************
    // class methods
    // *********************************************************************
    protected static String getAISBundleId() {
        // When alternativeBundleId is set, a trailing "android" is removed, e.g. "myappandroid"
        // becomes "myapp". When it is empty, the package name is used as it is.
        String bundleId = AppData.getProperty("alternativeBundleId");
        if (StringUtil.isEmpty(bundleId)) {
            bundleId = OSUtil.getPackageName();
        } else if (bundleId.endsWith("android")) {
            // strip the auxiliary "android" suffix from the configured bundle id
            bundleId = bundleId.substring(0, bundleId.length() - "android".length());
        }
        return bundleId;
    }

    /**
     * Helper method. Single place ot prepare url string from url with params.
     *
     * @param TAG    - log tag
     * @param url    - url for creating request
     * @param params - params to append
     * @return {@link String}
     */
    public static String prepareQueryURL(String TAG, String url,
                                         Map<String, String> params, APLoader loader) {
        return prepareQueryURL(TAG, url, params, false, loader);
    }

    /**
     * Helper method. Single place ot prepare url string from url with params.
     *
     * @param TAG    - log tag
     * @param url    - url for creating request
     * @param params - params to append
     * @param isSign - true will prepare request signature and add it as a request param.
     * @return {@link String}
     */
    public static String prepareQueryURL(String TAG, String url,
                                         Map<String, String> params, boolean isSign, APLoader loader) {
        String queryURL;

        // The signed path passes loader to the signing helper and joins the signed params with
        // prepareUrlParamsWithoutEncoding. Either way "?" is always appended, so url is expected
        // to have no query string of its own.
        if (isSign) {
            queryURL = prepareUrlWithRequestSignatureParams(url, params, loader);
        } else {
            queryURL = prepareUrlWithoutRqeustSigning(url, params);
        }

        APLogger.debug(TAG, "prepareQueryURL " + queryURL);
        return queryURL;
    }

    private static String prepareUrlWithRequestSignatureParams(String url, Map<String, String> params, APLoader loader) {
        StringBuffer queryURL = new StringBuffer(url);

        Map<String, String> urlParams = APLoaderRequestsHelper.signRequestParams(url, params, loader);
        String urlParamsString = APLoaderRequestsHelper.prepareUrlParamsWithoutEncoding(urlParams);

        queryURL.append("?").append(urlParamsString);
        return queryURL.toString();
    }

    private static String prepareUrlWithoutRqeustSigning(String url, Map<String, String> params) {
        StringBuffer queryURL = new StringBuffer(url);
        String urlParamsString = APLoaderRequestsHelper.prepareUrlParams(params);
        queryURL.append("?").append(urlParamsString);
        return queryURL.toString();
    }
    // *********************************************************************
    // instance methods
    // *********************************************************************

    /**
     * Implementation should handle the loaded json and set appropriate beans.
     */
    protected APLoader fromJson(String json) {
        // Returns a separate instance, not this. handleLoadResult is where its data reaches this
        // loader.
        return SerializationUtils.fromJson(json, getClass());
    }

    /**
     * implementation should return the defined bean
     *
     * @return {@link APModel}
     */
    public abstract APModel getBean();

    /**
     * @return Observable get loaded data from server
     */
    public Observable<APLoader> getLoaderObservable() {
        // Nothing is requested until subscription. The request runs on Schedulers.io(), but map
        // comes after observeOn, so fromJson parses on the main thread.
        return new APLoaderObservableImpl(doPost, queryUrl, headers)
                .execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, APLoader>() {
                    @Override
                    public APLoader call(String json) {
                        return fromJson(json);
                    }
                });
    }

    /**
     * Implementation should handle loader result and appropriate beans with data.
     * Should be used in callbacks, for example getLoaderObservable
     *
     * @param loader - APLoader loaded using result getLoaderObservable
     */
    protected abstract void handleLoadResult(APLoader loader);

    /**
     * calling this method will fill the APLoader with data
     */
    public void loadBean() {
        // Requires a listener. The no-arg constructor leaves asyncTaskListener null.
        asyncTaskListener.onTaskStart();
        loadBean(getLoaderObservable());
    }

    /**
     * Load data using observable implementation
     *
     * @param observable - selected observable implementation
     */
    void loadBean(Observable<APLoader> observable) {
        observable.subscribe(
                new Action1<APLoader>() {
                    @Override
                    public void call(APLoader aploader) {
                        // The result is copied into this loader before the listener hears of it.
                        // The listener receives the parsed instance's bean.
                        handleLoadResult(aploader);
                        asyncTaskListener.onTaskComplete(aploader.getBean());

                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The original error is wrapped, so listeners must look at getCause() to
                        // see what failed.
                        asyncTaskListener.handleException(new Exception(throwable));
                    }
                }
        );
    }

    /**
     * Helper method. Single place ot prepare url string from url with params.
     *
     * @param url    - url for creating request
     * @param params - params to append
     * @return {@link String}
     */
    protected String prepareQueryURL(String url, Map<String, String> params) {
        // Always takes the unsigned path and logs with this loader's TAG.
        return prepareQueryURL(TAG, url, params, this);
    }
}
