package com.calletro.genericapp.fragments;

/**
 * The photo gallery on a tablet: the smartphone gallery in three columns.
 */
public class PhotoGalleryTabletFragment extends PhotoGallerySmartphoneFragment {

    @Override
    protected int getColumnCount() {
        return 3;
    }
}
