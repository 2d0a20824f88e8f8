package com.calletro.genericapp.utils;

import com.calletro.atom.helpers.MediaItemIdentifier;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.genericapp.components.model.ComponentHeaderMetaData;
import com.calletro.genericapp.components.model.ComponentMetaData;
import com.calletro.genericapp.contstants.GenericAppConstants.CellItemType;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.model.APBroadcaster;
import com.calletro.model.APCategory;
import com.calletro.model.APChannel;
import com.calletro.model.APCollection;
import com.calletro.model.APModel;
import com.calletro.model.APProgram;
import com.calletro.model.APVodItem;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns loaded models and atom feeds into the image holders that the component cells show. The
 * cell type and the data a click needs go into the holders' extensions.
 */
public class ImageHoldersUtil {

    public static ImageHolder createHeaderHolder(String title, ComponentHeaderMetaData header) {
        ImageHolder holder = new ImageHolder(null);
        holder.setTitle(title);
        holder.setExtension("cell type", CellItemType.HEADER.name());
        return holder;
    }

    public static ImageHolder createHeaderHolder(String title, APAtomFeed feed) {
        ImageHolder holder = new ImageHolder(null);
        holder.setTitle(title);
        holder.setExtension("cell type", CellItemType.HEADER.name());
        holder.setExtension("header data source type", ComponentMetaData.DataSourceType.ATOM_FEED.name());
        if (feed.getContent() != null) {
            holder.setExtension("atom content src key", feed.getContent().src);
        }
        return holder;
    }

    public static ImageHolder createCategoryHolder(APCategory category, ComponentMetaData metaData, String[] imageKeys) {
        return createModelHolder(category, metaData, imageKeys);
    }

    public static ArrayList<ImageHolder> createCategoryImageHolders(APCategory category, ComponentMetaData metaData, String[] imageKeys) {
        ArrayList<ImageHolder> holders = new ArrayList<>();
        if (category.getChildren() != null) {
            for (APCategory child : category.getChildren()) {
                holders.add(createModelHolder(child, metaData, imageKeys));
            }
        }
        if (category.getVod_items() != null) {
            for (APVodItem vodItem : category.getVod_items()) {
                holders.add(createModelHolder(vodItem, metaData, imageKeys));
            }
        }
        return holders;
    }

    public static ArrayList<ImageHolder> createCollectionImageHolders(APCollection collection, ComponentMetaData metaData, String[] imageKeys) {
        ArrayList<ImageHolder> holders = new ArrayList<>();
        List<APModel> results = collection.getResults();
        if (results != null) {
            for (APModel model : results) {
                holders.add(createModelHolder(model, metaData, imageKeys));
            }
        }
        return holders;
    }

    public static ArrayList<ImageHolder> createProgramsHolders(List<APProgram> programs, ComponentMetaData metaData, String[] imageKeys) {
        ArrayList<ImageHolder> holders = new ArrayList<>();
        if (programs != null) {
            for (APProgram program : programs) {
                ImageHolder holder = createModelHolder(program, metaData, imageKeys);
                holder.setExtension("program starts at", program.getStarts_at());
                holder.setExtension("program ends at", program.getEnds_at());
                holder.setExtension("program channel id", metaData.getDataSourceId());
                holders.add(holder);
            }
        }
        return holders;
    }

    public static ArrayList<ImageHolder> createAtomFeedImageHolders(APAtomFeed feed, ComponentMetaData metaData, String[] imageKeys) {
        ArrayList<ImageHolder> holders = new ArrayList<>();
        if (feed.getEntries() != null) {
            for (APAtomEntry entry : feed.getEntries()) {
                ImageHolder holder = createAtomHolder(entry, metaData, imageKeys, getAtomCellType(entry));
                holder.setExtension("atom_feed_name_key", feed.getTitle());
                holders.add(holder);
            }
        }
        return holders;
    }

    public static ArrayList<ImageHolder> createAtomFeedImageHolders(APAtomFeed feed, String[] imageKeys) {
        return createAtomFeedImageHolders(feed, null, imageKeys);
    }

    public static ImageHolder createAtomEntryImageHolder(APAtomFeed feed, ComponentMetaData metaData, String[] imageKeys) {
        ImageHolder holder = createAtomHolder(feed, metaData, imageKeys, CellItemType.ATOM_FEED);
        holder.setExtension("atom_feed_name_key", feed.getTitle());
        return holder;
    }

