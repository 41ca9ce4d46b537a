/*
 * Adapts a tree-based serializer and/or deserializer to the streaming JsonTypeAdapter API. A
 * direction that has a custom handler converts through a JsonTreeNode. A direction without one
 * goes to a delegate adapter that the JsonMapper supplies on first use. SingleTypeFactory decides
 * which types get a wrapper, and ContextBridge lets the custom handlers call back into the mapper
 * for nested values.
 */
package com.lorveno.openapi.union;

import java.io.IOException;
import java.lang.reflect.Type;

/* 
 * TypeAdapterWrapper包装器
 * 有自定义的序列化器/反序列化器时使用它们，否则交给委托适配器处理。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class TypeAdapterWrapper<T> extends JsonTypeAdapter<T> {
    private final TreeSerializer<T> serializer;
    private final TreeDeserializer<T> deserializer;
    final JsonMapper context;
    // One bridge per wrapper, passed to every serialize and deserialize call.
    private final TypeAdapterWrapper<T>.ContextBridge contextAdapter = this.new ContextBridge();
    private final TypeHolder<T> typeToken;
    private final AdapterFactory factory;
    // Null until delegate() first runs, then reused.
    private JsonTypeAdapter<T> delegate; // 延迟获取的委托适配器

    public TypeAdapterWrapper(TreeSerializer<T> serializer,
                              TreeDeserializer<T> deserializer,
                              JsonMapper context,
                              TypeHolder<T> typeToken,
                              AdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.context = context;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    @Override
    public T read(JsonStreamReader in) throws IOException {
        // With no deserializer, the stream goes straight to the delegate. Otherwise the whole
        // value is parsed into a tree first, and a JSON null yields null without calling the
        // deserializer.
        if (deserializer == null) { //标准对象
            return delegate().read(in);
        }
        JsonTreeNode value = JsonStreams.parse(in);
        if (value.isNull()) {
            return null;
        }
        return deserializer.deserialize(value, typeToken.getType(), contextAdapter);
    }
    
    @Override
    public void write(JsonStreamWriter out, T value) throws IOException {
        if (serializer == null) {
            delegate().write(out, value);
            return;
        }
        // The serializer never receives null; null is written directly.
        if (value == null) { //写入空值
            out.nullValue();
            return;
        }
        JsonTreeNode tree = serializer.serialize(value, typeToken.getType(), contextAdapter);
        JsonStreams.write(tree, out);
    }

    private JsonTypeAdapter<T> delegate() {
        JsonTypeAdapter<T> d = delegate;
        // Passes this wrapper's factory along with the type token to the mapper's delegate lookup.
        return d != null ? d : (delegate = context.getDelegateAdapter(factory, typeToken));
    }

    public static AdapterFactory newFactory(TypeHolder<?> exactType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, exactType, false, null);
    }

    // Exact matching applies only when the token's type is a plain class, that is, its type equals
    // its raw type. Example: a token for List.class also matches List<String>, whose raw type is
    // List, while a token for List<String> matches only that type.
    public static AdapterFactory newExactFactory(TypeHolder<?> exactType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, exactType, exactType.getType() == (exactType.getRawType()), null);
    }

    // Matches the raw class and every subtype, through isAssignableFrom.
    public static AdapterFactory newRawTypeFactory(Class<?> rawType, Object typeAdapter) {
        return new SingleTypeFactory(typeAdapter, null, false, rawType);
    }

    private static final class SingleTypeFactory implements AdapterFactory {
        private final TypeHolder<?> typeToken;
        private final boolean exactType;
        private final Class<?> rawType;
        private final TreeSerializer<?> serializer;
        private final TreeDeserializer<?> deserializer;

        SingleTypeFactory(Object typeAdapter, TypeHolder<?> typeToken, boolean exactType, Class<?> rawType) {
            // The adapter object may implement either interface or both; if it implements neither,
            // checkArgument throws IllegalArgumentException.
            serializer = typeAdapter instanceof TreeSerializer ? (TreeSerializer<?>) typeAdapter : null;
            deserializer = typeAdapter instanceof TreeDeserializer ? (TreeDeserializer<?>) typeAdapter : null;
            Preconditions.checkArgument(serializer != null || deserializer != null);
            this.typeToken = typeToken;
            this.exactType = exactType;
            this.rawType = rawType;
        }

        @SuppressWarnings("unchecked") // guarded by typeToken.equals() call
        @Override
        public <T> JsonTypeAdapter<T> create(JsonMapper context, TypeHolder<T> type) {
            // With a token, a type matches by equality or by the exact raw-type rule; without a
            // token, it must be a subtype of rawType. Types that don't match get null.
            boolean matches = typeToken != null
                    ? typeToken.equals(type) || exactType && typeToken.getType() == type.getRawType()
                    : rawType.isAssignableFrom(type.getRawType());
            return matches
                    ? new TypeAdapterWrapper<>((TreeSerializer<T>) serializer, (TreeDeserializer<T>) deserializer,
                            context, type, this)
                    : null;
        }
    }
    
    private final class ContextBridge implements TreeSerializationContext, TreeDeserializationContext {
        @Override
        public JsonTreeNode toJsonTree(Object src) {
            return TypeAdapterWrapper.this.context.toJsonTree(src);
        }

        @Override
        public JsonTreeNode toJsonTreeWithType(Object src, Type typeOfSrc) {
            return TypeAdapterWrapper.this.context.toJsonTree(src, typeOfSrc);
        }

        @Override
        public <R> R fromJsonTree(JsonTreeNode json, Type typeOfT) throws JsonTreeException {
            return TypeAdapterWrapper.this.context.fromJsonTree(json, typeOfT);
        }
    }
    
}
