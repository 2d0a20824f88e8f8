package com.calletro.genericapp.components.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.genericapp.activities.GenericSetActivity;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.contstants.GenericAppConstants;
import com.calletro.genericapp.podcast.data.MediaItem;
import com.calletro.genericapp.podcast.manager.TrackManager;
import com.calletro.genericapp.utils.GenericFragmentUtil;
import com.calletro.loader.image.ImageLoader;
import com.calletro.model.APBroadcaster;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectorInterface;
import com.calletro.plugin_manager.broadcastersmanager.BroadcasterSelectorManager;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.serialization.SerializationUtils;

/**
 * Opens what a cell stands for: a category, show, collection or feed opens its screen (the target
 * screen, else the cell's own screen id, else the generic set its ui_tag or cell type names), a VOD,
 * channel or program plays as the URL scheme plays it, a link opens its URL, a photo gallery or
 * article entry opens its screen, an audio, video or playlist entry plays and a broadcaster becomes
 * the app's broadcaster.
 */
public class CellClickListener implements View.OnClickListener {

    private final Context context;
    private final View cellView;
    private final ImageLoader.ImageHolder holder;
    private final String targetScreen;

    public CellClickListener(Context context, View cellView, ImageLoader.ImageHolder holder, String targetScreen) {
        this.context = context;
        this.cellView = cellView;
        this.holder = holder;
        this.targetScreen = targetScreen;
    }

    @Override
    public void onClick(View v) {
        if (holder == null || holder.getExtension("cell type") == null) {
            return;
        }
        String cellType = holder.getExtension("cell type");
        if (GenericAppConstants.CellItemType.LINK.name().equals(cellType) || GenericAppConstants.CellItemType.ATOM_LINK.name().equals(cellType)) {
            String url = holder.getExtension("cell link url type");
            if (StringUtil.isNotEmpty(url)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        if (GenericAppConstants.CellItemType.ATOM_PHOTO_GALLERY.name().equals(cellType) || GenericAppConstants.CellItemType.ATOM_ARTICLE.name().equals(cellType)
                || GenericAppConstants.CellItemType.ATOM_AUDIO.name().equals(cellType) || GenericAppConstants.CellItemType.ATOM_VIDEO.name().equals(cellType)
                || GenericAppConstants.CellItemType.ATOM_CHANNEL.name().equals(cellType) || GenericAppConstants.CellItemType.ATOM_PLAYLIST.name().equals(cellType)) {
            APAtomEntry entry = SerializationUtils.fromJson(holder.getExtension("atom entry"), APAtomEntry.class);
            if (entry != null && entry.getType() == APAtomEntry.Type.AUDIO) {
                TrackManager.getSharedInstance().addTrack(new MediaItem(entry.getTitle(), entry.getAudioMediaUrl()));
            } else if (entry != null && GenericAppConstants.CellItemType.ATOM_PLAYLIST.name().equals(cellType)) {
                VideoAdsUtil.launchPlayerActivity(context, entry.getListPlayable());
            } else if (entry != null && (GenericAppConstants.CellItemType.ATOM_VIDEO.name().equals(cellType) || GenericAppConstants.CellItemType.ATOM_CHANNEL.name().equals(cellType))) {
                VideoAdsUtil.launchPlayerActivity(context, entry.getPlayable());
            } else if (entry != null) {
                GenericSetActivity.launchAtomEntry(context, entry, holder.getExtension("atom_feed_name_key"));
            }
            return;
        }
        if (GenericAppConstants.CellItemType.BROADCASTER.name().equals(cellType)) {
            // Selected as GenericApplication.handleAccountLoaded selects one.
            APBroadcaster broadcaster = AppData.getBroadcaster(holder.getExtension("cell item id"));
            BroadcasterSelectorInterface selector = BroadcasterSelectorManager.getInstance().getBroadcasterSelector();
            if (selector != null) {
                selector.setCachedBroadcaster(broadcaster);
            }
            AppData.setProperty("broadcasterId", broadcaster.getId());
            return;
        }
        if (GenericAppConstants.CellItemType.VOD.name().equals(cellType) || GenericAppConstants.CellItemType.CHANNEL.name().equals(cellType)
                || GenericAppConstants.CellItemType.PROGRAM.name().equals(cellType)) {
            // Played as the vod and channel URL-scheme actions play it (a program plays its channel).
            UrlSchemeUtil.UrlScheme urlScheme = new UrlSchemeUtil.UrlScheme();
            urlScheme.itemType = GenericAppConstants.CellItemType.VOD.name().equals(cellType) ? UrlSchemeUtil.UrlScheme.ItemType.Vod : UrlSchemeUtil.UrlScheme.ItemType.Channel;
            urlScheme.itemId = holder.getExtension(GenericAppConstants.CellItemType.PROGRAM.name().equals(cellType) ? "program channel id" : "cell item id");
            APDynamicConfiguration.getUrlSchemePolicy().launchPlayer(context, urlScheme, false);
            return;
        }
        ComponentMetaData.DataSourceType sourceType = null;
        if (GenericAppConstants.CellItemType.SUBCATEGORY.name().equals(cellType) || GenericAppConstants.CellItemType.SHOW.name().equals(cellType)
                || GenericAppConstants.CellItemType.TLC.name().equals(cellType)) {
            sourceType = ComponentMetaData.DataSourceType.CATEGORY;
        } else if (GenericAppConstants.CellItemType.COLLECTION.name().equals(cellType)) {
            sourceType = ComponentMetaData.DataSourceType.COLLECTION;
        } else if (GenericAppConstants.CellItemType.ATOM_FEED.name().equals(cellType)) {
            sourceType = ComponentMetaData.DataSourceType.ATOM_FEED;
        }
        if (sourceType == null) {
            APLogger.info("CellClickListener", "No screen for cell type " + cellType);
            return;
        }
        String screenId = StringUtil.isNotEmpty(targetScreen) ? targetScreen : holder.getExtension("cell_screen_id");
        String id = sourceType == ComponentMetaData.DataSourceType.ATOM_FEED ? holder.getExtension("atom content src key") : holder.getExtension("cell item id");
        GenericFragmentUtil.DataSourceHolder dataSourceHolder = new GenericFragmentUtil.DataSourceHolder(sourceType.name(), id, "", holder.getTitle());
        dataSourceHolder.setShouldPrioritize(true);
        String screen = sourceType == ComponentMetaData.DataSourceType.COLLECTION ? "collection" : sourceType == ComponentMetaData.DataSourceType.ATOM_FEED ? "atom"
                : GenericAppConstants.CellItemType.SHOW.name().equals(cellType) ? "show" : "category";
        GenericSetActivity.launchGenericSetActivityWithScreenId(context, dataSourceHolder, screenId, holder.getTitle(),
                holder.getExtension("category ui_tag"), screen, null);
    }
}
