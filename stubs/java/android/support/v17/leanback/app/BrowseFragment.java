// Stand-in for the leanback BrowseFragment (not on Maven Central): lists the header names of its rows.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Row;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BrowseFragment extends Fragment {
    private ObjectAdapter adapter;
    private LinearLayout headers;

    public static class BrowseTransitionListener {
        public void onHeadersTransitionStart(boolean withHeaders) {
        }

        public void onHeadersTransitionStop(boolean withHeaders) {
        }
    }

    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
        showHeaders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headers = new LinearLayout(inflater.getContext());
        headers.setOrientation(LinearLayout.VERTICAL);
        showHeaders();
        return headers;
    }

    private void showHeaders() {
        if (headers == null || !(adapter instanceof ArrayObjectAdapter)) return;
        headers.removeAllViews();
        ArrayObjectAdapter rows = (ArrayObjectAdapter) adapter;
        for (int i = 0; i < rows.size(); i++) {
            TextView header = new TextView(headers.getContext());
            Object row = rows.get(i);
            header.setText(row instanceof Row && ((Row) row).getHeaderItem() != null ? ((Row) row).getHeaderItem().getName() : String.valueOf(row));
            headers.addView(header);
        }
    }
}
