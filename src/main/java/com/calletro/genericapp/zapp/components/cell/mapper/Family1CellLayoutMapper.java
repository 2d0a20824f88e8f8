/*
 * Supplies the fixed lookup from style key strings to ComponentStyle.CellLayout values for family
 * 1, where each key is spelled exactly as the constant it selects. The table is filled once in the
 * constructor, and getMap hands out that same map afterwards, so callers read it through the
 * FamilyCellLayoutMapper interface.
 */
package com.calletro.genericapp.zapp.components.cell.mapper;

import android.support.v4.util.ArrayMap;

import com.calletro.genericapp.components.styles.ComponentStyle;

import java.util.Map;

public class Family1CellLayoutMapper implements FamilyCellLayoutMapper {
    /**
     * ArrayMap returns null from get for a key it lacks, so a key outside the eighteen entries
     * below resolves to no layout.
     */
    private final Map<String, ComponentStyle.CellLayout> mCellLayoutMap = new ArrayMap<>();

    public Family1CellLayoutMapper() {
        mCellLayoutMap.put("LIST_1", ComponentStyle.CellLayout.LIST_1);
        mCellLayoutMap.put("LIST_2", ComponentStyle.CellLayout.LIST_2);
        mCellLayoutMap.put("LIST_3", ComponentStyle.CellLayout.LIST_3);
        mCellLayoutMap.put("LIST_4", ComponentStyle.CellLayout.LIST_4);
        mCellLayoutMap.put("LIST_5", ComponentStyle.CellLayout.LIST_5);
        mCellLayoutMap.put("LIST_6", ComponentStyle.CellLayout.LIST_6);
        mCellLayoutMap.put("LIST_7", ComponentStyle.CellLayout.LIST_7);
        mCellLayoutMap.put("LIST_8", ComponentStyle.CellLayout.LIST_8);

        mCellLayoutMap.put("GRID_1", ComponentStyle.CellLayout.GRID_1);
        mCellLayoutMap.put("GRID_2", ComponentStyle.CellLayout.GRID_2);
        mCellLayoutMap.put("GRID_3", ComponentStyle.CellLayout.GRID_3);
        mCellLayoutMap.put("GRID_4", ComponentStyle.CellLayout.GRID_4);

        mCellLayoutMap.put("HERO_CELL_1", ComponentStyle.CellLayout.HERO_CELL_1);
        mCellLayoutMap.put("HERO_CELL_2", ComponentStyle.CellLayout.HERO_CELL_2);
        mCellLayoutMap.put("HERO_CELL_3", ComponentStyle.CellLayout.HERO_CELL_3);
        mCellLayoutMap.put("HERO_CELL_4", ComponentStyle.CellLayout.HERO_CELL_4);
        mCellLayoutMap.put("HERO_CELL_5", ComponentStyle.CellLayout.HERO_CELL_5);
        mCellLayoutMap.put("HERO_CELL_6", ComponentStyle.CellLayout.HERO_CELL_6);
    }

    @Override
    public Map<String, ComponentStyle.CellLayout> getMap() {
        // Returns the live map, not a copy, so a put by any caller changes the lookup for every
        // later caller of this instance.
        return mCellLayoutMap;
    }
}
