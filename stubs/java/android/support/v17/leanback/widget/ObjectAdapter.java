// Stand-in for leanback ObjectAdapter (not on Maven Central).
package android.support.v17.leanback.widget;

public abstract class ObjectAdapter {
    public abstract int size();

    public abstract Object get(int position);
}
