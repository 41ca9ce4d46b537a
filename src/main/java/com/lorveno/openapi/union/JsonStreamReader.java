/*
 * The JSON token source a JsonTypeAdapter reads from: Gson's JsonReader.
 */
package com.lorveno.openapi.union;

import com.google.gson.stream.JsonReader;

public final class JsonStreamReader {
    final JsonReader reader;

    JsonStreamReader(JsonReader reader) {
        this.reader = reader;
    }
}
