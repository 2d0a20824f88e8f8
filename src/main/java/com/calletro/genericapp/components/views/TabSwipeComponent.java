package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.calletro.genericapp.R;
import com.calletro.genericapp.components.adapters.TabSwipePagerAdapter;
import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;

/**
 * Stand-alone component: one swiped page per loaded item, under tabs of their titles. Each page is
 * the generic set screen of the item's own source (TabSwipePagerAdapter), by the source's kind.
 */
public class TabSwipeComponent extends StandAloneComponentLayout {

    private final FragmentManager fragmentManager;

    public TabSwipeComponent(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void onHoldersDataLoaded() {
        refreshAdapter(holders);
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> holders) {
        String sourceType = getMetaData().getSourceType() != null ? getMetaData().getSourceType().name() : "";
        for (ImageLoader.ImageHolder holder : holders) {
            holder.setExtension("header data source type", sourceType);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.tab_swipe_pager);
        pager.setAdapter(new TabSwipePagerAdapter(fragmentManager, holders, sourceType.toLowerCase(), null));
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_swipe_tabs);
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < holders.size(); i++) {
            tabs.getTabAt(i).setText(holders.get(i).getTitle());
        }
        displayEmptyTextView(holders.isEmpty());
    }
}
