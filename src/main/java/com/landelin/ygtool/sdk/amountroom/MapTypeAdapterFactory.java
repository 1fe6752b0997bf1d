package com.landelin.ygtool.sdk.amountroom;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A Gson factory for Map types that keeps whole numbers whole. Gson's own map adapter reads every
 * number of an Object-typed value as a Double (240 becomes 240.0); here an Object-typed value that
 * is a whole number within the long range is read as a Long, and any other number as a Double.
 * Nested objects become maps and arrays become lists, read the same way. Maps are created by the
 * given ConstructorConstructor. Writing gives a JSON object with String.valueOf of each key, or,
 * with complexMapKeySerialization, an array of [key, value] pairs.
 */
public class MapTypeAdapterFactory implements TypeAdapterFactory {

    private final ConstructorConstructor constructorConstructor;
    private final boolean complexMapKeySerialization;

    public MapTypeAdapterFactory(ConstructorConstructor constructorConstructor,
            boolean complexMapKeySerialization) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeySerialization = complexMapKeySerialization;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        if (!Map.class.isAssignableFrom(rawType)) {
            return null;
        }
        Type[] keyAndValueTypes = $Gson$Types.getMapKeyAndValueTypes(type,
                $Gson$Types.getRawType(type));
        TypeAdapter<Object> keyAdapter = (TypeAdapter<Object>) gson
                .getAdapter(TypeToken.get(keyAndValueTypes[0]));
        // A raw map has the type variable V as its value type, which also reads as Object.
        TypeAdapter<Object> valueAdapter = $Gson$Types.getRawType(keyAndValueTypes[1])
                == Object.class ? null
                : (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(keyAndValueTypes[1]));
        ObjectConstructor<T> constructor = constructorConstructor.get(typeToken);
        return (TypeAdapter<T>) new Adapter(gson, keyAdapter, valueAdapter,
                (ObjectConstructor<Map<Object, Object>>) constructor);
    }

    private final class Adapter extends TypeAdapter<Map<Object, Object>> {
        private final Gson gson;
        private final TypeAdapter<Object> keyAdapter;
        /** Null for Object-typed values, which are read by readValue. */
        private final TypeAdapter<Object> valueAdapter;
        private final ObjectConstructor<Map<Object, Object>> constructor;

        Adapter(Gson gson, TypeAdapter<Object> keyAdapter, TypeAdapter<Object> valueAdapter,
                ObjectConstructor<Map<Object, Object>> constructor) {
            this.gson = gson;
            this.keyAdapter = keyAdapter;
            this.valueAdapter = valueAdapter;
            this.constructor = constructor;
        }

        @Override
        public Map<Object, Object> read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            Map<Object, Object> map = constructor.construct();
            if (token == JsonToken.BEGIN_ARRAY) {
                // The [key, value] pair form written with complexMapKeySerialization.
                in.beginArray();
                while (in.hasNext()) {
                    in.beginArray();
                    putNew(map, keyAdapter.read(in), readMapValue(in));
                    in.endArray();
                }
                in.endArray();
            } else {
                in.beginObject();
                while (in.hasNext()) {
                    // Lets the key adapter read the name as a value, e.g. a number key.
                    JsonReaderInternalAccess.INSTANCE.promoteNameToValue(in);
                    putNew(map, keyAdapter.read(in), readMapValue(in));
                }
                in.endObject();
            }
            return map;
        }

        private void putNew(Map<Object, Object> map, Object key, Object value) {
            if (map.put(key, value) != null) {
                throw new IllegalStateException("duplicate key: " + key);
            }
        }

        private Object readMapValue(JsonReader in) throws IOException {
            return valueAdapter != null ? valueAdapter.read(in) : readValue(in);
        }

        @Override
        public void write(JsonWriter out, Map<Object, Object> map) throws IOException {
            if (map == null) {
                out.nullValue();
                return;
            }
            TypeAdapter<Object> values = valueAdapter != null ? valueAdapter
                    : gson.getAdapter(Object.class);
            if (complexMapKeySerialization) {
                out.beginArray();
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    out.beginArray();
                    keyAdapter.write(out, entry.getKey());
                    values.write(out, entry.getValue());
                    out.endArray();
                }
                out.endArray();
            } else {
                out.beginObject();
                for (Map.Entry<Object, Object> entry : map.entrySet()) {
                    out.name(String.valueOf(entry.getKey()));
                    values.write(out, entry.getValue());
                }
                out.endObject();
            }
        }
    }

    /**
     * An Object-typed JSON value: a string, Boolean, Long or Double, null, a list or a map.
     */
    private static Object readValue(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(readValue(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                String text = in.nextString();
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException e) {
                    // Not a plain integer literal; read it as a double below.
                }
                double number = Double.parseDouble(text);
                long whole = (long) number;
                if (whole == number && number >= Long.MIN_VALUE && number < Long.MAX_VALUE) {
                    return whole;
                }
                return number;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException("unexpected JSON " + in.peek());
        }
    }
}
