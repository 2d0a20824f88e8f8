package com.calletro.genericapp;

import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.CompositeRowHolder;
import com.calletro.genericapp.components.views.CompositeComponentListLayout;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.genericapp.utils.ImageHoldersUtil;
import com.calletro.util.serialization.SerializationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CompositeRowViewTypeTest {

    @Test
    public void headerRowViewTypeIsBelowTheTypeCount() {
        String json = GenericFragmentUtil.loadCompositeMetaData(RuntimeEnvironment.getApplication(), "genericSetSmartphoneMetaData_show");
        ComponentMetaData root = SerializationUtils.fromJson(json, ComponentMetaData.class);
        CompositeComponentListLayout layout = new CompositeComponentListLayout(RuntimeEnvironment.getApplication());
        layout.init(root);

        ComponentMetaData child = root.getComponents().get(0);
        CompositeRowHolder header = new CompositeRowHolder(1, child);
        header.addHolder(ImageHoldersUtil.createHeaderHolder("Shows", child.getHeader()), CompositeRowHolder.InternalType.HEADER);
        layout.setAdapter(Collections.singletonList(header), 0);

        ListAdapter adapter = ((ListView) layout.findViewById(R.id.list)).getAdapter();
        assertTrue(adapter.getItemViewType(0) < adapter.getViewTypeCount());
    }
}
