package com.calletro.zapproot.datatype;

import com.calletro.loader.image.ImageLoader;

/**
 * What a navigation provider shows for one item: the item and the image holder of its row.
 */
public class NavigationMenuViewHolder {
    public NavigationMenuItem navigationMenuItem;
    public ImageLoader.ImageHolder defaultImageHolder;
}
