/* Stand-in for the yqritc recyclerview-multiple-viewtypes-adapter library (not served): the rows of one view type. */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class DataBinder<T extends RecyclerView.ViewHolder> {

    private final DataBindAdapter mDataBindAdapter;

    public DataBinder(DataBindAdapter dataBindAdapter) {
        mDataBindAdapter = dataBindAdapter;
    }

    public abstract T newViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, int position);

    public abstract int getItemCount();

    public final void notifyBinderDataSetChanged() {
        mDataBindAdapter.notifyDataSetChanged();
    }
}
