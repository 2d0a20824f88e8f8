package com.calletro.genericapp.zapp.components.cell.mapper;

import com.calletro.genericapp.components.styles.ComponentStyle;

import java.util.Map;

public interface FamilyCellLayoutMapper {
    Map<String, ComponentStyle.CellLayout> getMap();
}
