/*
 * A live channel item built on APVodItem. It answers the playable methods from its own fields or
 * from inherited getters: stream URL as the content video, EPG URL as the overlay, and its splash
 * and preroll fields. isLive always returns true and isCaptureMomentEnabled always returns false.
 * getPlayableId looks up an external id through VideoAdsUtil and falls back to the channel id.
 * getNext_program unwraps a nested program.
 */
package com.calletro.model;

import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.playersmanager.Playable;
import com.calletro.util.AppData;
import com.calletro.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APChannel extends APVodItem implements Serializable {
    protected List<String> alternativeStreams;
    protected String default_image_url;
    protected String email_body;
    protected String email_subject;
    protected APProgram next_program;
    protected String preroll;
    protected String product_identifier;
    protected String splash;

    public List<String> getAlternativeStreams() {
        return alternativeStreams;
    }

    @Override
    public Map<String, String> getAnalyticsParams() {
        // Builds a new map on each call; HashMap accepts null values, so a missing name or id
        // appears as a null entry.
        Map<String, String> params = new HashMap<>();
        params.put("Item Name", getName());
        params.put("Item ID", getId());
        // The label comes from AppData.isVodItemFree, so only "Free" or "Paid" is ever stored
        // here.
        params.put("Free/Paid", AppData.isVodItemFree(this) ? "Free" : "Paid");
        return params;
    }

    @Override
    public String getContentVideoURL() {
        return getStream_url();
    }

    public String getDefault_image_url() {
        return default_image_url;
    }

    public String getEmail_body() {
        return email_body;
    }

    public String getEmail_subject() {
        return email_subject;
    }

    @Override
    public String getFacebookObjectID() {
        return getFacebook_object_id();
    }

    @Override
    public String getName() {
        return name;
    }

    public APProgram getNext_program() {
        // Unwraps one level only. If next_program is A and A.program is B, the result is B; if
        // A.program is null, A itself; if next_program is null, null.
        return next_program != null ? (next_program.program != null ? next_program.program : next_program) : null;
    }

    @Override
    public String getOverlayURL() {
        return getEpg_url();
    }

    @Override
    public String getPlayableDescription() {
        return getDescription();
    }

    @Override
    public String getPlayableId() {
        // Template for the key passed to VideoAdsUtil.getExtension; for id "42" the key becomes
        // "channel_42_external_id".
        String adEnabledTemplate = "channel_{channelId}_external_id";
        String channelId = adEnabledTemplate.replace("{channelId}", getId());
        String externalId = VideoAdsUtil.getExtension(channelId);
        // When the lookup gives nothing StringUtil.isNotEmpty accepts, the plain channel id is
        // used instead.
        if (!StringUtil.isNotEmpty(externalId)) {
            externalId = this.getId();
        }
        return externalId;
    }

    @Override
    public String getPlayableName() {
        return getTitle();
    }

    @Override
    public String getPrerollSplashURL() {
        return getSplash_url();
    }

    @Override
    public String getPrerollVideoURL() {
        return getPreroll_url();
    }

    @Override
    public String getPreroll_url() {
        // The preroll field backs both getPreroll_url and getPrerollVideoURL, which calls through
        // this getter.
        return preroll;
    }

    public String getProduct_identifier() {
        return product_identifier;
    }

    @Override
    public String getPublicPageURL() {
        return getPublicPageUrl(this.getId(), true);
    }

    @Override
    public String getSplash_url() {
        return splash;
    }

    @Override
    public boolean isCaptureMomentEnabled() {
        return false;
    }

    @Override
    public boolean isEqualToPlayable(Playable p_Object) {

        boolean result = false;

        // instanceof is false for null, so a null argument yields false without a cast.
        if (p_Object instanceof APChannel) {
            String channelId = ((APModel) p_Object).getId();

            // A channel whose id StringUtil.isEmpty flags never matches, even another channel with
            // the same id; only the id is compared, no other field.
            if (!StringUtil.isEmpty(channelId) && channelId.equals(this.getId())) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean isLive() {
        // Every channel reports itself as live, whatever stream or program data it holds.
        return true;
    }

    public void setAlternativeStreams(List<String> alternativeStreams) {
        this.alternativeStreams = alternativeStreams;
    }

    public void setDefault_image_url(String default_image_url) {
        this.default_image_url = default_image_url;
    }

    public void setEmail_body(String email_body) {
        this.email_body = email_body;
    }

    public void setEmail_subject(String email_subject) {
        this.email_subject = email_subject;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setNext_program(APProgram next_program) {
        this.next_program = next_program;
    }

    @Override
    public void setPreroll_url(String preroll) {
        this.preroll = preroll;
    }

    public void setProduct_identifier(String product_identifier) {
        this.product_identifier = product_identifier;
    }

    @Override
    public void setSplash_url(String splash) {
        this.splash = splash;
    }
}
