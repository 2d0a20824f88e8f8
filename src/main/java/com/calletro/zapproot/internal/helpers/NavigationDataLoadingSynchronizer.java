package com.calletro.zapproot.internal.helpers;

import com.calletro.zapproot.NavigationDataLoader;
import com.calletro.zapproot.datatype.NavigationMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs all added requests and reports once: every result, in request order, or the first failure.
 * Single use.
 */
public class NavigationDataLoadingSynchronizer {

    private final List<NavigationDataLoader.ParentRequest> requests = new ArrayList<>();
    private Result[] results;
    private int pending;
    private boolean failed;

    public interface Listener {
        void onNavigationDataLoadingFailure(Exception exception);

        void onAllNavigationDataLoadingFinished(ArrayList<Result> results);
    }

    public static class Result {
        public String dataTag;
        public List<NavigationMenuItem> navigationMenuItems;
    }

    public void addRequest(NavigationDataLoader.ParentRequest request) {
        requests.add(request);
    }

    public void loadAll(NavigationDataLoader loader, final Listener listener) {
        results = new Result[requests.size()];
        pending = requests.size();
        if (pending == 0) {
            listener.onAllNavigationDataLoadingFinished(new ArrayList<Result>());
            return;
        }
        for (int i = 0; i < requests.size(); i++) {
            final int index = i;
            final NavigationDataLoader.ParentRequest request = requests.get(i);
            loader.loadNavigationMenuItems(request, new NavigationDataLoader.Listener() {
                @Override
                public void onNavigationMenuItemsLoaded(List<NavigationMenuItem> items) {
                    if (failed || results[index] != null) {
                        return;
                    }
                    Result result = new Result();
                    result.dataTag = request.dataTag;
                    result.navigationMenuItems = items;
                    results[index] = result;
                    if (--pending == 0) {
                        listener.onAllNavigationDataLoadingFinished(new ArrayList<>(Arrays.asList(results)));
                    }
                }

                @Override
                public void onNavigationMenuItemsLoadingFailure(Exception exception) {
                    if (failed || pending == 0) {
                        return;
                    }
                    failed = true;
                    listener.onNavigationDataLoadingFailure(exception);
                }
            });
        }
    }
}
