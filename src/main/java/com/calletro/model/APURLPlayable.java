/*
 * Wraps a plain content URL as a Playable, carrying name, description, an optional id and extra
 * analytics parameters. Every constructor leads to the five-argument one, leaving omitted values
 * null. Live, list, overlay URL and type are set afterwards through setters. The preroll, public
 * page, external policy and Facebook getters return null, and moment capture is off.
 */
package com.calletro.model;

import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.plugin_manager.playersmanager.internal.PlayableType;
import com.calletro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class APURLPlayable implements Playable {

	public static final String URLPLAYABLE_ITEM_LINK = "Item Link";
	public static final String URLPLAYABLE_ITEM_NAME = "Item Name";
	
	protected String contentUrl;
	protected String description;
	protected String id;
	protected boolean isList;
	protected boolean isLive = false;
	protected String itemName;
	// Extra parameters added to the playable's analytics params
	Map<String, String> extraAnalyticsParams;
	private String overlayURL;

	/**
	 * Package-private, and stays PlayableType.Default until setType changes it.
	 */
	PlayableType type = PlayableType.Default;
	
	public APURLPlayable() {
		this(null, null, null);
	}

	public APURLPlayable(String url, String name, String description) {
		this(url, name, description, null, null);
	}

	public APURLPlayable(String url, String name, String description, String id) {
		this(url, name, description, null, id);
	}

	public APURLPlayable(String url, String name, String description,
			Map<String, String> extraAnalyticsParams) {

		this(url, name, description, extraAnalyticsParams, null);
	}

	/**
	 * Constructor for the URL Playable class
	 * 
	 * @param url
	 *            Url to the stream file playable as stream
	 * @param name
	 *            Playable name
	 * @param description
	 *            Playable description, if any
	 * @param ExtraAnalyticsParams
	 *            Some extra analytics params
	 * @param id
	 *            ID of APURLPlayable.
	 */
	public APURLPlayable(String url, String name, String description,
			Map<String, String> ExtraAnalyticsParams, String id) {
		this.contentUrl = url;
		this.itemName = name;
		this.description = description;
		// The map is stored by reference, so later changes to it show up in getAnalyticsParams.
		this.extraAnalyticsParams = ExtraAnalyticsParams;
		this.id = id;
	}

	@Override
	public Map<String, String> getAnalyticsParams() {
		// Builds a new map on each call: item name and link go in first and extra params are
		// copied over them, so an extra key "Item Name" or "Item Link" replaces the built-in
		// value.
		Map<String, String> params = new HashMap<String, String>();

		params.put(URLPLAYABLE_ITEM_NAME, itemName);
		params.put(URLPLAYABLE_ITEM_LINK, contentUrl);

		if (extraAnalyticsParams != null) {
			params.putAll(extraAnalyticsParams);
		}

		return params;
	}

	@Override
	public String getContentVideoURL() {
		return contentUrl;
	}

	@Override
	public Object getExternalPolicy() {
		return null;
	}

	@Override
	public String getFacebookObjectID() {
		return null;
	}
	
	@Override
	public String getOverlayURL() {
		return overlayURL;
	}

	@Override
	public String getPlayableDescription() {
		return description;
	}

	@Override
	public String getPlayableId() {
		return id;
	}

	@Override
	public String getPlayableName() {
		return itemName;
	}

	@Override
	public PlayableType getPlayableType() {
		return type;
	}

	@Override
	public String getPrerollSplashURL() {
		return null;
	}

	@Override
	public String getPrerollVideoURL() {
		return null;
	}

	@Override
	public String getPublicPageURL() {
		return null;
	}

	@Override
	public boolean isCaptureMomentEnabled() {
		return false;
	}

	/**
	 * True only when both are APURLPlayable and the other's URL is non-empty and equal to this
	 * one's. For example, two empty URLs give false, and this URL null against another "x" gives
	 * false.
	 */
	@Override
	public boolean isEqualToPlayable(Playable playable) {
		boolean res = false;

		if (playable instanceof APURLPlayable) {

			APURLPlayable urlP = (APURLPlayable) playable;
			String otherUrl = urlP.getContentVideoURL();
			if (!StringUtil.isEmpty(otherUrl)) {
				res = otherUrl.equals(this.getContentVideoURL());
			}
		}
		return res;
	}

	@Override
	public boolean isList() {
		return isList;
	}

	@Override
	public boolean isLive() {
		return isLive;
	}

	/**
	 * Playback code reads this through isList(); it stays false unless set here.
	 */
	public void setIsList(boolean isList) {
		this.isList = isList;
	}

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}
	
	public void setOverlayURL(String overlayURL) {
		this.overlayURL = overlayURL;
	}
	
	public void setType(PlayableType type) {
		this.type = type;
	}
}
