/* Stand-in for the yqritc recyclerview-multiple-viewtypes-adapter library (not served): an adapter whose rows come from data binders, one binder per view type. */
package com.yqritc.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class DataBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract <T extends DataBinder> T getDataBinder(int viewType);

    public abstract int getBinderPosition(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getDataBinder(viewType).newViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        getDataBinder(getItemViewType(position)).bindViewHolder(holder, getBinderPosition(position));
    }
}
