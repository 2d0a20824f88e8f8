package com.calletro.crossmates.inbox;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.calletro.crossmates.feedinbox.FeedInboxLoader;

import java.util.ArrayList;

/**
 * The inbox of one CrossMates feed: shows what is stored at once, then what the server adds.
 */
public class FeedDetailedInboxFragment extends Fragment {

    private ListView list;
    private FeedInboxLoader loader;

    public static FeedDetailedInboxFragment newInstance(String feedId, String timelineId) {
        FeedDetailedInboxFragment fragment = new FeedDetailedInboxFragment();
        Bundle args = new Bundle();
        args.putString("feed_id", feedId);
        args.putString("timeline_id", timelineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setDivider(null);
        list.setStackFromBottom(true);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loader = new FeedInboxLoader(this, getArguments().getString("feed_id"), getArguments().getString("timeline_id"));
        ArrayList<String> ids = new ArrayList<>();
        ids.add(getArguments().getString("feed_id"));
        loader.loadCursor(ids);
        loader.syncFromServer(true);
    }

    public void onDataLoaded(CursorAdapter adapter, int count) {
        list.setAdapter(adapter);
        list.setSelection(Math.max(0, count - 1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) loader.close();
    }
}
