/*
 * Moves whole JSON values between token streams and trees, with Gson.
 */
package com.lorveno.openapi.union;

import com.google.gson.internal.Streams;

import java.io.IOException;

public final class JsonStreams {
    private JsonStreams() {
    }

    /**
     * Reads the next whole value; an empty document gives a null node.
     */
    public static JsonTreeNode parse(JsonStreamReader in) {
        return new JsonTreeNode(Streams.parse(in.reader));
    }

    public static void write(JsonTreeNode tree, JsonStreamWriter out) throws IOException {
        Streams.write(tree.element, out.writer);
    }
}
