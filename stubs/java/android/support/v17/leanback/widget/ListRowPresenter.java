// Stand-in for leanback ListRowPresenter (not on Maven Central): a row as a horizontal strip.
package android.support.v17.leanback.widget;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ListRowPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
