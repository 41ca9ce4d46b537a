/*
 * A Java type, generic arguments included, with its raw class: Gson's TypeToken.
 */
package com.lorveno.openapi.union;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class TypeHolder<T> {
    final TypeToken<T> token;

    public TypeHolder(TypeToken<T> token) {
        this.token = token;
    }

    public Type getType() {
        return token.getType();
    }

    public Class<? super T> getRawType() {
        return token.getRawType();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeHolder && token.equals(((TypeHolder<?>) o).token);
    }

    @Override
    public int hashCode() {
        return token.hashCode();
    }
}
