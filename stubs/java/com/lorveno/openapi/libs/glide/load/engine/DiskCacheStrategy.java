// Stands in for Glide 4.x (com.bumptech.glide.load.engine.DiskCacheStrategy, relocated here): the cache choice of a load.
package com.lorveno.openapi.libs.glide.load.engine;

public enum DiskCacheStrategy {
    AUTOMATIC
}
