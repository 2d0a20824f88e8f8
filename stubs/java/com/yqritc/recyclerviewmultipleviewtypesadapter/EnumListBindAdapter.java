/* Stand-in for the yqritc recyclerview-multiple-viewtypes-adapter library (not served): binders listed in the order of an enum's constants. */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class EnumListBindAdapter<E extends Enum<E>> extends DataBindAdapter {

    private final List<DataBinder> mBinderList = new ArrayList<>();

    @Override
    public int getItemCount() {
        int count = 0;
        for (DataBinder binder : mBinderList) {
            count += binder.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int type = 0; type < mBinderList.size(); type++) {
            position -= mBinderList.get(type).getItemCount();
            if (position < 0) {
                return type;
            }
        }
        throw new IllegalArgumentException("no binder for position");
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DataBinder> T getDataBinder(int viewType) {
        return (T) mBinderList.get(viewType);
    }

    public <T extends DataBinder> T getDataBinder(E e) {
        return getDataBinder(e.ordinal());
    }

    @Override
    public int getBinderPosition(int position) {
        for (DataBinder binder : mBinderList) {
            if (position < binder.getItemCount()) {
                return position;
            }
            position -= binder.getItemCount();
        }
        throw new IllegalArgumentException("no binder for position");
    }

    public void addAllBinder(DataBinder... dataSet) {
        mBinderList.addAll(Arrays.asList(dataSet));
    }
}
