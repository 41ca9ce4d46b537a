/*
 * Adapts a tree-based serializer and/or deserializer to the streaming TypeAdapter API. A
 * direction that has a custom handler converts through a JsonElement. A direction without one
 * goes to a delegate adapter that the Gson instance supplies on first use. SingleTypeFactory decides
 * which types get a wrapper, and ContextBridge lets the custom handlers call back into the mapper
 * for nested values.
 */
package com.lorveno.openapi.union;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/* 
 * TypeAdapterWrapper包装器
 * 有自定义的序列化器/反序列化器时使用它们，否则交给委托适配器处理。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TypeAdapterWrapper<T> extends TypeAdapter<T> {
    private final JsonSerializer<T> serializer;
    private final JsonDeserializer<T> deserializer;
    final Gson context;
    // One bridge per wrapper, passed to every serialize and deserialize call.
    private final TypeAdapterWrapper<T>.ContextBridge contextAdapter = this.new ContextBridge();
    private final TypeToken<T> typeToken;
    private final TypeAdapterFactory factory;
    // Null until delegate() first runs, then reused.
    private TypeAdapter<T> delegate; // 延迟获取的委托适配器

    public TypeAdapterWrapper(JsonSerializer<T> serializer,
                              JsonDeserializer<T> deserializer,
                              Gson context,
                              TypeToken<T> typeToken,
                              TypeAdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.context = context;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // With no deserializer, the stream goes straight to the delegate. Otherwise the whole
        // value is parsed into a tree first, and a JSON null yields null without calling the
        // deserializer.
        if (deserializer == null) { //标准对象
            return delegate().read(in);
        }
        JsonElement value = Streams.parse(in);
        if (value.isJsonNull()) {
            return null;
        }
        return deserializer.deserialize(value, typeToken.getType(), contextAdapter);
    }
    
    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (serializer == null) {
            delegate().write(out, value);
            return;
        }
        // The serializer never receives null; null is written directly.
        if (value == null) { //写入空值
            out.nullValue();
            return;
        }
        JsonElement tree = serializer.serialize(value, typeToken.getType(), contextAdapter);
        Streams.write(tree, out);
    }

    private TypeAdapter<T> delegate() {
        TypeAdapter<T> d = delegate;
        // Passes this wrapper's factory along with the type token to the mapper's delegate lookup.
        return d != null ? d : (delegate = context.getDelegateAdapter(factory, typeToken));
    }

    public static TypeAdapterFactory newFactory(TypeToken<?> exactType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, exactType, false, null);
    }

    // Exact matching applies only when the token's type is a plain class, that is, its type equals
    // its raw type. Example: a token for List.class also matches List<String>, whose raw type is
    // List, while a token for List<String> matches only that type.
    public static TypeAdapterFactory newExactFactory(TypeToken<?> exactType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, exactType, exactType.getType() == (exactType.getRawType()), null);
    }

    // Matches the raw class and every subtype, through isAssignableFrom.
    public static TypeAdapterFactory newRawTypeFactory(Class<?> rawType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, null, false, rawType);
    }

    private static final class SingleTypeFactory implements TypeAdapterFactory {
        private final TypeToken<?> typeToken;
        private final boolean exactType;
        private final Class<?> rawType;
        private final JsonSerializer<?> serializer;
        private final JsonDeserializer<?> deserializer;

        SingleTypeFactory(Object typeAdapter, TypeToken<?> typeToken, boolean exactType, Class<?> rawType) {
            // The adapter object may implement either interface or both; if it implements neither,
            // checkArgument throws IllegalArgumentException.
            serializer = typeAdapter instanceof JsonSerializer ? (JsonSerializer<?>) typeAdapter : null;
            deserializer = typeAdapter instanceof JsonDeserializer ? (JsonDeserializer<?>) typeAdapter : null;
            Preconditions.checkArgument(serializer != null || deserializer != null);
            this.typeToken = typeToken;
            this.exactType = exactType;
            this.rawType = rawType;
        }

        @SuppressWarnings("unchecked") // guarded by typeToken.equals() call
        @Override
        public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
            // With a token, a type matches by equality or by the exact raw-type rule; without a
            // token, it must be a subtype of rawType. Types that don't match get null.
            boolean matches = typeToken != null
                    ? typeToken.equals(type) || exactType && typeToken.getType() == type.getRawType()
                    : rawType.isAssignableFrom(type.getRawType());
            return matches
                    ? new TypeAdapterWrapper<>((JsonSerializer<T>) serializer, (JsonDeserializer<T>) deserializer,
                            context, type, this)
                    : null;
        }
    }
    
    private final class ContextBridge implements JsonSerializationContext, JsonDeserializationContext {
        @Override
        public JsonElement serialize(Object src) {
            return TypeAdapterWrapper.this.context.toJsonTree(src);
        }

        @Override
        public JsonElement serialize(Object src, Type typeOfSrc) {
            return TypeAdapterWrapper.this.context.toJsonTree(src, typeOfSrc);
        }

        @Override
        public <R> R deserialize(JsonElement json, Type typeOfT) throws JsonParseException {
            return TypeAdapterWrapper.this.context.fromJson(json, typeOfT);
        }
    }
    
}
