/*
 * Base RecyclerView adapter that binds cells from a list of image holders. Subclasses map an
 * adapter position to a list index through calcPosition. Each bind fills the cell's data, then
 * loads a scaled image into the cell's image view.
 */
package com.calletro.genericapp.components.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.utils.ComponentsUtil;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.loader.image.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class RecyclerBaseAdapter<T extends ComponentsUtil.CellViewHolder> extends RecyclerView.Adapter<ComponentsUtil.CellViewHolder> {

    protected List<ImageLoader.ImageHolder> holdersList;
    /**
     * Held weakly so the adapter does not keep the context alive; image loading is skipped once it
     * is gone.
     */
    protected WeakReference<Context> context;
    protected ComponentMetaData metadata;

    public RecyclerBaseAdapter(Context context, ComponentMetaData metadata, List<ImageLoader.ImageHolder> holdersList) {
        this.holdersList = holdersList;
        this.metadata = metadata;
        this.context = new WeakReference<>(context);
    }

    @Override
    public int getItemViewType(int position) {
        int rv = 0;
        int index = calcPosition(position);

        // Any failure, such as a missing or unknown cell type name or an index outside the list,
        // falls back to view type 0.
        try {
            rv = GenericAppConstants.CellItemType.valueOf(holdersList.get(index).getExtension("cell type")).ordinal();
        } catch (Exception e) {
            // Do nothing.
        }
        return rv;
    }

    @Override
    public void onBindViewHolder(ComponentsUtil.CellViewHolder holder, int position) {
        int index = calcPosition(position);
        ImageLoader.ImageHolder holderData = holdersList.get(index);
        ComponentsUtil.populateCellData(holdersList.get(index), null, holder.itemView, false, metadata, metadata.getTargetScreen());
        // The image view lookup is cached on the holder, so it runs once per recycled view.
        if(holder.imageView == null){
            holder.imageView = (ImageView) holder.itemView.findViewById(ComponentsUtil.getImageViewId(holderData));
        }
        if(holder.imageView != null && context.get() != null) {
            // Cleared first so a recycled view does not show the previous cell's image while the
            // new one loads.
            holder.imageView.setImageDrawable(null);
            ComponentsUtil.loadScaledImage(context.get(), holder.imageView, holderData, metadata.getCellPlaceholder());
        }
    }

    protected abstract int calcPosition(int position);

}
