/*
 * Selects a media item within a media group by group type, key, form and scale. The form defaults
 * to the image form and the other fields start null; instances are built through the nested
 * Builder. APAtomEntry's lookup calls matches on each item of the first group whose type equals
 * the group type.
 */
package com.calletro.atom.helpers;

import com.calletro.atom.model.APAtomEntry.MediaItem;
import com.calletro.util.StringUtil;

public class MediaItemIdentifier {
    private String groupType;
    private String key;
    private String form = MediaItem.IMAGE_FORM_KEY;
    private String scale;

    private MediaItemIdentifier() {
    }

    /**
     * Used only when no key is set. The form must match, and the scale must equal the item's
     * unless it is null: form image with scale large matches an image item of scale large but not
     * one of scale small.
     */
    private boolean matchesFallback(MediaItem item) {
        return !StringUtil.isNotEmpty(key) && !(scale != null && !StringUtil.equals(scale, item.scale)) &&
                StringUtil.equals(form, item.form);
    }

    public String getForm() {
        return form;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getKey() {
        return key;
    }

    public String getScale() {
        return scale;
    }

    public static class Builder {
        public Builder() {
            identifier = new MediaItemIdentifier();
        }

        private MediaItemIdentifier identifier;

        public Builder setForm(String form) {
            identifier.setForm(form);
            return this;
        }

        public Builder setGroupType(String groupType) {
            identifier.setGroupType(groupType);
            return this;
        }

        public Builder setKey (String key) {
            identifier.setKey(key);
            return this;
        }

        public Builder setScale(String scale) {
            identifier.setScale(scale);
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so later setter calls on the
         * builder still change it.
         */
        public MediaItemIdentifier build() {
            return identifier;
        }
    }

    public boolean matches(MediaItem mediaItem) {
        return StringUtil.equals(key, mediaItem.key) && StringUtil.equals(form, mediaItem.form) ||
                matchesFallback(mediaItem);
    }

    public void setForm(String form) {
        this.form = form;
    }

    public MediaItemIdentifier setGroupType(String groupType) {
        this.groupType = groupType;
        return this;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }
}
