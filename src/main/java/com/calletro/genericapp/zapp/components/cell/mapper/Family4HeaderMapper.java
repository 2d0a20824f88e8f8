/*
 * Resolves the single header key defined on FamilyHeaderMapper, HEADER_1, to the
 * LAYOUT_04_HEADER_01 header layout; any other key gets null from the map, which getMap returns
 * uncopied.
 */
package com.calletro.genericapp.zapp.components.cell.mapper;

import android.support.v4.util.ArrayMap;

import com.calletro.genericapp.components.styles.HeaderStyle;

import java.util.Map;

public class Family4HeaderMapper implements FamilyHeaderMapper {
    private final Map<String, HeaderStyle.LayoutType> mHeaderMap = new ArrayMap<>();

    public Family4HeaderMapper() {
        mHeaderMap.put(KEY_HEADER_1, HeaderStyle.LayoutType.LAYOUT_04_HEADER_01);
    }

    @Override
    public Map<String, HeaderStyle.LayoutType> getMap() {
        return mHeaderMap;
    }

}
