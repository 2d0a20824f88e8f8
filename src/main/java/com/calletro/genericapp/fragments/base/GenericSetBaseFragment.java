package com.calletro.genericapp.fragments.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.views.CarouselLayout;
import com.calletro.genericapp.components.views.ComponentLayout;
import com.calletro.genericapp.components.views.CompositeComponentListLayout;
import com.calletro.genericapp.components.views.DynamicComponentListLayout;
import com.calletro.genericapp.components.views.ImageViewComponent;
import com.calletro.genericapp.components.views.RecyclerListLayout;
import com.calletro.genericapp.components.views.TabSwipeComponent;
import com.calletro.genericapp.components.views.WebViewComponent;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

/**
 * A screen built from component metadata (GenericFragmentUtil's METADATA_JSON_KEY). The source
 * given in the arguments feeds the root and the children that name no source of their own.
 */
public class GenericSetBaseFragment extends Fragment {

    protected ComponentMetaData rootMetaData;
    protected ComponentLayout componentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String json = args.getString(GenericFragmentUtil.METADATA_JSON_KEY);
        rootMetaData = StringUtil.isEmpty(json) ? null : SerializationUtils.fromJson(json, ComponentMetaData.class);
        if (rootMetaData == null) {
            TextView missing = new TextView(getActivity());
            missing.setText(args.getString(GenericFragmentUtil.SCREEN_NAME));
            return missing;
        }
        applySource(args.getString(GenericFragmentUtil.SOURCE_ID),
                ComponentMetaData.DataSourceType.fromName(args.getString(GenericFragmentUtil.SOURCE_TYPE)));
        componentLayout = createComponentLayout(rootMetaData);
        componentLayout.init(rootMetaData);
        componentLayout.load();
        return componentLayout;
    }

    private void applySource(String sourceId, ComponentMetaData.DataSourceType sourceType) {
        if (StringUtil.isEmpty(sourceId)) {
            return;
        }
        if (StringUtil.isEmpty(rootMetaData.getDataSourceId())) {
            rootMetaData.setDataSourceId(sourceId);
            if (sourceType != null) {
                rootMetaData.setSourceType(sourceType);
            }
        }
        if (rootMetaData.getComponents() != null) {
            for (ComponentMetaData child : rootMetaData.getComponents()) {
                // Favourites and broadcasters are read on the device: they take no screen source.
                boolean local = child.getSourceType() == ComponentMetaData.DataSourceType.PRELOADED_DATA
                        || child.getSourceType() == ComponentMetaData.DataSourceType.BROADCASTERS;
                if (!local && StringUtil.isEmpty(child.getDataSourceId())) {
                    child.setDataSourceId(sourceId);
                    if (sourceType != null || child.getSourceType() == null) {
                        child.setSourceType(sourceType != null ? sourceType : rootMetaData.getSourceType());
                    }
                }
            }
        }
    }

    protected ComponentLayout createComponentLayout(ComponentMetaData metaData) {
        switch (metaData.getComponentType()) {
            case DYNAMIC_COMPONENT_LIST:
                return new DynamicComponentListLayout(getActivity());
            case LIST:
            case GRID:
            case RECYCLER_VIEW:
                return new RecyclerListLayout(getActivity());
            case CAROUSEL:
                return new CarouselLayout(getActivity());
            case WEB_VIEW:
                return new WebViewComponent(getActivity());
            case IMAGE_VIEW:
                return new ImageViewComponent(getActivity());
            case TAB_SWIPE:
                return new TabSwipeComponent(getActivity(), getChildFragmentManager());
            default:
                return new CompositeComponentListLayout(getActivity());
        }
    }

    public ComponentLayout getComponentLayout() {
        return componentLayout;
    }
}
