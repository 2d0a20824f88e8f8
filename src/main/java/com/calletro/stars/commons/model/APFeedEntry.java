package com.calletro.stars.commons.model;

import android.database.Cursor;

import com.calletro.model.APLink;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One Stars event of a feed; timestamp is in seconds (UTC).
 */
public class APFeedEntry implements Serializable {

    public enum EntryType {message, video, image, audio, question, link, welcome, widgets_question}

    public static class WidgetsQuestion implements Serializable {
        private String url;
        private String ends_at;
        private String is_take_over;

        public String getUrl() {
            return url;
        }

        public String getEnds_at() {
            return ends_at;
        }

        public String getIs_take_over() {
            return is_take_over;
        }
    }

    private String id;
    private String feed_id;
    private ArrayList<String> feed_ids;
    private String character_id;
    private String timeline_id;
    private String text;
    private long timestamp;
    private EntryType type;
    private EntryImage image;
    private int image_width;
    private int image_height;
    private String image_orientation;
    private String video;
    private String audio;
    private String question;
    private List<AnswerEntry> answers;
    private AnswerEntry user_answer;
    private boolean user_generated;
    private PromotionLink promotion_link;
    private APLink link;
    private String name;
    private long max_score;
    private String template;
    private WidgetsQuestion widgets_question;

    /**
     * The entry on the cursor's current row of the inbox store (see APFeedDBHandler).
     */
    public static APFeedEntry getFeedEntryFromDBEntry(Cursor cursor) {
        return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), APFeedEntry.class);
    }

    public static boolean isFeedSupportsType(String type) {
        for (EntryType entryType : EntryType.values()) {
            if (entryType.name().equals(type)) {
                return true;
            }
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public ArrayList<String> getFeed_ids() {
        return feed_ids;
    }

    public void setFeed_ids(ArrayList<String> feed_ids) {
        this.feed_ids = feed_ids;
    }

    public String getCharacter_id() {
        return character_id;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }

    public void setTimeline_id(String timeline_id) {
        this.timeline_id = timeline_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public EntryType getType() {
        return type;
    }

    public void setType(EntryType type) {
        this.type = type;
    }

    public void setType(String type) {
        this.type = isFeedSupportsType(type) ? EntryType.valueOf(type) : null;
    }

    public EntryImage getImage() {
        return image;
    }

    public void setImage(EntryImage image) {
        this.image = image;
    }

    public int getImageWidth() {
        return image_width;
    }

    public int getImageHeight() {
        return image_height;
    }

    public String getImage_orientation() {
        return image_orientation;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public String getQuestion() {
        return question;
    }

    public List<AnswerEntry> getAnswers() {
        return answers;
    }

    public AnswerEntry getUserAnswer() {
        return user_answer;
    }

    public void setUserAnswer(AnswerEntry user_answer) {
        this.user_answer = user_answer;
    }

    public boolean isUserGenerated() {
        return user_generated;
    }

    public void setUserGenerated(boolean user_generated) {
        this.user_generated = user_generated;
    }

    public PromotionLink getPromotion_link() {
        return promotion_link;
    }

    public APLink getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public long getMaxScore() {
        return max_score;
    }

    public String getTemplate() {
        return template;
    }

    public WidgetsQuestion getWidgets_question() {
        return widgets_question;
    }
}
