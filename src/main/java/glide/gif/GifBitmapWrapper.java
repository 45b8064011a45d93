/*
 * Holds one decoded image result, either a still bitmap resource or an animated GIF resource. The
 * constructor rejects both being set and both being null with IllegalArgumentException.
 */
package glide.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class GifBitmapWrapper {
    /**
     * Null whenever gifResource is set, and the reverse, so exactly one of the two fields is
     * non-null.
     */
    public final Resource<Bitmap> bitmapResource;
    public final Resource<GifDrawable> gifResource;

    public GifBitmapWrapper(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        } else if (bitmapResource != null || gifResource != null) {
            this.bitmapResource = bitmapResource;
            this.gifResource = gifResource;
        } else {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        }
    }
}
