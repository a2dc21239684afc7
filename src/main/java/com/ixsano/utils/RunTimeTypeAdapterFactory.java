/*
 * Registers subtypes of one base type under string labels and, when Gson asks for exactly that
 * base type, builds an adapter that dispatches on the label. Reading parses the whole object,
 * takes the label field and hands the tree to the subtype's own adapter; writing picks the adapter
 * by the value's exact runtime class and prepends the label. Registrations made after create has
 * run are not seen by the adapter it built.
 */
package com.ixsano.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lets Gson read and write a base type whose JSON objects name their concrete subtype in a type
 * field, e.g. {"type":"EXAM_INFO", ...}. An object whose label is not registered reads as null.
 */
public class RunTimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    private final Class<?> baseType;
    private final String typeFieldName;
    /**
     * The two maps mirror each other; registerSubtype keeps labels and classes one-to-one.
     */
    private final Map<String, Class<?>> labelToSubtype = new LinkedHashMap<>();
    private final Map<Class<?>, String> subtypeToLabel = new LinkedHashMap<>();

    private RunTimeTypeAdapterFactory(Class<?> baseType, String typeFieldName) {
        if (baseType == null || typeFieldName == null) {
            throw new NullPointerException();
        }
        this.baseType = baseType;
        this.typeFieldName = typeFieldName;
    }

    public static <T> RunTimeTypeAdapterFactory<T> of(Class<T> baseType, String typeFieldName) {
        return new RunTimeTypeAdapterFactory<T>(baseType, typeFieldName);
    }

    public RunTimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        if (type == null || label == null) {
            throw new NullPointerException();
        }
        // A duplicate class or a duplicate label is rejected, so each label decodes to one class
        // and each class encodes to one label.
        if (subtypeToLabel.containsKey(type) || labelToSubtype.containsKey(label)) {
            throw new IllegalArgumentException("types and labels must be unique");
        }
        labelToSubtype.put(label, type);
        subtypeToLabel.put(type, label);
        return this;
    }

    public RunTimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type) {
        // The label defaults to the class's simple name, e.g. a class ExamInfo is labeled
        // ExamInfo.
        return registerSubtype(type, type.getSimpleName());
    }

    @Override
    public <R> TypeAdapter<R> create(Gson gson, TypeToken<R> type) {
        // Exact class match: a request for a subtype gets null here, leaving Gson to pick another
        // adapter for it.
        if (type.getRawType() != baseType) {
            return null;
        }

        final Map<String, TypeAdapter<?>> labelToDelegate = new LinkedHashMap<>();
        final Map<Class<?>, TypeAdapter<?>> subtypeToDelegate = new LinkedHashMap<>();
        for (Map.Entry<String, Class<?>> entry : labelToSubtype.entrySet()) {
            // getDelegateAdapter skips this factory, so the subtype adapters do not recurse back
            // into the dispatching adapter.
            TypeAdapter<?> delegate = gson.getDelegateAdapter(this, TypeToken.get(entry.getValue()));
            labelToDelegate.put(entry.getKey(), delegate);
            subtypeToDelegate.put(entry.getValue(), delegate);
        }

        return new TypeAdapter<R>() {
            @Override
            public R read(JsonReader in) throws IOException {
                JsonElement jsonElement = Streams.parse(in);
                if (jsonElement == null || jsonElement.isJsonNull()) {
                    return null;
                }
                JsonElement labelElement = jsonElement.getAsJsonObject().get(typeFieldName);
                if (labelElement == null || labelElement.isJsonNull()) {
                    // An object without the label field is an error, unlike an unknown label,
                    // which reads as null.
                    throw new JsonParseException("cannot deserialize " + baseType + ": no field named " + typeFieldName);
                }
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) labelToDelegate.get(labelElement.getAsString());
                if (delegate == null) {
                    // An unregistered label yields null, so such items become null entries instead
                    // of failing the whole parse.
                    return null;
                }
                return delegate.fromJsonTree(jsonElement);
            }

            @Override
            public void write(JsonWriter out, R value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }
                Class<?> srcType = value.getClass();
                // Lookup is by exact runtime class, so an unregistered subclass of a registered
                // type is refused below.
                String label = subtypeToLabel.get(srcType);
                @SuppressWarnings("unchecked")
                TypeAdapter<R> delegate = (TypeAdapter<R>) subtypeToDelegate.get(srcType);
                if (delegate == null) {
                    throw new JsonParseException("cannot serialize " + srcType.getName() + "; was it registered?");
                }
                JsonObject jsonObject = delegate.toJsonTree(value).getAsJsonObject();
                // If the subtype already wrote a field with the label's name, that value is kept
                // and no label is added.
                if (!jsonObject.has(typeFieldName)) {
                    // A new object is built so the label becomes the first field, followed by the
                    // delegate's fields in their order.
                    JsonObject clone = new JsonObject();
                    clone.add(typeFieldName, new JsonPrimitive(label));
                    for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) {
                        clone.add(e.getKey(), e.getValue());
                    }
                    jsonObject = clone;
                }
                Streams.write(jsonObject, out);
            }
        }.nullSafe();
    }
}
