// Stand-in for leanback ArrayObjectAdapter (not on Maven Central): a list of rows for a presenter.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {
    private final List<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(Presenter presenter) {
    }

    public void add(Object item) {
        items.add(item);
        notifyChanged();
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }
}
