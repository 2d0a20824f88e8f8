package com.calletro.util.serialization;

import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APVodItem;
import com.calletro.model.interfaces.Collectable;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gson adapter for a collection's items. Like the server's other answers, each item is wrapped in
 * an object whose one key names its kind: {"category": {...}}, {"collection": {...}} or
 * {"vod_item": {...}}.
 */
public class CollectionInterfaceAdapter implements JsonDeserializer<Collectable>, JsonSerializer<Collectable> {

    private static final Map<String, Class<?>> KINDS = new LinkedHashMap<String, Class<?>>();

    static {
        KINDS.put("category", APCategory.class);
        KINDS.put("collection", APCollection.class);
        KINDS.put("vod_item", APVodItem.class);
    }

    @Override
    public Collectable deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                Class<?> kind = KINDS.get(entry.getKey());
                if (kind != null) {
                    return (Collectable) context.deserialize(entry.getValue(), kind);
                }
            }
        }
        throw new JsonParseException("unknown collection item: " + json);
    }

    @Override
    public JsonElement serialize(Collectable src, Type typeOfSrc, JsonSerializationContext context) {
        for (Map.Entry<String, Class<?>> kind : KINDS.entrySet()) {
            if (kind.getValue().isInstance(src)) {
                JsonObject wrapper = new JsonObject();
                wrapper.add(kind.getKey(), context.serialize(src, kind.getValue()));
                return wrapper;
            }
        }
        throw new JsonParseException("unknown collection item type: " + src.getClass());
    }
}
