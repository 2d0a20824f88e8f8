/*
 * Contract for per-family lookups from header key strings to HeaderStyle layout types.
 */
package com.calletro.genericapp.zapp.components.cell.mapper;

import com.calletro.genericapp.components.styles.HeaderStyle;

import java.util.Map;

public interface FamilyHeaderMapper {
    String KEY_HEADER_1 = "HEADER_1";

    Map<String, HeaderStyle.LayoutType> getMap();
}
