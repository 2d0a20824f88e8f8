// Stand-in for the HListView library (it.sephiroth.android.library.widget), not served by Maven Central:
// a horizontally scrolling row of all the adapter's views, reporting its scrolling.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public abstract class AbsHListView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    protected final LinearLayout row;
    protected ListAdapter adapter;
    private OnScrollListener onScrollListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    protected void fill() {
        row.removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                row.addView(adapter.getView(i, null, row));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, 0, row.getChildCount(), row.getChildCount());
        }
    }
}
