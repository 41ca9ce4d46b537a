/*
 * A parsed JSON value (object, array, primitive or null): Gson's JsonElement.
 */
package com.lorveno.openapi.union;

import com.google.gson.JsonElement;

public final class JsonTreeNode {
    final JsonElement element;

    JsonTreeNode(JsonElement element) {
        this.element = element;
    }

    public boolean isNull() {
        return element.isJsonNull();
    }
}
