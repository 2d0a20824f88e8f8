// Stand-in for LiquidCore's JSValue (its engine is native): a JavaScript value held by Mozilla Rhino.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class JSValue {
    protected JSContext context;
    protected Object value;

    JSValue(JSContext context, Object value) {
        this.context = context;
        this.value = value;
    }

    public JSContext getContext() {
        return context;
    }

    public boolean isUndefined() {
        return Undefined.isUndefined(value);
    }

    public boolean isNull() {
        return value == null;
    }

    public JSObject toObject() {
        if (this instanceof JSObject) return (JSObject) this;
        if (value == null || isUndefined()) throw new JSException("TypeError: " + this + " is not an object", "");
        return (JSObject) context.wrap(context.run(cx -> ScriptRuntime.toObject(cx, context.scope(), value)));
    }

    public JSFunction toFunction() {
        if (this instanceof JSFunction) return (JSFunction) this;
        throw new JSException("TypeError: " + this + " is not a function", "");
    }

    public String toJSON() {
        Object json = context.run(cx -> NativeJSON.stringify(cx, context.scope(), value, null, null));
        return json instanceof String ? (String) json : null;
    }

    @Override
    public String toString() {
        return context.run(cx -> Context.toString(value));
    }

    Scriptable scriptable() {
        return (Scriptable) value;
    }
}
