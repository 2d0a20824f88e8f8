/*
 * Shows side-menu entries in a list whose rows can be reordered by a long-press drag, except row
 * 0, and keeps the chosen order across launches. configure builds the adapter from each holder's
 * default image holder, placed by reorderHolders in the order stored as JSON under the
 * "navigation_saved_order" preference. onItemMoved writes that order back after each accepted
 * drop. savedPositions maps each image id to its row, and resolvePosition uses it to turn a
 * displayed row back into the holder's index in the list given to configure, which is the index
 * the listener receives. configure must run before any click, since the listener and adapter it
 * sets are used unguarded.
 */
package com.calletro.zapproot.internal.navigation.sidemenu.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.calletro.loader.image.ImageBaseAdapter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.ui.Toaster;
import com.calletro.zapproot.AppResources.Drawables;
import com.calletro.zapproot.AppResources.ViewIds;
import com.calletro.zapproot.datatype.NavigationMenuViewHolder;
import com.calletro.zapproot.internal.navigation.sidemenu.list.adapter.SideMenuSwapAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.OnItemMovedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DragNdropNavigationList extends DynamicListView
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BaseNavigationList, OnItemMovedListener {

    private BaseNavigationList.Listener listener;

    /**
     * Maps image id to displayed row. resolvePosition relies on the LinkedHashMap's insertion
     * order: configure inserts ids in the original holder order, and later puts only overwrite
     * their values, so an id's place in the map stays its original index.
     */
    private Map<String, Integer> savedPositions = new LinkedHashMap<>();

    public DragNdropNavigationList(Context context) {
        super(context);
    }

    public DragNdropNavigationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNdropNavigationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 never starts a drag, which keeps the first entry fixed. Returning true consumes
        // every long press, so no item click follows it.
        if (position > 0) startDragging(position);
        return true;
    }

    @Override
    public void onItemMoved(int originalPosition, int newPosition) {
        // A drop onto row 0 is refused: the dropped item is moved back to its original
        // position and a toast is shown. The saved order is not written in this case.
        if (newPosition == 0) {
            // Example: an item dragged from row 3 to row 0 now sits at row 0; swaps (0,1), (1,2)
            // and (2,3) carry it back to row 3 and shift the other items back up.
            for (int i = newPosition; i < originalPosition; i++) {
                ((SideMenuSwapAdapter)getAdapter()).swapItems(i, i + 1);
            }
            Toaster.makeLightToast(getContext(), StringUtil.getTextFromKey("cant_change_home_position"));
        } else {
            // Otherwise the adapter's current order is the new order. Each image id maps to its
            // row, and the map is merged into savedPositions and stored as JSON, replacing the
            // whole saved preference.
            List<ImageLoader.ImageHolder> holders = ((SideMenuSwapAdapter)getAdapter()).getImageHolders();
            Map<String, Integer> positionMap = new HashMap<String, Integer>();
            for (int i = 0; i < holders.size(); i++) {
                ImageLoader.ImageHolder holder = holders.get(i);
                positionMap.put(holder.getImageId(), i);
            }
            savedPositions.putAll(positionMap);
            String mappings = new Gson().toJson(positionMap, new TypeToken<Map<String, Integer>>() {}.getType());
            PreferenceUtil.getInstance().setStringPref("navigation_saved_order", mappings);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The displayed row is turned into the holder's original index before the listener is
        // asked, while the check and highlight below stay on the displayed row.
        int index = resolvePosition(position);
        if (index < 0) index = position;
        setItemChecked(position, true);
        selectAt(position, listener.shouldSelectHolderAt(index));
    }

    // MARK: - BaseNavigationList

    @Override
    public void configure(Context context, List<NavigationMenuViewHolder> holders, BaseNavigationList.ListConfig listConfig, BaseNavigationList.Listener listener) {
        this.listener = listener;
        List<ImageLoader.ImageHolder> imageHolders = new ArrayList<ImageLoader.ImageHolder>();
        int count = 0;
        for(NavigationMenuViewHolder holder : holders) {
            ImageLoader.ImageHolder imageHolder = holder.defaultImageHolder;
            imageHolders.add(imageHolder);
            savedPositions.put(imageHolder.getImageId(), count);
            count++;
        }
        ImageBaseAdapter.Mapper mapper =
                new ImageBaseAdapter.Mapper(listConfig.rtl ? "drawer_list_item_rtl" : "drawer_list_item", ViewIds.drawer_list_item_icon);
        setAdapter(new SideMenuSwapAdapter(context, reorderHolders(imageHolders), mapper, listConfig.showIcons));
        enableDragAndDrop();
        setVerticalScrollBarEnabled(false);
        setSelector(getContext().getResources().getDrawable(Drawables.navigation_drawer_selector));
        setOnItemMovedListener(this);
        setOnItemLongClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    public void selectHolderAt(int position) {
        selectAt(position, true);
    }

    @Override
    public void updateHolderChildren(int holderPosition, List<NavigationMenuViewHolder> children) {}

    /**
     * The listener is told of every selection with the original index. selectedIndex and the
     * redraw use the displayed row and happen only when update is true, so a refused click is
     * still reported but leaves the highlight in place.
     */
    private void selectAt(int position, boolean update) {
        listener.onHolderSelected(resolvePosition(position));
        if (update) {
            SideMenuSwapAdapter adapter = (SideMenuSwapAdapter) getAdapter();
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the first entry in savedPositions whose row equals index and returns that entry's
     * place in the map's order. Example: ids A, B, C inserted in that order with rows A:0, B:2,
     * C:1; row 1 gives values [0, 2, 1] and indexOf(1) = 2, the index of C. If no entry holds that
     * row, index comes back unchanged.
     */
    private int resolvePosition(int index) {
        List<Integer> list = new ArrayList<>(savedPositions.values());
        int indexOf = list.indexOf(index);
        indexOf = indexOf >= 0 ? indexOf : index;
        return indexOf;
    }

    /**
     * Returns the holders in their saved order; with no saved order the given order is kept.
     * Holders whose id is unsaved, or whose saved row is at least the list size, fill the rows not
     * taken by saved holders, in their original order.
     */
    private List<ImageLoader.ImageHolder> reorderHolders(List<ImageLoader.ImageHolder> holders) {
        List<ImageLoader.ImageHolder> reorderedHolders = new ArrayList<>(holders);
        // Load saved positions
        String mappings = PreferenceUtil.getInstance().getStringPref("navigation_saved_order", null);
        Map<String, Integer> positionMap = null;
        if (!StringUtil.isEmpty(mappings)) {
            positionMap = new Gson().fromJson(mappings, new TypeToken<Map<String, Integer>>() {}.getType());
        }
        // Reorder holders
        if (positionMap != null) {
            // Saved rows overwrite the rows configure just recorded, so resolvePosition follows
            // the displayed order from the start.
            savedPositions.putAll(positionMap);
            // Create a list of invalid holders
            List<ImageLoader.ImageHolder> invalidHolders = new ArrayList<ImageLoader.ImageHolder>();
            int count = 0;
            boolean[] used = new boolean[reorderedHolders.size()];
            for (ImageLoader.ImageHolder holder : holders) {
                String imageId = holder.getImageId();
                // Place at index, but if no value found in the json place new items in the rows left free
                if (!positionMap.containsKey(imageId) || positionMap.get(imageId) >= reorderedHolders.size()) {
                    invalidHolders.add(holder);
                } else {
                    int index = positionMap.get(imageId);
                    reorderedHolders.set(index, holder);
                    used[index] = true;
                }
            }
            // Place invalid holders in the rows left free
            for (ImageLoader.ImageHolder holder : invalidHolders) {
                // New holders fill the slots not taken by the matched holders, lowest first.
                while (used[count]) count++;
                // Example: four holders, A saved at row 2 and B at row 0, C and D unsaved; used is
                // [true, false, true, false], so C takes row 1 and D takes row 3, and both rows
                // are recorded in savedPositions.
                reorderedHolders.set(count, holder);
                savedPositions.put(holder.getImageId(), count);
                count++;
            }
        }
        return reorderedHolders;
    }

}
