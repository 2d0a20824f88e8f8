package com.calletro.genericapp.zapp.components.cell.icon;

import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;

public interface IconSetter {
    void apply(GenericAppConstants.CellItemType type, ComponentsUtil.CellViewHolder viewHolder);
}
