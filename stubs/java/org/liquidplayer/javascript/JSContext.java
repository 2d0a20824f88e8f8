// Stand-in for LiquidCore's JSContext (its engine is native): a global scope of Mozilla Rhino, run interpreted.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class JSContext extends JSObject {
    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
            return cx;
        }
    };

    public interface IJSExceptionHandler {
        void handle(JSException exception);
    }

    private IJSExceptionHandler exceptionHandler;

    public JSContext() {
        super(null, null);
        context = this;
        value = run(cx -> cx.initStandardObjects());
    }

    public JSValue evaluateScript(String script) {
        return wrap(guard(cx -> cx.evaluateString(scope(), script, "script", 1, null)));
    }

    public void setExceptionHandler(IJSExceptionHandler handler) {
        exceptionHandler = handler;
    }

    Scriptable scope() {
        return scriptable();
    }

    <T> T run(ContextAction<T> action) {
        return FACTORY.call(action);
    }

    /** Runs script; an error goes to the exception handler when one is set, else it is thrown. */
    Object guard(ContextAction<Object> action) {
        try {
            return run(action);
        } catch (RhinoException e) {
            JSException exception = new JSException(e);
            if (exceptionHandler == null) throw exception;
            exceptionHandler.handle(exception);
            return Undefined.instance;
        }
    }

    JSValue wrap(Object v) {
        if (v instanceof JSFunction.Bridge) return ((JSFunction.Bridge) v).owner();
        if (v instanceof Function) return new JSFunction(this, (Function) v);
        if (v instanceof Scriptable) return new JSObject(this, (Scriptable) v);
        return new JSValue(this, v);
    }

    Object toJS(Object o) {
        if (o instanceof JSValue) return ((JSValue) o).value;
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return o;
        return Context.javaToJS(o, scope());
    }

    Object[] toJS(Object[] args) {
        Object[] js = new Object[args == null ? 0 : args.length];
        for (int i = 0; i < js.length; i++) js[i] = toJS(args[i]);
        return js;
    }

    Object toJava(Object v, Class<?> type) {
        if (JSValue.class.isAssignableFrom(type)) {
            JSValue value = wrap(v);
            if (type == JSValue.class) return value;
            return v == null || Undefined.isUndefined(v) ? null : type.cast(value.toObject());
        }
        if (!type.isPrimitive() && (v == null || Undefined.isUndefined(v))) return null;
        if (type == boolean.class || type == Boolean.class) return ScriptRuntime.toBoolean(v);
        if (type == String.class) return ScriptRuntime.toString(v);
        return Context.jsToJava(v, type);
    }
}
