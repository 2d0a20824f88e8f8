/*
 * Maps each cell layout to the IconSetter that adjusts a cell's icons, through one lazily created
 * shared instance. The constructor fills the map once, getInstance builds that instance on its
 * first call, and getIconSetterByCellLayout then looks a layout up in the map. Several layouts
 * share a setter class; for example, DefaultIconSetter serves LIST_4, LAYOUT_02_LIST_01 and
 * LAYOUT_02_LIST_02. Three layouts are stored with a null setter.
 */
package com.calletro.genericapp.zapp.components.cell.icon;

import android.support.v4.util.ArrayMap;

import com.calletro.genericapp.components.styles.ComponentStyle;

import java.util.Map;

/**
 * A singleton responsible for providing a setter which adjust the icon elements accordingly to
 * the corresponding cell layout
 *
 */
public class CellLayoutIconSetterMapper {
    /**
     * The singleton instance
     */
    private static CellLayoutIconSetterMapper sInstance;

    /**
     * The mappings of {@link ComponentStyle.CellLayout} to {@link IconSetter}
     */
    private Map<ComponentStyle.CellLayout, IconSetter> mCellLayoutIconSetterMap;

    private CellLayoutIconSetterMapper() {
        // The support library's ArrayMap keeps this small enum-keyed table compact; the map is
        // written only in this constructor, so lookups made after construction see a fixed set of
        // entries.
        mCellLayoutIconSetterMap = new ArrayMap<>();

        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LIST_1, new Family1List1IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LIST_2, new Family1List2IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LIST_3, new Family1List3IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LIST_4, new DefaultIconSetter());
        // LIST_5, GRID_3 and HERO_CELL_4 are stored with null, so a lookup for them returns null
        // just as for a layout with no entry; a caller has to check for null before calling apply.
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LIST_5, null);
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LIST_6, new Family1List6IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LIST_7, new Family1List7IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LIST_8, new Family1List8IconSetter());

        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.GRID_1, new Family1Grid1IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.GRID_2, new Family1Grid2IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.GRID_3, null);
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.GRID_4, new Family1Grid4IconSetter());

        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.HERO_CELL_1, new Family1Carousel1IconSetter());
        // Each put creates its own instance, so HERO_CELL_2, HERO_CELL_3 and HERO_CELL_5 hold
        // three separate Family1Carousel2IconSetter objects with the same behaviour.
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.HERO_CELL_2, new Family1Carousel2IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.HERO_CELL_3, new Family1Carousel2IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.HERO_CELL_4, null);
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.HERO_CELL_5, new Family1Carousel2IconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.HERO_CELL_6, new Family1Carousel6IconSetter());

        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LAYOUT_02_LIST_01, new DefaultIconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LAYOUT_02_LIST_02, new DefaultIconSetter());

        // Every LAYOUT_04 layout gets Family4LargeIconSetter except LAYOUT_04_LIST_02, which gets
        // Family4SmallIconSetter.
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LAYOUT_04_HERO_CELL_1, new Family4LargeIconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LAYOUT_04_HERO_CELL_2, new Family4LargeIconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LAYOUT_04_GRID_1, new Family4LargeIconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LAYOUT_04_LIST_01, new Family4LargeIconSetter());
        mCellLayoutIconSetterMap.put(ComponentStyle.CellLayout.LAYOUT_04_LIST_02, new Family4SmallIconSetter());
    }

    /**
     * Gets an instance of the {@link CellLayoutIconSetterMapper}
     *
     * @return The singleton instance
     */
    public static synchronized CellLayoutIconSetterMapper getInstance() {
        // Because the method is synchronized, two threads making the first call at once cannot
        // each build a map; later calls just return the stored instance.
        if (sInstance == null) {
            sInstance = new CellLayoutIconSetterMapper();
        }
        return sInstance;
    }

    public IconSetter getIconSetterByCellLayout(ComponentStyle.CellLayout cellLayout) {
        // Returns null both for the layouts stored with null and for any layout that was never put
        // in the map.
        return mCellLayoutIconSetterMap.get(cellLayout);
    }
}
