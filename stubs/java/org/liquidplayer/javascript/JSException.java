// Stand-in for LiquidCore's JSException (its engine is native): a JavaScript error raised by Mozilla Rhino.
package org.liquidplayer.javascript;

import org.mozilla.javascript.RhinoException;

public class JSException extends RuntimeException {
    private final JSError error;

    JSException(String message, String stack) {
        super(message);
        error = new JSError(message + "\n" + stack);
    }

    JSException(RhinoException e) {
        this(e.details(), e.getScriptStackTrace());
        initCause(e);
    }

    public JSError getError() {
        return error;
    }
}
