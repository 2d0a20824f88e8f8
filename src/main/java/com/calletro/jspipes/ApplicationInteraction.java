package com.calletro.jspipes;

import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSObject;

/**
 * The ApplicationInteraction object the data-source bundle finds in its global scope.
 */
public class ApplicationInteraction {

    public static JSObject getApplicationInteraction(JSContext context) {
        JSObject applicationInteraction = new JSObject(context);
        context.property("ApplicationInteraction", applicationInteraction);
        return applicationInteraction;
    }
}
