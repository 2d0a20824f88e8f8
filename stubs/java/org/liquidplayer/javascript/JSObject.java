// Stand-in for LiquidCore's JSObject (its engine is native): a JavaScript object held by Mozilla Rhino.
package org.liquidplayer.javascript;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class JSObject extends JSValue {

    public JSObject(JSContext ctx) {
        super(ctx, ctx.run(cx -> cx.newObject(ctx.scope())));
    }

    JSObject(JSContext ctx, Scriptable object) {
        super(ctx, object);
    }

    public JSValue property(String name) {
        return context.wrap(context.run(cx -> {
            Object v = ScriptableObject.getProperty(scriptable(), name);
            return v == Scriptable.NOT_FOUND ? Undefined.instance : v;
        }));
    }

    public void property(String name, Object v) {
        context.run(cx -> {
            ScriptableObject.putProperty(scriptable(), name, context.toJS(v));
            return null;
        });
    }
}
