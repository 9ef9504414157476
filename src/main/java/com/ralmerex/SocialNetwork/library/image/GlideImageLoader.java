/*
 * Loads images into an ImageView through Glide, with each request tied to the view's context. The
 * URL overloads all end in the four-argument form, which decodes as a bitmap and applies the
 * Options drawables and an optional transformation.
 */
package com.ralmerex.SocialNetwork.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

public class GlideImageLoader {

    public static void loadImage(ImageView imageView, int resId) {
        // Loads the resource with no placeholder, error drawable or transformation.
        Glide.with(imageView.getContext()).load(resId).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, Transformation<Bitmap> transformation) {
        // Default Options: all three ids are 0, so no drawables are shown.
        loadImage(imageView, url, new Options(), transformation);
    }

    public static void loadImage(ImageView imageView, String url, Options options) {
        loadImage(imageView, url, options, null);
    }

    public static void loadImage(ImageView imageView, String url, Options options, Transformation<Bitmap> transformation) {
        // options must not be null, since its fields are read directly.
        BitmapRequestBuilder<String, Bitmap> request = Glide.with(imageView.getContext()).load(url).asBitmap()
                .placeholder(options.placeHolder).error(options.error).fallback(options.fallback);
        // Skipped when null, so the bitmap is shown untransformed.
        if (transformation != null) {
            request = request.transform(transformation);
        }
        request.into(imageView);
    }

    /**
     * Drawable ids shown while loading (placeHolder), when loading fails (error) and when the url is
     * null (fallback); 0 shows none.
     */
    public static class Options {
        private int placeHolder;
        private int error;
        private int fallback;

        /**
         * Each setter returns this so calls chain, as in new
         * Options().setPlaceHolder(a).setError(b).
         */
        public Options setPlaceHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public Options setError(int error) {
            this.error = error;
            return this;
        }

        public Options setFallback(int fallback) {
            this.fallback = fallback;
            return this;
        }
    }
}
