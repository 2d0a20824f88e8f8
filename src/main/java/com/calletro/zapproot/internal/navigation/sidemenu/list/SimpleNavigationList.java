/*
 * Shows side-menu entries in a plain list with no reordering, so a clicked row number is passed
 * straight to the listener as the holder index. configure fills a SideMenuSwapAdapter with each
 * holder's default image holder and chooses the right-to-left row layout when listConfig.rtl is
 * set. It must run before any click, since onItemClick and selectAt use the listener and adapter
 * unguarded.
 */
package com.calletro.zapproot.internal.navigation.sidemenu.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.zapproot.AppResources.Drawables;
import com.calletro.zapproot.AppResources.ViewIds;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.navigation.sidemenu.list.adapter.SideMenuSwapAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleNavigationList extends ListView
        implements AdapterView.OnItemClickListener, BaseNavigationList {

    private BaseNavigationList.Listener listener;

    public SimpleNavigationList(Context context) {
        super(context);
    }

    public SimpleNavigationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleNavigationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setItemChecked(position, true);
        // The row is checked first, and the listener then decides whether the adapter highlight
        // follows it.
        selectAt(position, listener.shouldSelectHolderAt(position));
    }

    // MARK: - BaseNavigationList

    @Override
    public void configure(Context context, List<NavigationMenuViewHolder> holders, BaseNavigationList.ListConfig listConfig, BaseNavigationList.Listener listener) {
        this.listener = listener;
        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<ImageLoader.ImageHolder>();
        for(NavigationMenuViewHolder holder : holders) {
            imageHolders.add(holder.defaultImageHolder);
        }
        ImageBaseAdapter.Mapper mapper =
                new ImageBaseAdapter.Mapper(listConfig.rtl ? "drawer_list_item_rtl" : "drawer_list_item", ViewIds.drawer_list_item_icon);
        setAdapter(new SideMenuSwapAdapter(context, imageHolders, mapper, listConfig.showIcons));
        setVerticalScrollBarEnabled(false);
        setSelector(getContext().getResources().getDrawable(Drawables.navigation_drawer_selector));
        setOnItemClickListener(this);
    }

    @Override
    public void selectHolderAt(int position) {
        selectAt(position, true);
    }

    @Override
    public void updateHolderChildren(int holderPosition, List<NavigationMenuViewHolder> children) {}

    /**
     * Every selection is reported to the listener. selectedIndex and the redraw happen only when
     * update is true, so selectHolderAt always moves the highlight, while a refused click leaves
     * it where it was.
     */
    private void selectAt(int position, boolean update) {
        SideMenuSwapAdapter adapter = (SideMenuSwapAdapter) getAdapter();
        listener.onHolderSelected(position);
        if (update) {
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

}
