// Stand-in for LiquidCore's JSError (its engine is native): the message and script stack of a Rhino error.
package org.liquidplayer.javascript;

public class JSError {
    private final String stack;

    JSError(String stack) {
        this.stack = stack;
    }

    public String stack() {
        return stack;
    }
}
