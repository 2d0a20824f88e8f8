package com.calletro.zapproot.internal.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NavigationDataLoadingSynchronizerTest {

    @Test
    public void reportsOnlyTheFirstFailureAndNeverFinishes() {
        final List<NavigationDataLoader.Listener> pending = new ArrayList<>();
        NavigationDataLoader loader = new NavigationDataLoader() {
            @Override
            public void loadNavigationMenuItems(ParentRequest request, Listener listener) {
                pending.add(listener);
            }

            @Override
            public void loadChildNavigationMenuItems(NavigationMenuItem parent, Listener listener) {
            }
        };
        final List<Exception> failures = new ArrayList<>();
        final boolean[] finished = {false};
        NavigationDataLoadingSynchronizer synchronizer = new NavigationDataLoadingSynchronizer();
        synchronizer.addRequest(new NavigationDataLoader.ParentRequest("a", "A"));
        synchronizer.addRequest(new NavigationDataLoader.ParentRequest("b", "B"));
        synchronizer.addRequest(new NavigationDataLoader.ParentRequest("c", "C"));
        synchronizer.loadAll(loader, new NavigationDataLoadingSynchronizer.Listener() {
            @Override
            public void onNavigationDataLoadingFailure(Exception exception) {
                failures.add(exception);
            }

            @Override
            public void onAllNavigationDataLoadingFinished(ArrayList<NavigationDataLoadingSynchronizer.Result> results) {
                finished[0] = true;
            }
        });

        Exception first = new Exception("b failed");
        pending.get(0).onNavigationMenuItemsLoaded(new ArrayList<NavigationMenuItem>());
        pending.get(1).onNavigationMenuItemsLoadingFailure(first);
        pending.get(2).onNavigationMenuItemsLoadingFailure(new Exception("c failed"));
        pending.get(2).onNavigationMenuItemsLoaded(new ArrayList<NavigationMenuItem>());

        assertEquals(1, failures.size());
        assertSame(first, failures.get(0));
        assertFalse(finished[0]);
    }
}
