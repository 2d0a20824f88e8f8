// Stand-in for leanback ObjectAdapter (not on Maven Central): items that tell their observers of changes.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectAdapter {
    private final List<DataObserver> observers = new ArrayList<>();

    public abstract static class DataObserver {
        public void onChanged() {
        }
    }

    public abstract int size();

    public abstract Object get(int position);

    public final void registerObserver(DataObserver observer) {
        observers.add(observer);
    }

    protected final void notifyChanged() {
        for (DataObserver observer : observers) {
            observer.onChanged();
        }
    }
}
