package com.calletro.genericapp.components.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.genericapp.activities.base.GenericBaseFragmentActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.components.styles.ComponentStyle;
import com.calletro.genericapp.configuration.GenericAppConfigurationUtil;
import com.calletro.genericapp.contstants.GenericAppConstants.CellItemType;
import com.calletro.genericapp.utils.ColorUtil;
import com.calletro.genericapp.zapp.components.cell.icon.CellLayoutIconSetterMapper;
import com.calletro.genericapp.zapp.components.cell.icon.IconSetter;
import com.calletro.loader.image.ImageLoader;
import com.calletro.util.AppData;
import com.calletro.util.FavoritesClientUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Fills component cells from their image holders and sizes them by the component's aspect ratio
 * (cell height to screen width).
 */
public class ComponentsUtil {

    private static final String IMAGE_VIEW_NAME = "cell_image";

    public static class CellViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView programPlayButton;
        public ImageView nativeShareButton;
        public ImageView favoritesButton;
        public TextView durationTextView;
        public TextView broadcastDateTextView;
        public TextView primaryTextView;
        public TextView secondaryTextView;
        public TextView programTimeView;
        public View freeRibbonImage;
        public View lockedRibbonImage;
        public CellItemType cellType;

        public CellViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) find(itemView, IMAGE_VIEW_NAME);
            programPlayButton = (ImageView) find(itemView, "cell_play_button");
            nativeShareButton = (ImageView) find(itemView, "cell_share_button");
            favoritesButton = (ImageView) find(itemView, "cell_favorites_button");
            durationTextView = (TextView) find(itemView, "cell_duration");
            broadcastDateTextView = (TextView) find(itemView, "cell_broadcast_date");
            primaryTextView = (TextView) find(itemView, "cell_primary_text");
            secondaryTextView = (TextView) find(itemView, "cell_secondary_text");
            programTimeView = (TextView) find(itemView, "cell_program_time");
            freeRibbonImage = find(itemView, "cell_free_ribbon");
            lockedRibbonImage = find(itemView, "cell_locked_ribbon");
        }

        private static View find(View root, String name) {
            int id = OSUtil.getResourceId(name);
            return id == 0 ? null : root.findViewById(id);
        }
    }

    public static void populateCellData(ImageLoader.ImageHolder holder, View.OnClickListener clickListener, View cellView,
                                        boolean isTitleOnly, ComponentMetaData metaData, String targetScreen) {
        populateCellData(holder, clickListener, cellView, isTitleOnly, metaData, metaData.getComponentStyle().getCellLayout(), targetScreen);
    }

    /**
     * Writes the holder's title and description into the cell's text views and makes the cell
     * open its item, or call the given listener, when tapped.
     */
    public static void populateCellData(ImageLoader.ImageHolder holder, View.OnClickListener clickListener, View cellView,
                                        boolean isTitleOnly, ComponentMetaData metaData, ComponentStyle.CellLayout cellLayout,
                                        String targetScreen) {
        CellViewHolder viewHolder = new CellViewHolder(cellView);
        if (viewHolder.primaryTextView != null) {
            viewHolder.primaryTextView.setText(holder.getTitle());
        }
        if (viewHolder.secondaryTextView != null) {
            viewHolder.secondaryTextView.setText(isTitleOnly ? null : holder.getExtension("cell description"));
        }
        CellItemType type = getCellItemType(holder);
        if (type != null && cellLayout != null) {
            applyIcons(cellLayout, type, viewHolder);
        }
        cellView.setOnClickListener(clickListener != null ? clickListener
                : new CellClickListener(cellView.getContext(), cellView, holder, targetScreen));
    }

    public static String getImageViewName(ImageLoader.ImageHolder holder) {
        return IMAGE_VIEW_NAME;
    }

    public static int getImageViewId(ImageLoader.ImageHolder holder) {
        return OSUtil.getResourceId(getImageViewName(holder));
    }

    public static void loadScaledImage(Context context, ImageView imageView, ImageLoader.ImageHolder holder, String placeholder) {
        int placeholderId = StringUtil.isEmpty(placeholder) ? 0 : OSUtil.getDrawableResourceIdentifier(placeholder);
        String url = holder == null ? null : holder.getUrl();
        if (StringUtil.isEmpty(url)) {
            if (placeholderId != 0) {
                imageView.setImageResource(placeholderId);
            }
            return;
        }
        RequestCreator request = Picasso.with(context).load(url).fit().centerCrop();
        if (placeholderId != 0) {
            request.placeholder(placeholderId);
        }
        request.into(imageView);
    }

    public static void setComponentLayoutHeightSize(View view, float aspectRatio) {
        if (aspectRatio > 0) {
            ViewGroup.LayoutParams lp = layoutParams(view);
            lp.height = (int) (screenWidth(view) * aspectRatio);
            view.setLayoutParams(lp);
        }
    }

    public static void setComponentLayoutWidhtSize(View view, float aspectRatio) {
        if (aspectRatio > 0) {
            ViewGroup.LayoutParams lp = layoutParams(view);
            lp.width = (int) (screenWidth(view) * aspectRatio);
            view.setLayoutParams(lp);
        }
    }

    public static CellViewHolder createCellViewHolder(View cellView, ImageLoader.ImageHolder holder, CellItemType cellItemType) {
        CellViewHolder viewHolder = new CellViewHolder(cellView);
        viewHolder.cellType = cellItemType;
        return viewHolder;
    }

    /**
     * Fills a list cell: texts, image, the icons its cell layout shows for the item type, the
     * favourites button of a VOD item when the app has favourites, and the free or locked ribbon of
     * playable items.
     */
    public static void populateCellViewHolder(Context context, View cellView, ComponentMetaData metaData,
                                              ImageLoader.ImageHolder holder, CellViewHolder viewHolder, CellItemType cellItemType) {
        if (viewHolder.primaryTextView != null) {
            viewHolder.primaryTextView.setText(holder.getTitle());
        }
        if (viewHolder.secondaryTextView != null) {
            viewHolder.secondaryTextView.setText(holder.getExtension("cell description"));
        }
        if (viewHolder.imageView != null) {
            loadScaledImage(context, viewHolder.imageView, holder, metaData.getCellPlaceholder());
        }
        if (viewHolder.freeRibbonImage != null) {
            viewHolder.freeRibbonImage.setVisibility(View.GONE);
        }
        if (viewHolder.lockedRibbonImage != null) {
            viewHolder.lockedRibbonImage.setVisibility(View.GONE);
        }
        applyIcons(metaData.getComponentStyle().getCellLayout(), cellItemType, viewHolder);
        if (cellItemType == CellItemType.VOD && viewHolder.favoritesButton != null
                && (GenericAppConfigurationUtil.supportFavorites() || GenericAppConfigurationUtil.isZappFavoritesScreenPresents())) {
            final ImageLoader.ImageHolder favorite = holder;
            final ImageView favoritesButton = viewHolder.favoritesButton;
            favoritesButton.setSelected(FavoritesClientUtil.isInFavorites(holder.getImageId()));
            favoritesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    favoritesButton.setSelected(FavoritesClientUtil.toggleFavoriteState(favorite));
                }
            });
        }
        if (cellItemType == CellItemType.VOD || cellItemType == CellItemType.CHANNEL || cellItemType == CellItemType.PROGRAM) {
            boolean free = cellItemType == CellItemType.VOD ? Boolean.parseBoolean(holder.getExtension("cell free")) : AppData.isApplicationFree();
            View ribbon = free ? viewHolder.freeRibbonImage : viewHolder.lockedRibbonImage;
            if (ribbon != null) {
                ribbon.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setViewPaddingAndHeight(View view, ViewGroup parent, float aspectRatio, Rect padding) {
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        if (aspectRatio > 0) {
            int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : screenWidth(view);
            ViewGroup.LayoutParams lp = layoutParams(view);
            lp.height = (int) ((width - padding.left - padding.right) * aspectRatio) + padding.top + padding.bottom;
            view.setLayoutParams(lp);
        }
    }

    public static void setBackgroundImageFromResources(Context context, ComponentMetaData metaData, ImageView imageView) {
        if (imageView != null && StringUtil.isNotEmpty(metaData.getBackgroundImageKey())) {
            int id = OSUtil.getDrawableResourceIdentifier(metaData.getBackgroundImageKey());
            if (id != 0) {
                imageView.setImageResource(id);
            }
        }
    }

    public static void loadBackgroundImage(String url, ImageView imageView, ComponentMetaData metaData) {
        if (imageView != null && StringUtil.isNotEmpty(url)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    public static void setComponentBackgroundColor(Context context, ComponentMetaData metaData, String color, ImageView imageView) {
        if (imageView != null && StringUtil.isNotEmpty(color)) {
            imageView.setBackgroundColor(ColorUtil.getColorFromString(color));
        }
    }

    /**
     * Only inner screens take their title from the component; the root screen keeps the
     * navigation's title.
     */
    public static boolean shouldUpdateScreenTitle(GenericBaseFragmentActivity activity) {
        return activity != null && !activity.isTaskRoot();
    }

    private static void applyIcons(ComponentStyle.CellLayout cellLayout, CellItemType type, CellViewHolder viewHolder) {
        IconSetter iconSetter = CellLayoutIconSetterMapper.getInstance().getIconSetterByCellLayout(cellLayout);
        if (iconSetter != null) {
            iconSetter.apply(type, viewHolder);
        }
    }

    private static CellItemType getCellItemType(ImageLoader.ImageHolder holder) {
        try {
            return CellItemType.valueOf(holder.getExtension("cell type"));
        } catch (Exception e) {
            return null;
        }
    }

    private static ViewGroup.LayoutParams layoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null ? lp : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int screenWidth(View view) {
        return view.getResources().getDisplayMetrics().widthPixels;
    }
}
