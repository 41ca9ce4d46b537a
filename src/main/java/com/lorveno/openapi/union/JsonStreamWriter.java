/*
 * The JSON token sink a JsonTypeAdapter writes to: Gson's JsonWriter.
 */
package com.lorveno.openapi.union;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class JsonStreamWriter {
    final JsonWriter writer;

    JsonStreamWriter(JsonWriter writer) {
        this.writer = writer;
    }

    public void nullValue() throws IOException {
        writer.nullValue();
    }
}
