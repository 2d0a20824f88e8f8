// Stand-in for LiquidCore's JSFunction (its engine is native): a Rhino function, either from script or
// calling a Java method of a subclass (found by name) with its arguments converted to the parameter types.
package org.liquidplayer.javascript;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class JSFunction extends JSObject {
    private Method method;
    private Class<? extends JSObject> instanceClass;
    private JSObject thiz;

    JSFunction(JSContext ctx, Function function) {
        super(ctx, function);
    }

    public JSFunction(JSContext ctx, String methodName) {
        this(ctx, (Method) null, JSObject.class);
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(methodName)) {
                method = m;
                break;
            }
        }
    }

    public JSFunction(JSContext ctx, Method method, Class<? extends JSObject> instanceClass) {
        super(ctx, (Scriptable) null);
        this.method = method;
        this.instanceClass = instanceClass;
        value = ctx.run(cx -> {
            Bridge bridge = new Bridge();
            ScriptRuntime.setFunctionProtoAndParent(bridge, ctx.scope());
            return bridge;
        });
    }

    public JSValue call() {
        return call(null);
    }

    public JSValue call(JSObject thiz, Object... args) {
        Scriptable self = thiz == null ? context.scope() : thiz.scriptable();
        return context.wrap(context.guard(cx -> ((Function) value).call(cx, context.scope(), self, context.toJS(args))));
    }

    public JSObject newInstance(Object... args) {
        return context.wrap(context.guard(cx -> ((Function) value).construct(cx, context.scope(), context.toJS(args)))).toObject();
    }

    protected JSObject getThis() {
        return thiz;
    }

    private Object invoke(JSObject self, Object[] args) {
        JSObject saved = thiz;
        thiz = self;
        try {
            Class<?>[] types = method.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (method.isVarArgs() && i == types.length - 1) {
                    int n = Math.max(0, args.length - i);
                    Object rest = Array.newInstance(types[i].getComponentType(), n);
                    for (int j = 0; j < n; j++) Array.set(rest, j, context.toJava(args[i + j], types[i].getComponentType()));
                    params[i] = rest;
                } else {
                    params[i] = context.toJava(i < args.length ? args[i] : Undefined.instance, types[i]);
                }
            }
            method.setAccessible(true);
            Object result = method.invoke(this, params);
            return method.getReturnType() == void.class ? Undefined.instance : context.toJS(result);
        } catch (InvocationTargetException e) {
            throw Context.throwAsScriptRuntimeEx(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw Context.throwAsScriptRuntimeEx(e);
        } finally {
            thiz = saved;
        }
    }

    class Bridge extends BaseFunction {
        JSFunction owner() {
            return JSFunction.this;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            return invoke(thisObj == null ? null : (JSObject) context.wrap(thisObj), args);
        }

        @Override
        public Scriptable construct(Context cx, Scriptable scope, Object[] args) {
            try {
                JSObject self = instanceClass.getConstructor(JSContext.class).newInstance(context);
                Object result = invoke(self, args);
                return result instanceof Scriptable ? (Scriptable) result : self.scriptable();
            } catch (ReflectiveOperationException e) {
                throw Context.throwAsScriptRuntimeEx(e);
            }
        }
    }
}
