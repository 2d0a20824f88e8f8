package com.calletro.genericapp.components.plugins;

import android.view.View;

import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.plugin_manager.PluginI;

import java.util.Map;

/**
 * A plugin that takes extra data displayed in a custom view
 */
public interface ExtraDataBinderPluginI extends PluginI {
    /**
     * Views returned here are keyed by string, the same map type populateExtraViews takes together
     * with an entry.
     */
    public Map<String, View> getExtraViews(View componentView, GenericAppConstants.CellItemType type);
    public void populateExtraViews(Map<String, View> extraViews, APAtomEntry entry);
}
