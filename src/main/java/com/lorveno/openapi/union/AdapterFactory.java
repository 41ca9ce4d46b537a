/*
 * Gives the adapter for the types it handles, null for the others (Gson's TypeAdapterFactory).
 */
package com.lorveno.openapi.union;

public interface AdapterFactory {
    <T> JsonTypeAdapter<T> create(JsonMapper context, TypeHolder<T> type);
}
