/*
 * Builds a JavaScript `console` object with `log`, `warn` and `error` functions and attaches it as
 * a global of the given JSContext. Each function passes its arguments to the `APLogger` static
 * method for its level (`log` goes to `debug`), which is looked up by reflection on every call.
 */
package com.calletro.jspipes;

import com.calletro.util.APLogger;

import java.lang.reflect.Method;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSFunction;
import org.liquidplayer.javascript.JSObject;

public class JSConsole {
    static String TAG = "JS CONSOLE:: ";

    /**
     * The object is set as the context's `console` property before its functions are added, so the
     * functions appear on that same global.
     */
    public static JSObject getConsole(JSContext context) {
        JSObject console = new JSObject(context);
        context.property("console", console);
        console.property("log", getLog(context));
        console.property("warn", getWarn(context));
        console.property("error", getError(context));
        return console;
    }

    public static JSFunction getError(JSContext context) {
        return new JSFunction(context, "error") {
            public void error(JSObject... objects) {
                printMessages(objects, "error");
            }
        };
    }

    public static JSFunction getLog(JSContext context) {
        return new JSFunction(context, "log") {
            public void log(JSObject... objects) {
                // JS `console.log` goes to `APLogger.debug`, because the lookup in `printMessages`
                // is by method name and the name passed here is "debug".
                printMessages(objects, "debug");
            }
        };
    }

    public static JSFunction getWarn(JSContext context) {
        return new JSFunction(context, "warn") {
            public void warn(JSObject... objects) {
                printMessages(objects, "warn");
            }
        };
    }

    /**
     * Looks up `APLogger.<methodName>(String, String)` and logs each argument as its own message
     * tagged with TAG. If the lookup fails, the error is logged and no argument is printed. A null
     * array prints nothing.
     */
    private static void printMessages(JSObject[] objects, String methodName) {
        Method method = null;

        try {
            method = APLogger.class.getMethod(methodName, String.class, String.class);
        } catch (Exception e) {
            APLogger.error(TAG, "", e);
        }

        if (objects != null) {

            for (JSObject message : objects) {
                if (method != null) {
                    try {
                        // The receiver is null, which works only for a static method, matching the
                        // static `APLogger` calls made elsewhere. Each argument is converted with
                        // `String.valueOf`.
                        method.invoke(null, TAG, String.valueOf(message));
                    } catch (Exception e) {
                        APLogger.error(TAG, "", e);
                    }
                }
            }
        }
    }
}
