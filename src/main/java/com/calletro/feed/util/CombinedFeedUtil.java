package com.calletro.feed.util;

import android.view.View;
import android.widget.ImageView;

import com.calletro.feed.interfaces.PlayersDataI;
import com.calletro.feed.util.listeners.ThumbnailLoaderListener;
import com.calletro.feed.util.viewholders.FeedViewHolder;
import com.calletro.feed.util.viewholders.ViewHolder;
import com.calletro.loader.image.ImageLoader;
import com.calletro.loader.image.ImageLoader.ImageHolder;
import com.calletro.stars.commons.model.APFeedEntry;
import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.APStarsBanner;
import com.calletro.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DateFormat;
import java.util.Date;

/**
 * Turns feed rows (image holders and their extensions) into entries and questions, and tells
 * whether a question or a takeover link is still running.
 */
public class CombinedFeedUtil {

    /**
     * The inline player that plays now in the list, and its row.
     */
    public static class InlinePlayerData {
        public PlayersDataI player;
        public int index = -1;

        public boolean isInitialize() {
            return player != null && index >= 0;
        }
    }

    private static long nowSec() {
        return System.currentTimeMillis() / 1000;
    }

    private static long longExt(ImageHolder holder, String key, long fallback) {
        try {
            return Long.parseLong(holder.getExtension(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static ImageHolder createBannerImageHolder(APStarsBanner banner) {
        ImageHolder holder = new ImageHolder(banner.getUrl());
        APStarsBanner.BannerType kind = banner.getType() == null ? APStarsBanner.BannerType.ad : banner.getType();
        holder.setExtension("feed_entry_type", kind == APStarsBanner.BannerType.ad ? "banner" : "broadcasterBanner");
        holder.setExtension("FEED_BANNER_KIND", kind.toString());
        holder.setExtension("CREATION_TIME", String.valueOf(System.currentTimeMillis()));
        return holder;
    }

    private static void put(JsonObject json, String name, String value) {
        if (value != null) json.addProperty(name, value);
    }

    public static APFeedEntry createFeedEntry(ImageHolder holder) {
        JsonObject json = new JsonObject();
        put(json, "id", holder.getExtension("feed_entry_id"));
        put(json, "feed_id", holder.getExtension("feed_id"));
        if (APFeedEntry.isFeedSupportsType(holder.getExtension("feed_entry_type")))
            put(json, "type", holder.getExtension("feed_entry_type"));
        put(json, "text", holder.getExtension("MESSAGE"));
        put(json, "name", holder.getExtension("ACTOR_NAME"));
        json.addProperty("timestamp", longExt(holder, "CREATION_TIME", 0) / 1000);
        put(json, "video", holder.getExtension("FEED_ENTRY_VIDEO"));
        put(json, "audio", holder.getExtension("FEED_ENTRY_AUDIO"));
        put(json, "question", holder.getExtension("FEED_ENTRY_QUESTION"));
        put(json, "template", holder.getExtension("FEED_WIDGET_QUESTION_TEMPLATE"));
        json.addProperty("max_score", longExt(holder, "FEED_WIDGET_QUESTION_MAX_SCORE", 0));
        json.addProperty("image_width", longExt(holder, "FEED_ENTRY_IMAGE_THUMB_WIDTH", 0));
        json.addProperty("image_height", longExt(holder, "FEED_ENTRY_IMAGE_THUMB_HEIGHT", 0));
        if (holder.getExtension("FEED_ENTRY_IMAGE_THUMB") != null) {
            JsonObject image = new JsonObject();
            put(image, "thumb", holder.getExtension("FEED_ENTRY_IMAGE_THUMB"));
            put(image, "default_image", holder.getExtension("FEED_ENTRY_IMAGE"));
            json.add("image", image);
        }
        if (holder.getExtension("FEED_ENTRY_PROMOTION_LINK") != null) {
            JsonObject link = new JsonObject();
            put(link, "url", holder.getExtension("FEED_ENTRY_PROMOTION_LINK"));
            put(link, "label", holder.getExtension("FEED_ENTRY_PROMOTION_LINK_LABEL"));
            json.add("promotion_link", link);
        }
        if (holder.getExtension("FEED_ENTRY_LINK") != null) {
            JsonObject link = new JsonObject();
            put(link, "url", holder.getExtension("FEED_ENTRY_LINK"));
            link.addProperty("full_screen", Boolean.valueOf(holder.getExtension("FEED_ENTRY_LINK_IS_FULLSCREEN")));
            link.addProperty("take_over", Boolean.valueOf(holder.getExtension("FEED_ENTRY_LINK_IS_TAKEOVER")));
            link.addProperty("transperent_bg", Boolean.valueOf(holder.getExtension("FEED_ENTRY_LINK_IS_TRANSPARENT")));
            link.addProperty("duration", longExt(holder, "FEED_ENTRY_LINK_DURATION", 0));
            json.add("link", link);
        }
        if (holder.getExtension("FEED_WIDGET_QUESTION_URL") != null) {
            JsonObject widget = new JsonObject();
            put(widget, "url", holder.getExtension("FEED_WIDGET_QUESTION_URL"));
            put(widget, "ends_at", holder.getExtension("FEED_WIDGET_QUESTION_ENDS_AT"));
            put(widget, "is_take_over", holder.getExtension("FEED_WIDGET_QUESTION_IS_TAKEOVER"));
            json.add("widgets_question", widget);
        }
        return new Gson().fromJson(json, APFeedEntry.class);
    }

    public static APInlineQuestion createFeedInlineQuestion(ImageHolder holder) {
        JsonObject json = new JsonObject();
        put(json, "id", holder.getExtension("INLINE_QUESTION_ID"));
        put(json, "text", holder.getExtension("INLINE_QUESTION_TEXT"));
        put(json, "entryId", holder.getExtension("feed_entry_id"));
        json.addProperty("poll", Boolean.valueOf(holder.getExtension("IS_POLL")));
        String answers = holder.getExtension("INLINE_QUESTION_ANSWERS");
        if (answers != null) json.add("answers", new JsonParser().parse(answers));
        return new Gson().fromJson(json, APInlineQuestion.class);
    }

    public static boolean isQuestionAlive(ImageHolder holder) {
        return "widgets_question".equals(holder.getExtension("feed_entry_type"))
                && longExt(holder, "FEED_WIDGET_QUESTION_ENDS_AT", 0) > nowSec();
    }

    public static boolean isQuestionAlive(APFeedEntry entry) {
        try {
            return entry.getWidgets_question() != null && Long.parseLong(entry.getWidgets_question().getEnds_at()) > nowSec();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A question that is not a takeover and runs for a set time.
     */
    public static boolean isDurationQuestionAlive(ImageHolder holder) {
        return isQuestionAlive(holder) && !Boolean.valueOf(holder.getExtension("FEED_WIDGET_QUESTION_IS_TAKEOVER"))
                && longExt(holder, "FEED_WIDGET_TOTAL_DURATION", 0) > 0;
    }

    public static boolean isDurationQuestionAlive(APFeedEntry entry) {
        return isQuestionAlive(entry) && !Boolean.valueOf(entry.getWidgets_question().getIs_take_over())
                && Long.parseLong(entry.getWidgets_question().getEnds_at()) - entry.getTimestamp() > 0;
    }

    /**
     * A link with a duration runs that many seconds from its creation; without one it never ends.
     */
    public static boolean isLinkAlive(ImageHolder holder) {
        long duration = longExt(holder, "FEED_ENTRY_LINK_DURATION", 0);
        return duration <= 0 || longExt(holder, "CREATION_TIME", 0) + duration * 1000 > System.currentTimeMillis();
    }

    public static boolean isVideoQuestion(ImageHolder holder) {
        return !StringUtil.isEmpty(holder.getExtension("FEED_ENTRY_VIDEO"));
    }

    public static boolean isAudioQuestion(ImageHolder holder) {
        return !StringUtil.isEmpty(holder.getExtension("FEED_ENTRY_AUDIO"));
    }

    public static boolean isPoll(APInlineQuestion question) {
        return question.isPoll();
    }

    public static boolean isFBLink(ImageHolder holder) {
        return "link".equals(holder.getExtension("FB_OBJECT_TYPE"));
    }

    public static boolean isFBVideo(ImageHolder holder) {
        return "video".equals(holder.getExtension("FB_OBJECT_TYPE"));
    }

    /**
     * The photo of a photo post is reached through the post id.
     */
    public static String getFBMediaId(ImageHolder holder) {
        return "photo".equals(holder.getExtension("FB_OBJECT_TYPE")) ? holder.getExtension("POST_ID") : null;
    }

    public static void loadFBImage(String mediaId, ImageView imageView) {
        if (mediaId != null) {
            String url = "https://graph.facebook.com/" + mediaId + "/picture?type=normal";
            new ImageLoader(new ImageHolder(url), new ThumbnailLoaderListener(imageView, false, true, url)).loadImages();
        }
    }

    public static void setBaseData(ViewHolder viewHolder, ImageHolder holder) {
        if (!(viewHolder instanceof FeedViewHolder)) return;
        FeedViewHolder feedViewHolder = (FeedViewHolder) viewHolder;
        if (feedViewHolder.nameTextView != null)
            feedViewHolder.nameTextView.setText(holder.getExtension("ACTOR_NAME"));
        if (feedViewHolder.bodyTextView != null) {
            feedViewHolder.bodyTextView.setVisibility(View.VISIBLE);
            String text = holder.getExtension("INLINE_QUESTION_TEXT");
            feedViewHolder.bodyTextView.setText(text != null ? text : holder.getExtension("MESSAGE"));
        }
        long created = longExt(holder, "CREATION_TIME", 0);
        if (feedViewHolder.creationTime != null && created > 0 && created != Long.MAX_VALUE)
            feedViewHolder.creationTime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(created)));
    }
}
