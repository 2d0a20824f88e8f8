/*
 * Keeps one JavaScript runtime for the app: it fetches, caches and evaluates a JS bundle, then
 * runs the bundle's getter to load data and turns the JS reply into feed or entry models.
 * `jsContextLoader` does a header request for the bundle's ETag. It downloads and stores the
 * bundle in SharedPreferences when the ETag differs from the stored one, and otherwise uses the
 * cached copy. `get()` can instead build the context from the cache alone. Both paths create the
 * context at most once under the `JSManager.class` lock, and `initializeJSContext` then installs
 * the window stub, exception handler, app metadata and the Java-backed globals.
 */
package com.calletro.jspipes;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.CustomApplication;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomError;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.identityservice.AISUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.exception.APException;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;
import com.calletro.zapp.model.APAppMetaData;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

import org.json.JSONObject;
import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSException;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSObject;
import org.liquidplayer.javascript.JSValue;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JSManager {

    private static final String JS_BUNDLE_FILE_NAME = "index.bundle.js";
    private static final String JS_BUNDLE_KEY = "js_bundle_key";
    private static final String VER_KEY = "js_bundle_version";
    /**
     * The value of this response header is stored under VER_KEY as the bundle version.
     */
    private static final String HEADER_VERSION = "ETag";
    private static final String DATA_SOURCES_PATH = "datasources";

    private static JSManager instance;
    /**
     * Created only by `initializeJSContext`, called from the loader or from `get()` under the
     * `JSManager.class` lock, each after re-checking for null.
     */
    private JSContext jsContext;
    /**
     * Each subscription re-runs the check. Once `jsContext` exists, it skips the network and emits
     * a null bundle.
     */
    private Observable<String> jsContextLoader;
    /**
     * Assigned only inside the loader, and `loadBundleFromRemote` uses it, so that method depends
     * on the loader having run first.
     */
    private ConnectionManager.HttpClientContract httpClient;
    /**
     * Built after the bundle is evaluated and handed to JS by the `getAppData` global.
     */
    private JSObject appMetadata;
    private SharedPreferences preferences;

    private JSManager(Context context) {
        preferences = context.getSharedPreferences("js_bundle", Context.MODE_PRIVATE);
        jsContextLoader = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String jsBundle = null;
                if (jsContext == null) {
                    try {
                        httpClient = ConnectionManager.getGeneralClient();
                        String etag = httpClient.headerRequest(bundleUrl(), null).get(HEADER_VERSION);
                        // Example: stored version "abc" with header "abc" reads the cached bundle;
                        // header "abd" downloads a new one. When nothing is stored, the stored
                        // version is "", so any non-empty ETag triggers a download.
                        if (shouldLoadJSBundle(etag)) {
                            jsBundle = loadBundleFromRemote();
                            // The bundle is written before its version, so a stored version is
                            // only recorded after its bundle has been saved.
                            saveBundle(jsBundle);
                            saveBundleVersion(etag);
                        } else {
                            jsBundle = loadBundleFromPrefs();
                        }
                        // The null check is repeated under the lock because `get()` may have built
                        // the context from the cache on another thread meanwhile.
                        synchronized (JSManager.class) {
                            if (jsContext == null) {
                                initializeJSContext(jsBundle);
                            }
                        }
                    } catch (Exception e) {
                        APLogger.error("", "", e);
                        // On any failure, the subscriber gets only `onError` and no bundle.
                        subscriber.onError(e);
                        return;
                    }
                }

                subscriber.onNext(jsBundle);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private void addApplicationInteraction() {
        ApplicationInteraction.getApplicationInteraction(jsContext);
    }

    private void addConsole() {
        JSConsole.getConsole(jsContext);
    }

    private void addPullDataFromApp() {
        JSFunction getAppDataFunction = new JSFunction(jsContext, "getAppData") {
            // Returns the `appMetadata` field as it is when JS calls it.
            public JSObject getAppData() {
                return appMetadata;
            }
        };
        jsContext.property("getAppData", getAppDataFunction);
    }

    private String bundleUrl() {
        return APAppMetaData.buildUrl(DATA_SOURCES_PATH, JS_BUNDLE_FILE_NAME);
    }

    public static JSManager getInstance() {
        if (instance == null) {
            synchronized (JSManager.class) {
                if (instance == null) {
                    instance = new JSManager(CustomApplication.getAppContext());
                }
            }
        }

        return instance;
    }

    /**
     * Expects JSON with an int "code". On 200, it reads the type and parses the "response" string
     * into a model. Any other code deserializes the whole object into `APAtomError`. A missing
     * field or bad JSON throws, and the callback gets an empty `APAtomError`. Example:
     * {"code":200,"response":"{...}"} has no type, so it is parsed as a feed.
     */
    private void handleResponse(JSObject response, JSManagerCallback callback) {
        try {
            JSONObject jsonizedResponse = new JSONObject(response.toJSON());
            int code = jsonizedResponse.getInt("code");

            if (code == HttpURLConnection.HTTP_OK) {
                String type;
                String typeObject = "calletro:type";
                String feed = "feed";

                if (jsonizedResponse.has(typeObject)) {
                    // The type sits under the same key twice. Example:
                    // {"calletro:type":{"calletro:type":"entry"}} yields "entry".
                    type = jsonizedResponse.getJSONObject(typeObject).getString(typeObject);
                } else {
                    type = feed;
                }

                Object parsedResponse = parseResponse(jsonizedResponse.getString("response"), type);
                callback.onResult(parsedResponse);
            } else {
                APAtomError error = SerializationUtils.fromJson(response.toJSON(), APAtomError.class);
                callback.onError(error);
            }
        } catch (Exception e) {
            callback.onError(new APAtomError());
        }
    }

    /**
     * Values read from app data, OS utilities and the identity service, exposed to the bundle
     * through `getAppData()`.
     */
    private void initAppMetadata() {
        appMetadata = new JSObject(jsContext);
        appMetadata.property("accountId", AppData.getProperty("accountId"));
        appMetadata.property("broadcasterId", AppData.getProperty("broadcasterId"));
        appMetadata.property("bundleIdentifier", OSUtil.getBundleId());
        appMetadata.property("os_type", "android");
        appMetadata.property("platform", "android");
        appMetadata.property("ver", OSUtil.getZappAppVersion());
        appMetadata.property("apiSecretKey", AppData.getProperty("apiPrivateKey"));
        appMetadata.property("uuid", AISUtil.getUUID());
    }

    /**
     * Uses the `jsContext` field for three globals and the parameter for XMLHttpRequest. From
     * `initializeJSContext` both are the same context.
     */
    private void loadJSFunctions(JSContext context) {
        addConsole();
        addPullDataFromApp();
        addApplicationInteraction();

        Method method = null;
        Class[] signature = {};
        String methodSignature = "XMLHttpRequest";

        try {
            // Finds the public no-argument `XMLHttpRequest()` method, which `JSXMLHttpRequest`
            // uses as the body of its JS constructor. If it is not found, null is passed on after
            // logging.
            method = JSXMLHttpRequest.class.getMethod(methodSignature, signature);
        } catch (Exception e) {
            APLogger.error("", "", e);
        }

        JSXMLHttpRequest xmlHttpRequest = new JSXMLHttpRequest(context, method);
        context.property("XMLHttpRequest", xmlHttpRequest);
    }

    /**
     * "entry" maps to `APAtomEntry`. Every other type, including "feed", maps to `APAtomFeed`.
     */
    private Object parseResponse(String response, String type) {
        switch (type) {
            case "entry":
                return SerializationUtils.fromJson(response, APAtomEntry.class);

            case "feed":
                return SerializationUtils.fromJson(response, APAtomFeed.class);

            default:
                return SerializationUtils.fromJson(response, APAtomFeed.class);
        }
    }

    /**
     * Installed before the bundle is evaluated, so errors thrown during evaluation also reach it.
     */
    private void setExceptionHandler() {
        jsContext.getContext().setExceptionHandler(new JSContext.IJSExceptionHandler() {
            @Override
            public void handle(JSException e) {
                // Forwards the exception to the global window.onerror handler, if one is set
                JSValue window = jsContext.property("window");
                JSValue handler = null;
                if (window != null) handler = window.toObject().property("onerror");

                if (handler != null && !handler.isUndefined() && !handler.isNull()) {
                    // The line number comes from the top Java stack frame of the exception, and
                    // the message is the JS error's stack text. Source URL and stack trace are
                    // passed as empty strings.
                    int lineNumber = e.getStackTrace()[0].getLineNumber();
                    String message = e.getError().stack();
                    String sourceUrl = "";
                    String stackTrace = "";
                    handler.toFunction().call(jsContext, message, sourceUrl, lineNumber, stackTrace, e);
                }
            }
        });
    }

    /**
     * Runs the bundle's getter for `url` and reports the parsed reply to `jaCallback`. If the
     * loader has not built the context yet, the cached bundle is used instead.
     */
    public void get(final String url, final JSManagerCallback jaCallback) {
        synchronized (JSManager.class) {
            if (jsContext == null) {
                String bundle = loadBundleFromPrefs();
                // With nothing cached, the stored value is the "" default, so the caller gets an
                // empty error and no JS runs.
                if (bundle.isEmpty()) {
                    jaCallback.onError(new APAtomError());
                    return;
                }
                initializeJSContext(bundle);
            }
        }

        // A new `ZappPipesGetter` instance is made on each call, and its `get` method is called
        // with this instance as receiver.
        JSValue getter = jsContext.property("zappPipes").toObject().property("ZappPipesGetter").toFunction().newInstance().property("get");

        JSFunction callback = new JSFunction(jsContext, "callback") {
            // Called from JS with the reply object and forwarded to `handleResponse`.
            public void callback(JSObject response) {
                handleResponse(response, jaCallback);
            }
        };

        getter.toFunction().call(jsContext, url, callback);
    }

    /**
     * Returns "" when no version has been stored.
     */
    String getBundleVersion() {
        return preferences.getString(VER_KEY, "");
    }

    /**
     * Returns the shared loader. Work starts only when the caller subscribes.
     */
    public Observable<String> initializeJSBundle() {
        return jsContextLoader;
    }

    /**
     * Order matters: the exception handler and the `window` stub exist before the bundle runs, so
     * the bundle can set `window.onerror`. Metadata and the Java-backed globals are added only
     * after evaluation, so they are there for later calls such as `get()`.
     */
    void initializeJSContext(String jsBundle) {
        jsContext = new JSContext();

        setExceptionHandler();
        jsContext.evaluateScript("var window = {};");

        jsContext.evaluateScript(jsBundle);
        initAppMetadata();
        loadJSFunctions(jsContext);
    }

    String loadBundleFromPrefs() {
        return preferences.getString(JS_BUNDLE_KEY, "");
    }

    String loadBundleFromRemote() throws APException.APConnectionException {
        return httpClient.doGet(bundleUrl(), null);
    }


    void saveBundle(String jsBundle) {
        // `commit()` writes synchronously, and its boolean result is not checked.
        preferences.edit().putString(JS_BUNDLE_KEY, jsBundle).commit();
    }

    void saveBundleVersion(String version) {
        preferences.edit().putString(VER_KEY, version).commit();
    }

    /**
     * Returns false only when the stored version equals the given one exactly.
     */
    boolean shouldLoadJSBundle(String version) {
        String bundleVersion = getBundleVersion();
        if (bundleVersion.equals(version)) {
            return false;
        }

        return true;
    }


    /**
     * Receives either a parsed model (`APAtomEntry` or `APAtomFeed`) or an `APAtomError` from
     * `handleResponse`.
     */
    public interface JSManagerCallback {
        void onError(APAtomError error);

        void onResult(Object response);
    }
}
