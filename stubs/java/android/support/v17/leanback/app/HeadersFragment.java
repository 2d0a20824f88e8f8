// Stand-in for leanback HeadersFragment (not on Maven Central): reports a click on a row header.
package android.support.v17.leanback.app;

import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowHeaderPresenter;

public class HeadersFragment {
    OnHeaderClickedListener onHeaderClickedListener;

    public interface OnHeaderClickedListener {
        void onHeaderClicked(RowHeaderPresenter.ViewHolder viewHolder, Row row);
    }

    public void setOnHeaderClickedListener(OnHeaderClickedListener listener) {
        onHeaderClickedListener = listener;
    }
}