    private static ImageHolder createModelHolder(APModel model, ComponentMetaData metaData, String[] imageKeys) {
        ImageHolder holder = new ImageHolder(getImageUrl(model, metaData, imageKeys));
        holder.setImageId(model.getId());
        holder.setTitle(model.getName());
        holder.setExtension("cell type", getModelCellType(model).name());
        holder.setExtension("cell item id", model.getId());
        holder.setExtension("cell description", model.getDescription());
        holder.setExtension("cell_screen_id", model.getScreenId());
        holder.setExtension("category ui_tag", model.getUi_tag());
        holder.setExtension("generic cms color", model.getColor());
        if (model instanceof APVodItem) {
            holder.setExtension("cell free", String.valueOf(AppData.isVodItemFree((APVodItem) model)));
        }
        if (model instanceof APCategory) {
            APCategory category = (APCategory) model;
            if (category.isAtomCategory()) {
                holder.setExtension("atom content src key", category.getLink_url());
            } else if (category.getLink() != null) {
                holder.setExtension("cell link url type", category.getLink().getUrl());
                holder.setExtension("is_zoom_enabled", String.valueOf(category.getLink().isZoomEnabled()));
            } else if (StringUtil.isNotEmpty(category.getLink_url())) {
                holder.setExtension("cell link url type", category.getLink_url());
            }
        }
        return holder;
    }

    private static CellItemType getModelCellType(APModel model) {
        if (model instanceof APChannel) {
            return CellItemType.CHANNEL;
        } else if (model instanceof APVodItem) {
            return CellItemType.VOD;
        } else if (model instanceof APProgram) {
            return CellItemType.PROGRAM;
        } else if (model instanceof APCollection) {
            return CellItemType.COLLECTION;
        } else if (model instanceof APBroadcaster) {
            return CellItemType.BROADCASTER;
        } else if (model instanceof APCategory) {
            APCategory category = (APCategory) model;
            if (category.isAtomCategory()) {
                return CellItemType.ATOM_FEED;
            } else if (category.getLink() != null || StringUtil.isNotEmpty(category.getLink_url())) {
                return CellItemType.LINK;
            } else if (category.getNature() == APCategory.Natures.Show) {
                return CellItemType.SHOW;
            }
        }
        return CellItemType.SUBCATEGORY;
    }

    private static String getImageUrl(APModel model, ComponentMetaData metaData, String[] imageKeys) {
        List<String> keys = new ArrayList<>();
        if (metaData != null && metaData.getImageJsonKey() != null) {
            keys.add(metaData.getImageJsonKey());
        }
        if (imageKeys != null) {
            for (String key : imageKeys) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            String url = key == null ? null : model.getImage_json(key);
            if (StringUtil.isNotEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    private static ImageHolder createAtomHolder(APAtomEntry entry, ComponentMetaData metaData, String[] imageKeys, CellItemType type) {
        String url = null;
        List<String> keys = new ArrayList<>();
        if (metaData != null && metaData.getImageJsonKey() != null) {
            keys.add(metaData.getImageJsonKey());
        }
        if (imageKeys != null) {
            for (String key : imageKeys) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            if (url == null && key != null) {
                url = entry.getMediaUrl(new MediaItemIdentifier.Builder().setGroupType(APAtomEntry.MediaGroup.IMAGE_KEY).setKey(key).build());
            }
        }
        ImageHolder holder = new ImageHolder(url);
        holder.setImageId(entry.getId());
        holder.setTitle(entry.getTitle());
        holder.setExtension("cell type", type.name());
        holder.setExtension("cell item id", entry.getId());
        holder.setExtension("cell description", entry.getSummary());
        holder.setExtension("cell_atom_updated_date", entry.getUpdated());
        holder.setExtension("atom entry", SerializationUtils.toJson(entry));
        if (entry.getContent() != null) {
            holder.setExtension("atom content src key", entry.getContent().src);
        }
        return holder;
    }

    private static CellItemType getAtomCellType(APAtomEntry entry) {
        if (entry.getType() == null) {
            return CellItemType.ATOM_ARTICLE;
        }
        switch (entry.getType()) {
            case IMAGE_GALLERY:
                return CellItemType.ATOM_PHOTO_GALLERY;
            case VIDEO:
                return CellItemType.ATOM_VIDEO;
            case PLAYLIST:
                return CellItemType.ATOM_PLAYLIST;
            case LINK:
                return CellItemType.ATOM_LINK;
            case AUDIO:
                return CellItemType.ATOM_AUDIO;
            case CHANNEL:
                return CellItemType.ATOM_CHANNEL;
            case FEED:
            case CATEGORY:
                return CellItemType.ATOM_FEED;
            default:
                return CellItemType.ATOM_ARTICLE;
        }
    }
}
