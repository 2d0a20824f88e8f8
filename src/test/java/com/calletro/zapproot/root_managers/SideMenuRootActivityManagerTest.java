package com.calletro.zapproot.root_managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calletro.model.APCategory;
import com.calletro.zapproot.AppResources;
import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.RootActivityManager;
import com.calletro.zapproot.datatype.NavigationMenuItem;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideMenuRootActivityManagerTest {

    /** Serves two categories for any UI tag. */
    static class FakeLoader implements NavigationDataLoader {
        @Override
        public void loadNavigationMenuItems(ParentRequest request, Listener listener) {
            List<NavigationMenuItem> items = new ArrayList<>();
            items.add(item(NavigationMenuItem.Type.CATEGORY, "Shows", 0));
            items.add(item(NavigationMenuItem.Type.HOME, "Home", 1));
            listener.onNavigationMenuItemsLoaded(items);
        }

        @Override
        public void loadChildNavigationMenuItems(NavigationMenuItem parent, Listener listener) {
            listener.onNavigationMenuItemsLoaded(new ArrayList<NavigationMenuItem>());
        }

        static NavigationMenuItem item(NavigationMenuItem.Type type, String name, int position) {
            APCategory category = new APCategory();
            category.setName(name);
            return new NavigationMenuItem(type, category, name, position);
        }
    }

    @Test
    public void drawerListShowsLoadedItemsAndHomeIsSelected() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        final AppCompatActivity activity = controller.setup().get();

        SideMenuRootActivityManager manager = new SideMenuRootActivityManager();
        Map<String, String> configuration = new HashMap<>();
        configuration.put("side-menu-ui-tag", "side_menu_collection");
        configuration.put("side-menu-flavor", "SIMPLE");
        manager.setConfiguration(configuration);
        manager.setNavigationDataLoader(new FakeLoader());
        final boolean[] ready = {false};
        manager.preloadContent(new RootActivityManager.PreloadListener() {
            @Override
            public void onPreloadReady() {
                ready[0] = true;
            }

            @Override
            public void handleException(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        assertTrue(ready[0]);

        final List<NavigationMenuItem> selected = new ArrayList<>();
        RootActivityManager.ContentConfigurator configurator = manager.getContentConfigurator(new RootActivityManager.NavigationListener() {
            @Override
            public int getFragmentContainerID() {
                return AppResources.ViewIds.content_frame;
            }

            @Override
            public void finishActivity() {
                activity.finish();
            }

            @Override
            public void handleNavigationMenuItemSelection(NavigationMenuItem item) {
                selected.add(item);
            }

            @Override
            public NavigationMenuViewHolder getNavigationMenuViewHolder(NavigationMenuItem item) {
                return null;
            }
        });
        activity.setContentView(configurator.getContentViewResourceId());
        View root = activity.getWindow().getDecorView();
        configurator.configureContent(activity, false, activity.getSupportFragmentManager(), activity.getLayoutInflater(), root, null);

        ListView list = findList(root);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Shows", title(adapter.getView(0, null, list)));
        assertEquals("Home", title(adapter.getView(1, null, list)));
        assertEquals("Home", selected.get(0).title);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(AppResources.ViewIds.drawer_list_item_title)).getText().toString();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
