// Stand-in for the HListView library's HListView (see AbsHListView): header and footer views go
// before and after the adapter's views, and the divider width spaces all of them.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AbsHListView {

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private int dividerWidth;

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFooterView(View view) {
        footers.add(view);
    }

    public void setHeaderDividersEnabled(boolean enabled) {
    }

    public void setFooterDividersEnabled(boolean enabled) {
    }

    @Override
    protected void fill() {
        super.fill();
        for (int i = 0; i < headers.size(); i++) {
            row.addView(headers.get(i), i);
        }
        for (View footer : footers) {
            row.addView(footer);
        }
        for (int i = 1; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(child.getLayoutParams() == null
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(child.getLayoutParams()));
            lp.leftMargin = dividerWidth;
            child.setLayoutParams(lp);
        }
    }
}
