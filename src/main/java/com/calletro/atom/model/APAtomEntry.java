package com.calletro.atom.model;

import com.calletro.atom.helpers.MediaItemIdentifier;
import com.calletro.model.APAtomPlaylistPlayable;
import com.calletro.model.APURLPlayable;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.calletro.util.APLogger;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Entry constructed from a Atom feed (only contained within a feed)
 *
 */
public class APAtomEntry implements Serializable {

    public static final String DURATION = "duration";
    public static final String ENTRY_COLOR = "color";

    protected Type type;

    public enum Type {
        ARTICLE("article"),
        IMAGE("image"),
        IMAGE_GALLERY("imageGallery"),
        VIDEO("video"),
        PLAYLIST("playlist"),
        LINK("link"),
        AUDIO("audio"),
        CHANNEL("channel"),
        PROGRAM("program"),
        FEED("feed"),
        CATEGORY("category")
        ;

        /**
         * Keys are stored upper-cased, so fromStr is case-insensitive: both "imagegallery" and
         * "IMAGEGALLERY" give IMAGE_GALLERY.
         */
        private static Map<String, Type> typesByValue = new HashMap<String, Type>();

        static {
            for (Type type : Type.values()) {
                typesByValue.put(type.value.toUpperCase(), type);
            }
        }

        private final String value;

        private Type(String value) {
            this.value = value;
        }

