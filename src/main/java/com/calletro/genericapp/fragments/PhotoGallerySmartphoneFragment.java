package com.calletro.genericapp.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.OSUtil;

/**
 * The photos of the gallery in one column (the tablet form, three), each with its date, title and
 * description.
 */
public class PhotoGallerySmartphoneFragment extends PhotoGalleryFragment {

    @Override
    public void populateScreen() {
        GridLayout grid = (GridLayout) galleryView.findViewById(OSUtil.getResourceId("gallery_grid"));
        grid.setColumnCount(getColumnCount());
        grid.removeAllViews();
        for (ImageLoader.ImageHolder holder : holders) {
            View cell = LayoutInflater.from(getActivity()).inflate(OSUtil.getLayoutResourceIdentifier("photo_gallery_cell"), grid, false);
            ImageView image = (ImageView) cell.findViewById(ComponentsUtil.getImageViewId(holder));
            if (image != null) {
                ComponentsUtil.loadScaledImage(getActivity(), image, holder, null);
            }
            populateCell(holder, cell);
            grid.addView(cell);
        }
    }

    protected int getColumnCount() {
        return 1;
    }
}
