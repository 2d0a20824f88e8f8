package com.calletro.loader.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;

import java.util.List;

/**
 * Adapter over image holders: each row is the mapper's layout, and its default image view shows
 * the holder's image (the placeholder drawable while it loads).
 */
public abstract class ImageBaseAdapter extends BaseAdapter {

    /**
     * The row layout (by name) and the id of its image view.
     */
    public static class Mapper {

        public String itemLayoutName;
        public int imageViewId;

        public Mapper(String itemLayoutName, int imageViewId) {
            this.itemLayoutName = itemLayoutName;
            this.imageViewId = imageViewId;
        }
    }

    protected Context mContext;
    protected LayoutInflater inflater;
    protected Mapper mIdMapper;
    private List<ImageHolder> imageHolders;
    private Drawable placeholder;

    public ImageBaseAdapter(Context context, List<ImageHolder> imageHolders, Mapper idMapper) {
        this(context, imageHolders, idMapper, null);
    }

    public ImageBaseAdapter(Context context, List<ImageHolder> imageHolders, Mapper idMapper, String placeholderDrawable) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mIdMapper = idMapper;
        this.imageHolders = imageHolders;
        if (!StringUtil.isEmpty(placeholderDrawable)) {
            placeholder = context.getResources().getDrawable(OSUtil.getDrawableResourceIdentifier(placeholderDrawable));
        }
    }

    public List<ImageHolder> getImageHolders() {
        return imageHolders;
    }

    public void setImageHolders(List<ImageHolder> imageHolders) {
        this.imageHolders = imageHolders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageHolders == null ? 0 : imageHolders.size();
    }

    @Override
    public Object getItem(int position) {
        return imageHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : inflater.inflate(OSUtil.getLayoutResourceIdentifier(mIdMapper.itemLayoutName), parent, false);
        ImageView imageView = (ImageView) view.findViewById(mIdMapper.imageViewId);
        ImageHolder holder = imageHolders.get(position);
        if (imageView != null) {
            imageView.setTag(holder.getImageId());
            if (holder.getDrawable() != null) {
                imageView.setImageDrawable(holder.getDrawable());
            } else {
                new ImageLoader(holder, new ImageLoaderListener(imageView, holder.getImageId(), holder, placeholder)).loadImages();
            }
        }
        return view;
    }
}
