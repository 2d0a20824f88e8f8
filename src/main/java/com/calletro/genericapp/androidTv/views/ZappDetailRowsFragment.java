package com.calletro.genericapp.androidTv.views;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.genericapp.androidTv.TvZappScreen;
import com.calletro.genericapp.zapp.model.ZappScreen;
import com.calletro.genericapp.zapp_root.CalletroNavigationDataLoader;
import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.util.APLogger;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.List;

/**
 * A TV Zapp screen as rows: the model's name, then one row per ui component with the items of its
 * CMS data source (a collection or a category).
 */
public class ZappDetailRowsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TvZappScreen screen = (TvZappScreen) getArguments().getSerializable(ZappTvActivity.ZAPP_SCREEN_KEY);
        APModel model = (APModel) getArguments().getSerializable(ZappTvActivity.DATA_MODEL_KEY);
        LinearLayout rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(rows.getContext());
        title.setText(model != null ? model.getName() : screen.screenName);
        rows.addView(title);
        for (ZappScreen.ZappUiComponent component : screen.uiComponents) {
            ViewGroup row = createRow(rows.getContext(), component);
            rows.addView(row);
            loadItems(component.dataSource, row);
        }
        return rows;
    }

    protected ViewGroup createRow(Context context, ZappScreen.ZappUiComponent component) {
        return new LinearLayout(context);
    }

    private void loadItems(ZappScreen.DataSource source, final ViewGroup row) {
        APModel parent = source == null ? null : source.type == ZappScreen.ZappDataSourceType.COLLECTION ? new APCollection()
                : source.type == ZappScreen.ZappDataSourceType.CATEGORY ? new APCategory() : null;
        if (parent == null) {
            return;
        }
        parent.setId(source.source);
        new CalletroNavigationDataLoader().loadChildNavigationMenuItems(new NavigationMenuItem(null, parent, null, 0), new NavigationDataLoader.Listener() {
            @Override
            public void onNavigationMenuItemsLoaded(List<NavigationMenuItem> items) {
                for (NavigationMenuItem item : items) {
                    TextView cell = new TextView(row.getContext());
                    cell.setText(item.title);
                    row.addView(cell);
                }
            }

            @Override
            public void onNavigationMenuItemsLoadingFailure(Exception exception) {
                APLogger.error("ZappDetailRowsFragment", "row not loaded", exception);
            }
        });
    }
}
