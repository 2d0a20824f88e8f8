package com.calletro.genericapp.helpers;

import com.calletro.genericapp.contstants.GenericAppConstants.SettingsCategory;
import com.calletro.model.APCategory;

/**
 * A row of the settings list: a heading (a category of rows) or an entry that opens its settings.
 */
public class HeaderTemplate {

    private final String title;
    private final boolean isCategory;
    private final SettingsCategory tag;
    private final String description;
    private final APCategory category;

    public HeaderTemplate(String title, boolean isCategory, SettingsCategory tag, String description, APCategory category) {
        this.title = title;
        this.isCategory = isCategory;
        this.tag = tag;
        this.description = description;
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCategoty() {
        return isCategory;
    }

    public SettingsCategory getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }

    public APCategory getCategory() {
        return category;
    }
}