        /**
         * Unknown values return null. A null value throws NullPointerException.
         */
        public static Type fromStr(String value) {
            return typesByValue.get(value.toUpperCase());
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public static class Content implements Serializable {

        public String src;
        public String type;
        public String content;

    }

    private class Author implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    protected String id;
    protected String title;
    protected String summary;
    protected Author author;
    protected APAtomLink link;
    protected String published;
    protected String updated;
    protected String atomFeedName; // The atom feed from which this entry was derived
    protected Map<String, Object> extensions;
    protected String containerId; // the container id (from container model) that this entry was derived from
    protected Content content;
    /**
     * Starts non-null, so getAdvertisement() returns an object unless setAdvertisement(null) is
     * called.
     */
    protected APAtomEntryPlayable.Advertisement advertisement = new APAtomEntryPlayable.Advertisement();

    @SerializedName(value = "media_group")
    protected List<MediaGroup> mediaGroups;

    private static final String logTag = APAtomEntry.class.getSimpleName();

    /**
     * Lets loops run over possibly null lists without checks.
     */
    private static <T> List<T> nonNullList(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static class MediaItem implements Serializable {

        public static final String IMAGE_FORM_KEY = "image";
        public static final String AUDIO_FORM_KEY = "audio";
        public static final String VIDEO_FORM_KEY = "video";

        public static final String DEFAULT_LEGACY_SCALE = "large";

        public String src;
        public String form = IMAGE_FORM_KEY;
        public String scale;
        public String key;

        public void setScale(String scale) {
            this.scale = scale;
        }
    }

    public static class MediaGroup implements Serializable {
        public static final String IMAGE_KEY = "image";
        public static final String AUDIO_KEY = "audio";
        public static final String VIDEO_KEY = "video";

        public static final String THUMBNAIL_DEFAULT_KEY = "thumbnail";
        public static final String DETAILED_VIEW_DEFAULT_KEY = "detailed-view";


        public String type;

        @SerializedName(value = "media_item")
        public List<MediaItem> mediaItems;

        /**
         * Adds a single media item to the end of the media item list
         *
         * @param mediaItem The item to add
         */
        public void addMediaItem(MediaItem mediaItem) {
            if (this.mediaItems == null) {
                this.mediaItems = new ArrayList<>();
            }
            this.mediaItems.add(mediaItem);
        }

        /**
         * Retrieves medias in group which have scale property corresponds to the passed scale
         *
         * @param scale Media scale
         * @return corresponding media items list
         */
        public List<MediaItem> getMediaItemsFromGroup(String scale) {
            List<MediaItem> mediaItemList = new ArrayList<MediaItem>();
            // Requires non-null mediaItems and a non-null scale. Items with a null scale are
            // skipped.
            for (MediaItem mediaItem : mediaItems) {
                if (scale.equals(mediaItem.scale)) {
                    mediaItemList.add(mediaItem);
                }
            }
            return mediaItemList;
        }
    }

    /**
     * The default empty constructor
     */
    public APAtomEntry() {

    }

    public void addMediaGroup(MediaGroup mediaGroup) {
        if (mediaGroups == null) {
            mediaGroups = new ArrayList<>();
        }
        mediaGroups.add(mediaGroup);
    }

    public APAtomEntryPlayable.Advertisement getAdvertisement() {
        return advertisement;
    }

    public String getAtomFeedName() {
        return atomFeedName;
    }

    /**
     * No key or scale is set, so the fallback match returns the first audio-form item in the first
     * "audio" group.
     */
    public String getAudioMediaUrl() {
        MediaItemIdentifier.Builder builder = new MediaItemIdentifier.Builder();
        MediaItemIdentifier identifier = builder.setGroupType(MediaGroup.AUDIO_KEY).
                setForm(MediaItem.AUDIO_FORM_KEY).build();
        return getMediaUrl(identifier);
    }

    /**
     * Retrieves the author of this media item (if applicable, otherwise empty string)
     *
     * @return Author string
     */
    public String getAuthor() {
        if (author != null && StringUtil.isNotEmpty(author.getName())) {
            return author.getName();
        }
        return "";
    }

    /**
     * Return the container id of an atom entry
     * @return The containerId
     */
    public String getContainerId() {
        return containerId;
    }

    public Content getContent() {
        return content;
    }

    /**
     * Retrieves the detailed view url (if set)
     *
     * @param scale The image scale
     * @return The url if it exists
     */
    public String getDetailedViewUrl(String scale) {
        // No key is set, so matching is by image form and scale. A null scale accepts any image in
        // the group.
        MediaItemIdentifier mediaItemIdentifier =
                new MediaItemIdentifier.Builder()
                        .setGroupType(MediaGroup.DETAILED_VIEW_DEFAULT_KEY)
                        .setForm(MediaItem.IMAGE_FORM_KEY)
                        .setScale(scale)
                        .build();

        MediaItem mediaItem = findMediaItem(mediaItemIdentifier);
        return mediaItem != null ? mediaItem.src : null;
    }

    /**
     * Gets the extension param value or custom default value (mainly, for primitives)
     *
     * @param param        Extension param key
     * @param defaultValue Custom default value
     * @param cls          Extension param type class
     * @param <T>          Extension param type
     * @return Extension param value, custom default value can be returned if the param is missing or can't be cast
     */
    public <T> T getExtension(String param, T defaultValue, Class<T> cls) {
        ensureExtensions();

        try {
            // containsKey is checked rather than the value, so a key mapped to null returns null,
            // not defaultValue.
            if (extensions.containsKey(param)) {
                return cls.cast(extensions.get(param));
            }
        } catch (ClassCastException c) {
            APLogger.error(logTag, "Could not cast extension " + param + " to type " + cls.getSimpleName());
        } catch (Exception e) {
            APLogger.error(logTag, "Error while getting param:" + param + ", error: " + e.getMessage());
        }

        return defaultValue;
    }

    /**
     * Gets the extension param value
     *
     * @param param Extension param key
     * @param cls   Extension param type class
     * @param <T>   Extension param type
     * @return Extension param value, null can be returned if the param is missing
     */
    public <T> T getExtension(String param, Class<T> cls) {
        return getExtension(param, null, cls);
    }

    /**
     * Returns the extension map
     *
     * @return map of key-value extensions
     */
    public Map<String, Object> getExtensions() {
        return extensions;
    }

    public String getId() {
        return id;
    }

    /**
     * Only groups of type "image" are read. Item keys map to src, and a later item with the same
     * key overwrites an earlier one.
     */
    public String getImages_json() {
        Map<String, String> map = new HashMap<>();

        if (mediaGroups != null) {
            for (MediaGroup mediaGroup : mediaGroups) {
                if (MediaItem.IMAGE_FORM_KEY.equals(mediaGroup.type) && mediaGroup.mediaItems != null) {
                    for (MediaItem mediaItem : mediaGroup.mediaItems) {
                        map.put(mediaItem.key, mediaItem.src);
                    }
                }
            }
        }

        return SerializationUtils.toJson(map);
    }

    public APAtomLink getLink() {
        return link;
    }

    /**
     * Gets the playlist playable built from this Atom entry.
     *
     * @return The {@link Playable} associate with the Atom entry
     */
    public Playable getListPlayable() {
        return new APAtomPlaylistPlayable(this);
    }

    public List<MediaGroup> getMediaGroups() {
        return mediaGroups;
    }

    /**
     * Retrieves the media URL of the first item matching the identifier in the first media group
     * of the identifier's group type.
     *
     * @param mediaItemIdentifier The item to find the media with
     * @return The URL as a string
     */
    public String getMediaUrl(MediaItemIdentifier mediaItemIdentifier) {
        MediaItem mediaItem = findMediaItem(mediaItemIdentifier);
        return mediaItem != null ? mediaItem.src : null;
    }

    public Playable getPlayable() {
        APURLPlayable playable = new APAtomEntryPlayable(this);

        // Channel entries are always marked as live.
        if (getType() == Type.CHANNEL) {
            playable.setLive(true);
        }

        return playable;
    }

    /**
     * Gets the promotion name of AtomEntry if exists
     *
     * @return promotion name String or null
     */
    public String getPromotionName() {
        return getExtension("promotion_name", String.class);
    }

    public String getPublished() {
        return published;
    }

    public String getShareUrl() {
        APAtomLink link = getLink();
        // A link is treated as a share URL only when its rel is "alternate".
        return link != null && "alternate".equals(link.getRel()) ? link.getHref() : null;
    }

    /**
     * Looks for an image-form item with the "large" scale in the audio or video group.
     */
    public String getStreamImageUrl(boolean isAudio) {
        MediaItemIdentifier mediaItemIdentifier =
                new MediaItemIdentifier.Builder()
                        .setGroupType(isAudio ? MediaGroup.AUDIO_KEY : MediaGroup.VIDEO_KEY)
                        .setForm(MediaItem.IMAGE_FORM_KEY)
                        .setScale(MediaItem.DEFAULT_LEGACY_SCALE)
                        .build();
        return getMediaUrl(mediaItemIdentifier);
    }

    /**
     * Gets the sub_promotion_name of AtomEntry if exists
     *
     * @return sub_promotion_name String or null
     */
    public String getSubPromotionName() {
        return getExtension("sub_promotion_name", String.class);
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isAudio() {
        // An entry counts as audio when any audio media URL can be found.
        return StringUtil.isNotEmpty(getAudioMediaUrl());
    }

    public void setAdvertisement(APAtomEntryPlayable.Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    public void setAtomFeedName(String atomFeedName) {
        this.atomFeedName = atomFeedName;
    }

    public void setAuthor(String name) {
        if (author == null) {
            author = new Author();
        }

        author.setName(name);
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setExtension(String key, Object value) {
        ensureExtensions();

        extensions.put(key, value);
    }

    public void setExtensions(Map<String, Object> extensionsMap) {
        extensions = extensionsMap;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static PlayableType getAtomPlayableType(String str) {
        // A "youtube-id" content type maps to the youtube playable type
        PlayableType playableType = PlayableType.Default;

        if ("youtube-id".equals(str)) {
            playableType = PlayableType.getValue("youtube");
        }

        return playableType;
    }

    public void setLink(APAtomLink link) {
        this.link = link;
    }

    /**
     * Only the first group whose type matches is searched. The break stops there even when no item
     * in it matches, so later groups of the same type are never checked.
     */
    private MediaItem findMediaItem(MediaItemIdentifier mediaItemIdentifier) {
        List<MediaGroup> mediaGroups = nonNullList(this.mediaGroups);

        for (MediaGroup mediaGroup : mediaGroups) {
            // The identifier must have a group type, or this throws NullPointerException.
            if (mediaItemIdentifier.getGroupType().equals(mediaGroup.type)) {
                List<MediaItem> mediaItems = nonNullList(mediaGroup.mediaItems);

                for (MediaItem mediaItem : mediaItems) {
                    if (mediaItemIdentifier.matches(mediaItem)) {
                        return mediaItem;
                    }
                }

                break;
            }
        }

        return null;
    }

    public void setMediaGroups(List<MediaGroup> mediaGroups) {
        this.mediaGroups = mediaGroups;
    }

    /**
     * Sets the promotion name into entry
     *
     * @param promotionName Full promotion name
     */
    public void setPromotionName(String promotionName) {
        setExtension("promotion_name", promotionName);
    }

    public void setPublished(String published) {
        this.published = published;
    }

    /**
     * Sets the sub_promotion name into entry
     *
     * @param subPromotionName Sub promotion name
     */
    public void setSubPromotionName(String subPromotionName) {
        setExtension("sub_promotion_name", subPromotionName);
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unknown type strings leave the type null. A null string throws.
     */
    public void setType(String type) {
        this.type = Type.fromStr(type);
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    private void ensureExtensions() {
        if (this.extensions == null) {
            this.extensions = new HashMap<String, Object>();
        }
    }

    public static class APAtomEntryPlayable extends APURLPlayable {

        private APAtomEntry entry;

        public APAtomEntryPlayable() {

        }

        public APAtomEntryPlayable(APAtomEntry source) {
            // The source entry must have content, or this constructor throws.
            super(source.getContent().src, source.getTitle(), null, source.getId());
            entry = source;
        }

        @Override
        public Map<String, String> getAnalyticsParams() {
            Map<String, String> analyticsParams = super.getAnalyticsParams();

            analyticsParams.put("VOD Type", "ATOM");
            analyticsParams.put("ATOM Feed Name", getFeedName());

            return analyticsParams;
        }

        public APAtomEntry getEntry() {
            return entry;
        }

        /**
         * Used mostly for tracking which atom layout or source is being played based on the feed
         * from which it loaded.
         *
         * @return The feed name
         */
        public String getFeedName() {
            return entry.getAtomFeedName();
        }

        @Override
        public PlayableType getPlayableType() {
            // A content type of "youtube-id" gives the youtube playable type. Any other type gives
            // Default.
            return getAtomPlayableType(entry.getContent().type);
        }

        @Override
        public boolean isEqualToPlayable(Playable otherPlayable) {
            // Only another atom entry playable can be equal, even when a plain URL playable has
            // the same fields.
            return otherPlayable instanceof APAtomEntryPlayable && super.isEqualToPlayable(otherPlayable);
        }

        public static class Advertisement implements Serializable {

            protected BannerAdvertisement banner;
            protected InterstitialAdvertisement interstitial;

            /**
             * Creates both ad units together, so after any setter both objects exist, though their
             * other ids may still be null.
             */
            private void resetAdUnits() {
                if (banner == null) {
                    banner = new BannerAdvertisement();
                }
                if (interstitial == null) {
                    interstitial = new InterstitialAdvertisement();
                }
            }

            public String getBannerUnitId() {
                // Returns the tablet or smartphone id depending on the device, or null when no
                // banner has been set.
                return banner != null ? OSUtil.isTablet() ? banner.getTabletAdUnitId() : banner.getSmartPhoneAdUnitId() : null;
            }

            public String getInterstitialUnitId() {
                // Same rule as the banner: the id follows the device type, and null means no
                // interstitial has been set.
                return interstitial != null ? OSUtil.isTablet() ? interstitial.getTabletAdUnitId() : interstitial.getSmartPhoneAdUnitId() : null;
            }

            /**
             * Sets the banner unit id for smartphones
             *
             * @param smartPhoneBannerUnitId banner unit id for smartphone devices
             */
            public void setSmartPhoneBannerUnitId(String smartPhoneBannerUnitId) {
                resetAdUnits();
                banner.setSmartPhoneAdUnitId(smartPhoneBannerUnitId);
            }

            /**
             * Sets the interstitial unit id for smartphones
             *
             * @param smartPhoneInterstitialUnitId interstitial unit id for smartphone devices
             */
            public void setSmartPhoneInterstitialUnitId(String smartPhoneInterstitialUnitId) {
                resetAdUnits();
                interstitial.setSmartPhoneAdUnitId(smartPhoneInterstitialUnitId);
            }

            /**
             * Sets the banner unit id for tablets
             *
             * @param tabletBannerUnitId banner unit id for tablet devices
             */
            public void setTabletBannerUnitId(String tabletBannerUnitId) {
                resetAdUnits();
                banner.setTabletAdUnitId(tabletBannerUnitId);
            }

            /**
             * Sets the interstitial unit id for tablets
             *
             * @param tabletInterstitialUnitId interstitial unit id for tablet devices
             */
            public void setTabletInterstitialUnitId(String tabletInterstitialUnitId) {
                resetAdUnits();
                interstitial.setTabletAdUnitId(tabletInterstitialUnitId);
            }
        }

        public static class BannerAdvertisement implements Serializable {

            protected String android_tablet_adUnit;
            protected String android_smartPhone_adUnit;

            public String getSmartPhoneAdUnitId() {
                return android_smartPhone_adUnit;
            }

            public String getTabletAdUnitId() {
                return android_tablet_adUnit;
            }

            public void setSmartPhoneAdUnitId(String smartPhoneBannerUnitId) {
                android_smartPhone_adUnit = smartPhoneBannerUnitId;
            }

            public void setTabletAdUnitId(String tabletAdUnitId) {
                android_tablet_adUnit = tabletAdUnitId;
            }
        }

        public static class InterstitialAdvertisement implements Serializable {

            protected String android_tablet_adUnit;
            protected String android_smartPhone_adUnit;

            public String getSmartPhoneAdUnitId() {
                return android_smartPhone_adUnit;
            }

            public String getTabletAdUnitId() {
                return android_tablet_adUnit;
            }

            public void setSmartPhoneAdUnitId(String smartPhoneAdUnitId) {
                android_smartPhone_adUnit = smartPhoneAdUnitId;
            }

            public void setTabletAdUnitId(String tabletAdUnitId) {
                android_tablet_adUnit = tabletAdUnitId;
            }
        }
    }
}
