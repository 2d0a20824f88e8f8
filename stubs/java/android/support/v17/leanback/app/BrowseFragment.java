// Stand-in for the leanback BrowseFragment (not on Maven Central): lists the header names of its rows.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowHeaderPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BrowseFragment extends Fragment {
    private final HeadersFragment headersFragment = new HeadersFragment();
    private ObjectAdapter adapter;
    private LinearLayout headers;

    public static class BrowseTransitionListener {
        public void onHeadersTransitionStart(boolean withHeaders) {
        }

        public void onHeadersTransitionStop(boolean withHeaders) {
        }
    }

    public void setBrowseTransitionListener(BrowseTransitionListener listener) {
    }

    public HeadersFragment getHeadersFragment() {
        return headersFragment;
    }

    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
        adapter.registerObserver(new ObjectAdapter.DataObserver() {
            @Override
            public void onChanged() {
                showHeaders();
            }
        });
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
        if (headers == null || adapter == null) return;
        headers.removeAllViews();
        for (int i = 0; i < adapter.size(); i++) {
            final TextView header = new TextView(headers.getContext());
            final Row row = (Row) adapter.get(i);
            header.setText(row.getHeaderItem().getName());
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headersFragment.onHeaderClickedListener != null)
                        headersFragment.onHeaderClickedListener.onHeaderClicked(new RowHeaderPresenter.ViewHolder(header), row);
                }
            });
            headers.addView(header);
        }
    }
}
