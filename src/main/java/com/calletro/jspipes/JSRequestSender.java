/*
 * Serves as the JS `send` function of an XMLHttpRequest object. It performs the HTTP call on an IO
 * thread and reports the outcome to a RequestListener on the Android main thread. The url is fixed
 * when the sender is created, that is, when `open` runs, while the headers and method are read
 * from the listener at the moment `send` is called. The listener is held weakly, and the result
 * callbacks are skipped once it has been collected.
 */
package com.calletro.jspipes;

import com.calletro.util.APLogger;
import com.calletro.util.exception.APException;
import com.calletro.util.server.ConnectionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSObject;
import org.liquidplayer.javascript.JSValue;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class JSRequestSender extends JSFunction {
    private static final String TAG = JSRequestSender.class.getSimpleName();

    /**
     * The JS request object that receives the result properties and handler calls.
     */
    private JSObject jsObject;
    /**
     * Weak, so a pending request does not keep its listener alive.
     */
    private WeakReference<RequestListener> listener;
    /**
     * The url passed to `open`; a later `open` installs a new sender instead of changing this one.
     */
    private String url;

    JSRequestSender(JSContext context, JSObject jsObject, String url, RequestListener requestListener) {
        super(context, "send");
        this.jsObject = jsObject;
        this.url = url;
        listener = new WeakReference<>(requestListener);
    }

    private void changeState(int state) {
        RequestListener requestListener = listener.get();

        if (requestListener != null) {
            requestListener.onReadyStateChange(state, jsObject);
        }
    }

    /**
     * `value` is the request body and is used only for POST, converted with `toString`.
     */
    public void send(final JSValue value) throws APException.APConnectionException {
        APLogger.debug(TAG, "sending request");
        // Keeps a reference to the current header map. `open` replaces that map with a new one
        // rather than clearing it, so this request keeps its own headers.
        final HashMap<String, String> headers = listener.get().getHeaders();
        // Read now: a later open() on the shared request object replaces it.
        final String method = listener.get().getHttpMethod();

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    ConnectionManager.HttpClientContract client = ConnectionManager.getGeneralClient();
                    String result = null;

                    // Only "GET" and "POST" issue a call. Any other method emits a null result,
                    // which is delivered as a successful response.
                    if ("GET".equals(method)) {
                        result = client.doGet(url, headers);
                    }

                    if ("POST".equals(method)) {
                        result = client.doPost(url, value.toString(), headers);
                    }

                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        RequestListener requestListener = listener.get();
                        if (requestListener != null) {
                            requestListener.deliverOkResponse(result, jsObject);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RequestListener requestListener = listener.get();
                        if (requestListener != null) {
                            requestListener.onError(throwable, jsObject);
                        }
                        APLogger.error(TAG, "http request exception", throwable);
                    }
                });

    }

    interface RequestListener {
        /**
         * 4 is the XMLHttpRequest DONE readyState, sent on both success and error.
         */
        int STATE_DONE = 4;

        void deliverOkResponse(String response, JSObject jsObject);

        HashMap<String, String> getHeaders();

        String getHttpMethod();

        void onError(Throwable throwable, JSObject jsObject);

        void onReadyStateChange(int state, JSObject jsObject);
    }
}
