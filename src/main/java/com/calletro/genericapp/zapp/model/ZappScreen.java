/*
 * Models a screen definition read from JSON with Gson: each field's @SerializedName gives its JSON
 * key, and enum constants are matched by the string in their own annotation. A screen holds styles
 * and a list of UI components, and each component carries its own styles, a data source, a
 * component type and display rules. The data source is the one part parsed by hand, through a
 * JsonDeserializer that normalises its type. Every nested class implements Serializable.
 */
package com.calletro.genericapp.zapp.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ZappScreen implements Serializable {
    @SerializedName("ui_components")
    public List<ZappUiComponent> uiComponents;
    @SerializedName("type")
    public ZappScreenType screenType;
    @SerializedName("styles")
    public Styles styles;
    @SerializedName("name")
    public String screenName;
    @SerializedName("id")
    public String screenId;

    /**
     * Used both for the whole screen and for each UI component, so a field added here is parsed in
     * both places.
     */
    public static class Styles implements Serializable {
        @SerializedName("header")
        public ComponentHeader header;
        /**
         * A missing hide_tabs key leaves this false.
         */
        @SerializedName("hide_tabs")
        public boolean hideTabs;
        @SerializedName("layout")
        public String layout;
        @SerializedName("family")
        public String family;
        @SerializedName("cell_styles")
        public List<String> cellStyles;
        @SerializedName("cell_body_styles")
        public List<String> cellBodyStyles;
        @SerializedName("cell_body_component_type")
        public String cellBodyComponentType;
    }

    public static class ComponentHeader implements Serializable {
        @SerializedName("style")
        public String style;
        @SerializedName("visible")
        public boolean isVisible;
        @SerializedName("clickable")
        public boolean isClickable;
    }

    public static class ZappUiComponent implements Serializable {
        @SerializedName("styles")
        public Styles styles;
        @SerializedName("data")
        public DataSource dataSource;
        @SerializedName("component_type")
        public ZappComponentType type;
        @SerializedName("rules")
        public ComponentRules rules;
    }

    public static class ComponentStyleOverride implements Serializable {
        @SerializedName("font") public String font;
        @SerializedName("color") public String color;
        @SerializedName("font_size") public String fontSize;
    }

    public static class ComponentRules implements Serializable {
        @SerializedName(value = "item_limit")
        public String itemsLimit;
        @SerializedName("repeat_count")
        public int repeatCount;
        @SerializedName("repeat_pattern")
        public ComponentRepeatCount repeatPattern;
        @SerializedName(value = "item_dispatch_action")
        public ItemAction onItemClickAction;
        public int numOfColumns;


    }

    public static class DataSource implements Serializable {

        /**
         * Type normalisation happens only when this is registered with the Gson that parses
         * screens; otherwise the annotated enum values alone are used, and unknown strings read as
         * null.
         */
        public static class UiComponentDataSourceDeserializer implements JsonDeserializer<ZappScreen.DataSource> {
            @Override
            public ZappScreen.DataSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // json must be a JSON object; getAsJsonObject throws IllegalStateException for an
                // array or primitive, and the catch below does not handle that.
                JsonObject jsonObject = json.getAsJsonObject();

                // The raw type element is read before parsing, so its string can be matched
                // against constant names rather than the annotated wire values.
                JsonElement type = jsonObject.get("type");

                // A new Gson has no custom adapters, so this call fills source, type and target by
                // reflection without calling back into this deserializer; the type it sets is
                // replaced below.
                DataSource dataSource = new Gson().fromJson(jsonObject, typeOfT);
                // Stripping the CALLETRO_ prefix lets e.g. CALLETRO_CATEGORY match CATEGORY,
                // while WEB_URL passes unchanged. A string matching no constant throws and the
                // type becomes ATOM_FEED. A missing or JSON-null type stays null.
                try {
                    if (type == null || type.isJsonNull()) {
                        dataSource.type = null;
                    } else {
                        // Unknown source types fall back to an atom feed
                        dataSource.type = ZappDataSourceType.valueOf(type.getAsString().replace("CALLETRO_", ""));
                    }
                } catch (IllegalArgumentException iae) {
                    dataSource.type = ZappDataSourceType.ATOM_FEED;
                }
                return dataSource;
            }
        }

        @SerializedName("source")
        public String source;
        @SerializedName("type")
        public ZappDataSourceType type;
        @SerializedName("target")
        public String targetScreen;
    }

    /**
     * Unknown component_type strings read as null through Gson's enum handling.
     */
    public enum ZappComponentType {
        @SerializedName("list")
        LIST, @SerializedName("grid") GRID, @SerializedName("horizontal_list") HORIZONTAL_LIST,
        @SerializedName("html_ticker") HTML_TICKER, @SerializedName("webview") WEB_VIEW, @SerializedName("hero")CAROUSEL,
        @SerializedName("tab_bar")TAB_BAR, @SerializedName("screen_picker")SCREEN_PICKER, @SerializedName("section_picker")SECTION_PICKER
    }

    /**
     * The deserializer matches constant names, not these wire values, so the annotations apply
     * only where DataSource is parsed without it.
     */
    public enum ZappDataSourceType {
        /**
         * Wire values carry an CALLETRO_ prefix, except WEB_URL.
         */
        @SerializedName("CALLETRO_COLLECTION") COLLECTION, @SerializedName("CALLETRO_CATEGORY") CATEGORY, @SerializedName("CALLETRO_ATOM_FEED") ATOM_FEED,
        @SerializedName("WEB_URL")WEB_URL
    }

    public enum ZappScreenType implements Serializable {
        @SerializedName("general_content") GENERAL, @SerializedName("favorites") FAVORITES
    }

    public enum ItemAction {
        @SerializedName("INTERNAL") INTERNAL, @SerializedName("NEW_SCREEN") NEW_SCREEN, @SerializedName("BROWSER") BROWSER
    }

    public enum ComponentRepeatCount {
        @SerializedName("FIRST") FIRST, @SerializedName("LAST") LAST
    }
}
