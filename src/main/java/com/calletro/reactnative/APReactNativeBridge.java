/*
 * Exposes a React Native module with one promise-based method, which passes a command name and its
 * options, converted to JSON, to the shared BridgeCommands dispatcher. Each call builds its own
 * NativeToExternalBridge adapter. Through it, results resolve that call's promise, errors reject
 * it, and the dispatcher can request internal actions.
 */
package com.calletro.reactnative;

import com.calletro.bridge.BridgeCommands;
import com.calletro.bridge.NativeToExternalBridge;
import com.calletro.reactnative.json.JsonConverter;
import com.calletro.util.APLogger;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.lang.ref.WeakReference;

public class APReactNativeBridge extends ReactContextBaseJavaModule {

    private static final String TAG = APReactNativeBridge.class.getSimpleName();

    public static final String NAME = "APReactNativeBridge";

    /**
     * Held weakly so this module does not keep the React context alive. handleCommand reads it on
     * each call, so it can return null once the context is gone.
     */
    private WeakReference<ReactContext> reactContextWeakReference;

    public APReactNativeBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContextWeakReference = new WeakReference<ReactContext>(reactContext);
    }

    @Override
    public String getName() {
        // React Native registers the module under this name, so JavaScript looks it up by the same
        // string.
        return NAME;
    }

    @ReactMethod
    public void handleCommand(String command, ReadableMap options, final Promise promise) {

        NativeToExternalBridge internalBridge = new NativeToExternalBridge() {
            @Override
            public void invokeExternalCallback(String output) {
                promise.resolve(output);
            }

            @Override
            public void invokeExternalErrorHandler(Throwable e) {
                promise.reject(e);
            }

            @Override
            public void invokeInternalHandler(int methodKey, Object data) {
                // Only key 14 is handled. Every other key is ignored and leaves the promise
                // untouched.
                switch (methodKey) {
                    // Closes the current activity
                    case 14: {
                        // The current activity is looked up again for the finish call, so it can
                        // become null between the check and the call. The NullPointerException
                        // catch covers that gap.
                        if(reactContextWeakReference.get().getCurrentActivity() != null) {
                            try {
                                reactContextWeakReference.get().getCurrentActivity().finish();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                }
            }
        };

        // Anything thrown synchronously here, including from the JSON conversion of the options,
        // is logged with the command and options and then rejects the promise.
        try {
            BridgeCommands.getInstance().handleCommand(command, internalBridge, JsonConverter.readableMapToJson(options),reactContextWeakReference.get());
        } catch (Exception e) {
            APLogger.error(TAG, "Something went wrong. Command:" + command + "\n options: " + options + "\n error message: " + e.getMessage());
            promise.reject(e);
        }
    }
}
