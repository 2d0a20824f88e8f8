/*
 * Gives the JS context a minimal XMLHttpRequest constructor implemented in Java.
 * `XMLHttpRequest()` runs as the constructor body: it adds `open` and `withCredentials` and
 * reports readyState 0. `open` records method, url and async, starts a fresh header map with a
 * Referer entry, and adds `send` (a JSRequestSender bound to that url) and `setRequestHeader`. The
 * sender reports back through the RequestListener methods, which set result properties, signal
 * readyState 4 and call `onload` or `onerror`. Request state lives in fields of this one Java
 * instance, which every JS object it constructs shares.
 */
package com.calletro.jspipes;

import com.calletro.util.APLogger;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSObject;
import org.liquidplayer.javascript.JSValue;

public class JSXMLHttpRequest extends JSFunction implements JSRequestSender.RequestListener {
    private static final String TAG = JSXMLHttpRequest.class.getSimpleName();
    /**
     * Copied onto each new JS object as the `withCredentials` property.
     */
    public boolean withCredentials = true;
    public Boolean async;
    public String url, httpMethod, status;
    /**
     * Replaced with a new map by each `open`, so headers set before `open` are dropped.
     */
    public HashMap<String, String> headers = new HashMap<>();

    /**
     * `method` becomes the constructor body, and `JSObject.class` is the type of the objects it
     * builds.
     */
    JSXMLHttpRequest(JSContext context, Method method) {
        super(context, method, JSObject.class);
    }

    private void addHeadersMethod(JSObject console) {
        console.property("setRequestHeader", new JSFunction(getContext(), "setRequestHeader") {

            public void setRequestHeader(String key, String value) {
                headers.put(key, value);
            }
        });
    }

    private void addSendMethod(final JSObject console) {
        // Uses `this.url` as just set by `open`, so `send` only exists after `open` has run.
        console.property("send", new JSRequestSender(getContext(), console, this.url, this));
    }

    public JSObject XMLHttpRequest() {
        // The object being constructed by JS `new`.
        JSObject console = getThis();
        addOpenMethod(console);
        console.property("withCredentials", withCredentials);
        onReadyStateChange(0, console);
        return console;
    }

    public void addOpenMethod(final JSObject console) {
        console.property("open", new JSFunction(getContext(), "open") {
            public void open(String httpMethod, String url, Boolean async) {
                APLogger.debug(TAG, "setting up request");
                JSXMLHttpRequest.this.httpMethod = httpMethod;
                JSXMLHttpRequest.this.url = url;
                JSXMLHttpRequest.this.async = async;
                JSXMLHttpRequest.this.headers = new HashMap<>();
                // Every request carries this Referer header in addition to those set by JS.
                JSXMLHttpRequest.this.headers.put("Referer", "zappPipes");

                addSendMethod(getThis());
                addHeadersMethod(getThis());
            }
        });
    }

    @Override
    public void deliverOkResponse(String response, JSObject jsObject) {
        jsObject.property("responseText", response);
        jsObject.property("statusText", "ok");
        jsObject.property("status", 200);
        // readyState 4 is signalled before `onload` runs, with the response properties already
        // set.
        onReadyStateChange(STATE_DONE, jsObject);



        JSValue onLoadFunction = jsObject.property("onload");
        if (onLoadFunction != null && !onLoadFunction.isUndefined()) {
            // `onload` is called with no arguments; the handler reads the result from the object's
            // properties.
            onLoadFunction.toFunction().call();
        }
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getHttpMethod() {
        return httpMethod;
    }

    @Override
    public void onError(Throwable throwable, JSObject jsObject) {
        onReadyStateChange(STATE_DONE, jsObject);
        JSValue onErrorFunction = jsObject.property("onerror");
        if (onErrorFunction != null && !onErrorFunction.isUndefined()) {
            // The `error` property is set only when an `onerror` handler exists.
            jsObject.property("error", throwable.getLocalizedMessage());
            onErrorFunction.toFunction().call();
        }
    }

    @Override
    public void onReadyStateChange(int state, JSObject object) {
        // `readyState` is written only when `onreadystatechange` is defined, so without a handler
        // the property is never set.
        JSValue readyStateFunction = object.property("onreadystatechange");

        if (readyStateFunction != null && !readyStateFunction.isUndefined()) {
            object.property("readyState", state);
            readyStateFunction.toFunction().call();
        }
    }
}
