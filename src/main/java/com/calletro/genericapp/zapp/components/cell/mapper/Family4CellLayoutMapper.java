/*
 * Maps the same LIST_, GRID_ and HERO_CELL_ key strings used by family 1 onto the LAYOUT_04_ cell
 * layouts, but only six of them; a key such as LIST_4 or GRID_2 gets null from this map.
 */
package com.calletro.genericapp.zapp.components.cell.mapper;

import android.support.v4.util.ArrayMap;

import com.calletro.genericapp.components.styles.ComponentStyle;

import java.util.Map;

public class Family4CellLayoutMapper implements FamilyCellLayoutMapper {
    private final Map<String, ComponentStyle.CellLayout> mCellLayoutMap = new ArrayMap<>();

    public Family4CellLayoutMapper() {
        mCellLayoutMap.put("LIST_1", ComponentStyle.CellLayout.LAYOUT_04_LIST_01);
        mCellLayoutMap.put("LIST_2", ComponentStyle.CellLayout.LAYOUT_04_LIST_02);
        mCellLayoutMap.put("LIST_3", ComponentStyle.CellLayout.LAYOUT_04_LIST_03);
        mCellLayoutMap.put("GRID_1", ComponentStyle.CellLayout.LAYOUT_04_GRID_1);

        mCellLayoutMap.put("HERO_CELL_1", ComponentStyle.CellLayout.LAYOUT_04_HERO_CELL_1);
        mCellLayoutMap.put("HERO_CELL_2", ComponentStyle.CellLayout.LAYOUT_04_HERO_CELL_2);

    }

    @Override
    public Map<String, ComponentStyle.CellLayout> getMap() {
        // Hands out the map itself, so changes made through it persist in this instance.
        return mCellLayoutMap;
    }
}
