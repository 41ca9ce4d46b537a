// Stands in for Glide 4.x (com.bumptech.glide.Glide, relocated here) for its one use: loading a drawable resource
// into an ImageView. A packaged resource needs no download or disk cache, so it is set on the view at once.
package com.lorveno.openapi.libs.glide;

import android.app.Activity;
import android.widget.ImageView;

import com.lorveno.openapi.libs.glide.load.engine.DiskCacheStrategy;

public class Glide {

    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }

    public static class RequestManager {
        public RequestBuilder load(int resourceId) {
            return new RequestBuilder(resourceId);
        }
    }

    public static class RequestBuilder {
        private final int resourceId;

        RequestBuilder(int resourceId) {
            this.resourceId = resourceId;
        }

        public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            return this;
        }

        /** A missing resource leaves the view empty, as a failed Glide load does. */
        public void into(ImageView view) {
            view.setImageResource(resourceId);
        }
    }
}
