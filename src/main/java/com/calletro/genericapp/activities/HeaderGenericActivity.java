package com.calletro.genericapp.activities;

import android.content.Context;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.utils.GenericFragmentUtil;

/**
 * The screen a tapped component header opens: the "header" generic set over the header's source.
 */
public class HeaderGenericActivity extends GenericSetActivity {

    public static final String HEADER_SCREEN_NAME = "header";

    public static void launchHeaderActivity(Context context, String dataSourceId, ComponentMetaData.DataSourceType sourceType) {
        GenericFragmentUtil.DataSourceHolder holder = new GenericFragmentUtil.DataSourceHolder(
                sourceType == null ? null : sourceType.name(), dataSourceId, "", HEADER_SCREEN_NAME);
        context.startActivity(createIntent(context, HeaderGenericActivity.class, holder, null, null, null, HEADER_SCREEN_NAME, null));
    }
}
