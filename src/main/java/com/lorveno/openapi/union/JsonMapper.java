/*
 * Converts objects to and from JSON trees with Gson, asking the given adapter factories first.
 */
package com.lorveno.openapi.union;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.IdentityHashMap;
import java.util.Map;

public final class JsonMapper {
    // Each factory given to the constructor, with the Gson factory registered for it
    private final Map<AdapterFactory, TypeAdapterFactory> registered = new IdentityHashMap<>();
    private final Gson gson;

    public JsonMapper(AdapterFactory... factories) {
        GsonBuilder builder = new GsonBuilder();
        for (AdapterFactory factory : factories) {
            TypeAdapterFactory gsonFactory = new TypeAdapterFactory() {
                @Override
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    JsonTypeAdapter<T> adapter = factory.create(JsonMapper.this, new TypeHolder<>(type));
                    return adapter == null ? null : adapter.toGson();
                }
            };
            registered.put(factory, gsonFactory);
            builder.registerTypeAdapterFactory(gsonFactory);
        }
        gson = builder.create();
    }

    /**
     * The adapter the type would get if skipPast were not there; for a factory this mapper does
     * not hold, the type's ordinary adapter.
     */
    public <T> JsonTypeAdapter<T> getDelegateAdapter(AdapterFactory skipPast, TypeHolder<T> type) {
        TypeAdapterFactory gsonFactory = registered.get(skipPast);
        return JsonTypeAdapter.of(gsonFactory != null ? gson.getDelegateAdapter(gsonFactory, type.token) : gson.getAdapter(type.token));
    }

    public JsonTreeNode toJsonTree(Object src) {
        return new JsonTreeNode(gson.toJsonTree(src));
    }

    public JsonTreeNode toJsonTree(Object src, Type typeOfSrc) {
        return new JsonTreeNode(gson.toJsonTree(src, typeOfSrc));
    }

    public <R> R fromJsonTree(JsonTreeNode json, Type typeOfT) throws JsonTreeException {
        try {
            return gson.fromJson(json.element, typeOfT);
        } catch (JsonParseException e) {
            throw new JsonTreeException(e);
        }
    }
}
