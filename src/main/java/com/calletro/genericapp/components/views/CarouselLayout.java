package com.calletro.genericapp.components.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;
import com.calletro.util.ui.CustomTextView;

import java.util.ArrayList;

/**
 * A carousel: one page per item in the layout's "carousel_pager", each a cell of the component's
 * cell layout.
 */
public class CarouselLayout extends StandAloneComponentLayout {

    private ViewPager pager;

    public CarouselLayout(Context context) {
        super(context);
    }

    @Override
    protected void onHoldersDataLoaded() {
        pager = (ViewPager) findViewById(OSUtil.getResourceId("carousel_pager"));
        emptyText = (CustomTextView) findViewById(OSUtil.getResourceId("empty_text"));
        displayEmptyTextView(holders.isEmpty());
        removeExtraItems(holders, getMetaData().getMaxItemsNum());
        refreshAdapter(holders);
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> newHolders) {
        holders = newHolders == null ? new ArrayList<ImageLoader.ImageHolder>() : newHolders;
        if (pager != null) {
            pager.setAdapter(new CarouselAdapter());
        }
    }

    private class CarouselAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return holders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageLoader.ImageHolder holder = holders.get(position);
            View cell = LayoutInflater.from(getContext()).inflate(getMetaData().getComponentStyle().getCellLayoutId(), container, false);
            ComponentsUtil.populateCellData(holder, null, cell, false, getMetaData(), getMetaData().getTargetScreen());
            ImageView image = (ImageView) cell.findViewById(ComponentsUtil.getImageViewId(holder));
            if (image != null) {
                ComponentsUtil.loadScaledImage(getContext(), image, holder, getMetaData().getCellPlaceholder());
            }
            container.addView(cell);
            return cell;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
