package com.calletro.genericapp.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.calletro.genericapp.adapters.SettingsHeaderAdapter;
import com.calletro.genericapp.contstants.GenericAppConstants.SettingsCategory;
import com.calletro.genericapp.helpers.HeaderTemplate;
import com.calletro.loader.json.APCollectionLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the settings screen: the categories of the CMS collection AppData["settings_collection"];
 * a category with children is a heading over its children.
 */
public class SettingsHeaderFragment extends ListFragment {

    private final List<HeaderTemplate> templates = new ArrayList<>();
    private SettingsHeaderAdapter adapter;
    private OnItemClickListener clickListener;
    private boolean multiPaneMode;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SettingsHeaderAdapter(getActivity(), templates);
        setListAdapter(adapter);
        getListView().setChoiceMode(multiPaneMode ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        if (templates.isEmpty()) {
            load();
        }
    }

    private void load() {
        new APCollectionLoader(AppData.getAPAccount().getId(), AppData.getProperty("broadcasterId"),
                AppData.getProperty("settings_collection"), 1, new AsyncTaskListener<APCollection>() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(APCollection collection) {
                for (Object model : collection.getResults()) {
                    if (model instanceof APCategory) {
                        add((APCategory) model);
                    }
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void handleException(Exception e) {
                if (isAdded()) {
                    setEmptyText(e.getMessage());
                }
            }
        }).loadBean();
    }

    private void add(APCategory category) {
        boolean heading = category.getChildren() != null && !category.getChildren().isEmpty();
        templates.add(new HeaderTemplate(category.getName(), heading, heading ? null : tagOf(category),
                category.getDescription(), category));
        if (heading) {
            for (APCategory child : category.getChildren()) {
                add(child);
            }
        }
    }

    static SettingsCategory tagOf(APCategory category) {
        String tag = category.getUi_tag() == null ? "" : category.getUi_tag();
        switch (tag) {
            case "settings_mediaCorp":
                return SettingsCategory.LOGIN;
            case "settings_facebook":
                return SettingsCategory.FACEBOOK;
            case "settings_twitter":
                return SettingsCategory.TWITTER;
            case "settings_contact_us":
                return SettingsCategory.CONTACTUS;
            case "settings_about":
                return SettingsCategory.ABOUT;
            default:
                if (tag.startsWith("settings_custom")) {
                    return SettingsCategory.HTML;
                }
                return category.getLink() != null ? SettingsCategory.LINK : null;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (clickListener != null) {
            clickListener.onItemClick(l, v, position, id);
        }
    }

    public void setClickListeners(OnItemClickListener listener) {
        clickListener = listener;
    }

    public SettingsHeaderAdapter getSettingsHeaderAdapter() {
        return adapter;
    }

    public void setMultiPaneMode(boolean multiPaneMode) {
        this.multiPaneMode = multiPaneMode;
    }
}
