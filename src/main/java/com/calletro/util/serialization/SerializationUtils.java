package com.calletro.util.serialization;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/**
 * The app's JSON (Gson) conversions. Null or empty JSON gives null.
 */
public class SerializationUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return json == null || json.trim().isEmpty() ? null : gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return json == null || json.trim().isEmpty() ? null : gson.<T>fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Dates are written in ISO 8601 and read from ISO 8601 or epoch milliseconds. An enum value
     * that matches no constant by name is matched to the constant whose toString() it equals.
     */
    public static GsonBuilder registerSerializationAdapters(GsonBuilder builder) {
        return builder.registerTypeAdapter(Date.class, DATE_ADAPTER.nullSafe())
                .registerTypeAdapterFactory(ENUM_FACTORY);
    }

    private static final TypeAdapter<Date> DATE_ADAPTER = new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            out.value(ISO8601Utils.format(value, true));
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NUMBER) {
                return new Date(in.nextLong());
            }
            String text = in.nextString();
            try {
                return ISO8601Utils.parse(text, new ParsePosition(0));
            } catch (ParseException e) {
                throw new JsonParseException("not a date: " + text, e);
            }
        }
    };

    private static final TypeAdapterFactory ENUM_FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            if (!Enum.class.isAssignableFrom(raw) || raw == Enum.class) {
                return null;
            }
            final Class<?> enumClass = raw.isEnum() ? raw : raw.getSuperclass();
            final TypeAdapter<T> plain = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    plain.write(out, value);
                }

                @SuppressWarnings("unchecked")
                @Override
                public T read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    String text = in.nextString();
                    T value = plain.fromJsonTree(new JsonPrimitive(text));
                    if (value == null) {
                        for (Object constant : enumClass.getEnumConstants()) {
                            if (constant.toString().equalsIgnoreCase(text)) {
                                return (T) constant;
                            }
                        }
                    }
                    return value;
                }
            };
        }
    };

    /** Built last: it needs the adapters above. */
    private static final Gson gson = registerSerializationAdapters(new GsonBuilder()).create();
}
