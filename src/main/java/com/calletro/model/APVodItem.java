/*
 * Holds one video-on-demand item as flat string fields with getters and setters, on top of the id,
 * show name, images JSON, voucher template ids and category data it inherits. The same data is
 * exposed a second time through the Playable methods, so a player reads title, summary,
 * stream_url, preroll_url, splash_url and epg_url under its own names. getAnalyticsParams flattens
 * the data into a label map. Name and description are aliases: getName and setName go through
 * title, getDescription and setDescription through summary. Image URLs are not stored as fields
 * but looked up by key in the inherited images JSON.
 */
package com.calletro.model;

import com.calletro.model.interfaces.Collectable;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class APVodItem extends APModel implements Collectable, Playable,
		Serializable {

	/**
	 * Builds a fresh map of display labels to values on every call. Item Name comes from getName,
	 * so it is the title. An empty external id or source file becomes "N/A", while the other
	 * fields pass through as they are, null included. Free/Paid is decided by
	 * AppData.isVodItemFree, not by the free field that isFree reads.
	 */
	@Override
	public Map<String, String> getAnalyticsParams() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("VOD Type", "Calletro Model");
		map.put("Item Name", getName());
		map.put("Item ID", getId());
		map.put("Season Name", getSeason_name());
		map.put("Show Name", getShow_name());
		map.put("360 Video", is360Video() ? "Yes" : "No");
		map.put(
				"External Vod ID",
				StringUtil.isEmpty(getExternal_id()) ? "N/A"
						: getExternal_id());
		map.put(
				"Source File",
				StringUtil.isEmpty(getSource_file_name()) ? "N/A"
						: getSource_file_name());
		// A missing top-level category object puts a null value under the key rather than leaving
		// the key out, which HashMap accepts.
		map.put("TLC Name", top_level_category != null ? top_level_category.getName() : null);
		map.put("Show ID", getShow_category_id());
		map.put("Free/Paid", AppData.isVodItemFree(this) ? "Free" : "Paid");

		return map;
	}

	/**
	 * Every attribute except the two boolean flags is kept as a raw string, including free,
	 * duration, order_date and the coordinates; for free, isFree is the only parsing shown.
	 */
	protected String category_id;
	protected String order_date;
	protected String title;
	protected String summary;
	protected String external_id;
	protected String splash_url;
	protected String preroll_url;
	protected String thumbnail_url;
	protected String thumbnail238_url;
	protected String show_category_id;
	protected String free;
	protected String season_name;
	protected String duration;
	protected String epg_url;
	protected String stream_url;
	protected String external_link;
	protected String latitude;
	protected String longtitude;
	protected String hqme;
	protected String promotion_name;
	protected String sub_promotion_name;
	protected String season_category_id;
	protected String broadcaster_id;
	protected String top_level_category_id;
	protected String source_file_name;
	protected String external_auth_enable;
	protected String facebook_object_id;
	/**
	 * Read only through is360Video, which picks the 360 player type and the "360 Video" analytics
	 * value.
	 */
	protected boolean video_360;
    protected boolean hasOfflineContent;
	/**
	 * Returns the category ID that the vod belongs to
	 */
	public String getCategory_id() {
		return category_id;
	}

	public String getDuration() {
		return this.duration;
	}

	public String getEpg_url() {
		return epg_url;
	}

	public String getExternal_id() {
		return external_id;
	}

	public String getExternal_link() {
		return external_link;
	}

	public String getFacebook_object_id() {
		return facebook_object_id;
	}

	/**
	 * @return the Free value
	 */
	public String getFree() {
		return this.free;
	}

	public String getHqme() {
		return hqme;
	}

	/**
	 * The four thumbnail getters delegate to the inherited getImage_json with a fixed key, so
	 * their result on a missing key is whatever that helper returns.
	 */
	public String getLarge_thumb() {
		return getImage_json("large_thumb");
	}

	public String getLarge_thumbnail() {
		return getImage_json("large_thumbnail");
	}

	/**
	 * Parses images_json anew on each call and reads the key directly instead of going through
	 * getImage_json. A value that is not a string also lands in the catch, since the cast throws
	 * ClassCastException.
	 */
	public String getLarge_thumbnail_promoted() {
		String large_thumb = "";
		try {
			JSONObject js = new JSONObject(images_json);
			large_thumb = (String) js.get("large_thumbnail_promoted");
		} catch (Exception ex) {
			// missing or malformed images JSON yields an empty string
		}
		return large_thumb;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public String getOrder_date() {
		return this.order_date;
	}

	public String getPreroll_url() {
		return preroll_url;
	}

	public String getSeason_category_id() {
		return season_category_id;
	}

	public String getSeason_name() {
		return season_name;
	}

	public String getShow_category_id() {
		return show_category_id;
	}

	public String getSmall_thumb() {
		return getImage_json("small_thumb");
	}

	public String getSmall_thumbnail() {
		return getImage_json("small_thumbnail");
	}

	public String getSource_file_name() {
		return source_file_name;
	}

	public String getSplash_url() {
		return splash_url;
	}

	public String getStream_url() {
		return stream_url;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumbnail238_url() {
		return thumbnail238_url;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Returns True if the Free value is true.
	 */
	public boolean isFree() {
		return Boolean.parseBoolean(free);
	}

	/**
	 * @param category_id
	 *            the category ID to set
	 */
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setEpg_url(String epg_url) {
		this.epg_url = epg_url;
	}

	public void setExternal_id(String external_id) {
		this.external_id = external_id;
	}

	public void setExternal_link(String external_link) {
		this.external_link = external_link;
	}

	public void setFacebook_object_id(String facebook_object_id) {
		this.facebook_object_id = facebook_object_id;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public void setHqme(String hqme) {
		this.hqme = hqme;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public void setPreroll_url(String preroll_url) {
		this.preroll_url = preroll_url;
	}

	public void setSeason_category_id(String season_category_id) {
		this.season_category_id = season_category_id;
	}

	public void setSeason_name(String season_name) {
		this.season_name = season_name;
	}

	public void setShow_category_id(String show_category_id) {
		this.show_category_id = show_category_id;
	}

	public void setSource_file_name(String source_file_name) {
		this.source_file_name = source_file_name;
	}

	public void setSplash_url(String splash_url) {
		this.splash_url = splash_url;
	}

	public void setStream_url(String stream_url) {
		this.stream_url = stream_url;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setThumbnail238_url(String thumbnail238_url) {
		this.thumbnail238_url = thumbnail238_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Mixes this class's fields with inherited ones (voucher template ids, show_name,
	 * images_json). Promotion names, source file name, top-level category id, external auth value,
	 * offline flag and the 360 flag are not printed.
	 */
	@Override
	public String toString() {
		return "APVodItem [thumbnail_url=" + thumbnail_url
				+ ", show_voucher_template_id=" + show_voucher_template_id
				+ ", summary=" + summary + ", duration=" + duration
				+ ", category_id=" + category_id + ", thumbnail238_url="
				+ thumbnail238_url + ", item_voucher_template_id="
				+ item_voucher_template_id + ", splash_url=" + splash_url
				+ ", free=" + free + ", title=" + title + ", show_name="
				+ show_name + ", external_id=" + external_id
				+ ", show_category_id=" + show_category_id + ", season_name="
				+ season_name + ", images_json=" + images_json
				+ ", external_link=" + external_link + ", latitude=" + latitude
				+ ", season_category_id=" + season_category_id + ", hqme="
				+ hqme + ", order_date=" + order_date + ", broadcaster_id="
				+ broadcaster_id + ", preroll_url=" + preroll_url
				+ ", season_voucher_template_id=" + season_voucher_template_id
				+ ", longtitude=" + longtitude + ", stream_url=" + stream_url
				+ ", epg_url=" + epg_url + "]";
	}

	/**
	 * Returns the model's title.
	 */
	@Override
	public String getName() {
		return getTitle();
	}

	@Override
	public boolean isList() {
		return false;
	}

	public APVodItem() {
	}

	public APVodItem(String itemId, String itemName, String showName) {
		this(itemId, itemName, showName, null);
	}

	/**
	 * Chains through the setters, so itemName is stored in title via setName. The three-argument
	 * form passes null here, leaving external_id null.
	 */
	public APVodItem(String itemId, String itemName, String showName, String external_vod_id) {
		this();
		setId(itemId);
		setName(itemName);
		setShow_name(showName);
		setExternal_id(external_vod_id);
	}

	/**
	 * Sets the title
	 */
	@Override
	public void setName(String name) {
		setTitle(name);
	}

	/**
	 * @param broadcaster_id
	 *            the broadcaster_id to set
	 */
	public void setBroadcaster_id(String broadcaster_id) {
		this.broadcaster_id = broadcaster_id;
	}

	/**
	 * @return the broadcaster_id
	 */
	public String getBroadcaster_id() {
		return broadcaster_id;
	}

    public String getExternalAuthEnable() {
        return external_auth_enable;
    }

    public void setExternalAuthEnable(String external_auth_enable) {
        this.external_auth_enable = external_auth_enable;
    }

	@Override
	public String getPublicPageURL() {
		return getPublicPageUrl(getId(), false);
	}

	@Override
	public String getFacebookObjectID() {
		return getFacebook_object_id();
	}

	@Override
	public String getPromotionName() {
		return promotion_name;
	}

	@Override
	public void setPromotionName(String promotionName) {
		this.promotion_name = promotionName;
	}

	@Override
	public String getSubPromotionName() {
		return sub_promotion_name;
	}

	@Override
	public void setSubPromotionName(String subPromotionName) {
		this.sub_promotion_name = subPromotionName;
	}

	public String getTopLevelCategoryId() {
		return top_level_category_id;
	}

	public void setTopLevelCategoryId(String id) {
		this.top_level_category_id = id;
	}

	public boolean is360Video() {
		return video_360;
	}

	@Override
	public void setDescription(String description) {
		setSummary(description);

	}

	@Override
	public String getDescription() {
		return getSummary();
	}

    public boolean isHasOfflineContent() {
        return hasOfflineContent;
    }

    public void setHasOfflineContent(boolean hasOfflineContent) {
        this.hasOfflineContent = hasOfflineContent;
    }

    @Override
	public boolean isLive() {
		return false;
	}

	/**
	 * The Playable URLs map onto stored fields: preroll video to preroll_url, preroll splash to
	 * splash_url, overlay to epg_url, and content video to stream_url.
	 */
	@Override
	public String getPrerollVideoURL() {
		return getPreroll_url();
	}

	@Override
	public String getPrerollSplashURL() {
		return getSplash_url();
	}

	@Override
	public String getOverlayURL() {
		return getEpg_url();
	}

	/**
	 * Returns true for every item, whatever its fields hold.
	 */
	@Override
	public boolean isCaptureMomentEnabled() {
		return true;
	}

	@Override
	public String getPlayableName() {
		return getTitle();
	}

	@Override
	public String getPlayableDescription() {
		return getDescription();
	}

	@Override
	public String getContentVideoURL() {
		return getStream_url();
	}

	/**
	 * Chooses the player type from the 360 flag alone.
	 */
	@Override
	public PlayableType getPlayableType() {
		return is360Video() ? PlayableType.Video_360 : PlayableType.Default;
	}

	/**
	 * Prefers the external id when StringUtil.isNotEmpty accepts it and otherwise uses the item
	 * id. For example, external_id "ext-7" with id "42" yields "ext-7", while an empty external_id
	 * yields "42".
	 */
	@Override
	public String getPlayableId() {
		return StringUtil.isNotEmpty(external_id) ? external_id : getId();
	}

	/**
	 * Equality is judged by the inherited id, not by getPlayableId, so two items with the same id
	 * but different external ids match. Any Playable that is not an APVodItem, or whose id
	 * StringUtil.isEmpty rejects, gives false.
	 */
	@Override
	public boolean isEqualToPlayable(Playable playableItem) {

		boolean result = false;

		if (playableItem instanceof APVodItem) {
			String playableId = ((APModel)playableItem).getId();
			if (!StringUtil.isEmpty(playableId) && playableId.equals(getId())) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Returns null for every item.
	 */
	public String getPlayListUrl() {
		return null;
	}

	/**
	 * Returns the inherited external_policy field, typed only as Object.
	 */
	@Override
	public Object getExternalPolicy() {
		return external_policy;
	}
}
