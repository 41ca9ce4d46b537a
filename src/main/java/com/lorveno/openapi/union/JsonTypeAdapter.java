/*
 * Reads and writes values of one type as JSON tokens; Gson's TypeAdapter in this package's names.
 */
package com.lorveno.openapi.union;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class JsonTypeAdapter<T> {

    public abstract T read(JsonStreamReader in) throws IOException;

    public abstract void write(JsonStreamWriter out, T value) throws IOException;

    /**
     * A Gson adapter seen as a JsonTypeAdapter.
     */
    static <T> JsonTypeAdapter<T> of(TypeAdapter<T> adapter) {
        return new JsonTypeAdapter<T>() {
            @Override
            public T read(JsonStreamReader in) throws IOException {
                return adapter.read(in.reader);
            }

            @Override
            public void write(JsonStreamWriter out, T value) throws IOException {
                adapter.write(out.writer, value);
            }
        };
    }

    /**
     * This adapter seen as a Gson adapter.
     */
    TypeAdapter<T> toGson() {
        return new TypeAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                return JsonTypeAdapter.this.read(new JsonStreamReader(in));
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                JsonTypeAdapter.this.write(new JsonStreamWriter(out), value);
            }
        };
    }
}
