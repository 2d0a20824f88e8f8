package com.calletro.genericapp.components.views;

import android.content.Context;
import android.widget.ImageView;

import com.calletro.genericapp.components.utils.CellClickListener;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.loader.image.ImageLoader;

import java.util.ArrayList;

/**
 * A single image: the first item of the component's source, opening that item when tapped.
 */
public class ImageViewComponent extends StandAloneComponentLayout {

    private ImageView imageView;

    public ImageViewComponent(Context context) {
        super(context);
    }

    @Override
    protected void onHoldersDataLoaded() {
        refreshAdapter(holders);
    }

    @Override
    protected void refreshAdapter(ArrayList<ImageLoader.ImageHolder> newHolders) {
        holders = newHolders;
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (imageView.getParent() == null) {
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (holders != null && !holders.isEmpty()) {
            ImageLoader.ImageHolder holder = holders.get(0);
            ComponentsUtil.loadScaledImage(getContext(), imageView, holder, getMetaData().getCellPlaceholder());
            imageView.setOnClickListener(new CellClickListener(getContext(), imageView, holder, getMetaData().getTargetScreen()));
        } else {
            imageView.setImageDrawable(null);
            imageView.setOnClickListener(null);
        }
    }
}
