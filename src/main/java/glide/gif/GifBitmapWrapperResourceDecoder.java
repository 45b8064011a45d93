/*
 * Decodes an image source into a wrapper that holds either an animated GIF or a bitmap. decode
 * borrows a shared byte buffer, runs decodeGifOrBitmap, wraps a non-null result in a resource, and
 * returns the buffer to the pool even when decoding throws. decodeGifOrBitmap reads the stream
 * header to find the type. GIFs go to the gif decoder; anything else, or a GIF the gif decoder
 * yields null for, goes to the bitmap decoder over the same buffered stream. getId joins both
 * decoders' ids once and keeps the result.
 */
package glide.gif;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;

import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapper;
import com.bumptech.glide.load.resource.gifbitmap.GifBitmapWrapperResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.util.ByteArrayPool;

import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.model.ImageVideoWrapper;

public final class GifBitmapWrapperResourceDecoder implements ResourceDecoder<ImageVideoWrapper, GifBitmapWrapper> {
    public final ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
    /**
     * Built lazily by getId and null until its first call.
     */
    public String cachedId;
    public final BitmapPool bitmapPool;
    public final ResourceDecoder<InputStream, GifDrawable> gifDecoder;

    static {
        new TypeParser();
        new StreamFactory();
    }

    public GifBitmapWrapperResourceDecoder(ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder, ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
    }

    /**
     * Returns null when the bitmap decoder yields null. With no stream, the whole source, file
     * descriptor included, goes straight to the bitmap decoder.
     */
    public final GifBitmapWrapper decodeGifOrBitmap(ImageVideoWrapper source, int width, int height, byte[] bufferBytes) throws IOException {
        InputStream stream = source.getStream();
        GifBitmapWrapper result = null;
        if (stream != null) {
            RecyclableBufferedInputStream bufferedStream = new RecyclableBufferedInputStream(stream, bufferBytes);
            // Mark so the stream can be rewound after sniffing the image type
            bufferedStream.mark(2048);
            ImageHeaderParser.ImageType type = new ImageHeaderParser(bufferedStream).getType();
            // Rewinds to the mark so the chosen decoder reads from the first byte rather than from
            // after the header.
            bufferedStream.reset();
            GifBitmapWrapper gifResult;
            if (type == ImageHeaderParser.ImageType.GIF) {
                Resource<GifDrawable> gifResource = this.gifDecoder.decode(bufferedStream, width, height);
                if (gifResource != null) {
                    GifDrawable drawable = gifResource.get();
                    // A single-frame GIF is handed out as a plain bitmap
                    if (drawable.getFrameCount() > 1) {
                        gifResult = new GifBitmapWrapper(null, gifResource);
                    } else {
                        // The first frame is wrapped in a BitmapResource tied to the pool, so a
                        // one-frame GIF reaches callers like any still image.
                        gifResult = new GifBitmapWrapper(new BitmapResource(drawable.getFirstFrame(), this.bitmapPool), null);
                    }
                } else {
                    gifResult = null;
                }
            } else {
                gifResult = null;
            }
            if (gifResult != null) {
                return gifResult;
            }
            // Reuses the rewound buffered stream so the bytes read for the header are not lost;
            // the file descriptor is passed along unchanged.
            ImageVideoWrapper partialImageWrapper = new ImageVideoWrapper(bufferedStream, source.getFileDescriptor());
            Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(partialImageWrapper, width, height);
            if (bitmapResource != null) {
                result = new GifBitmapWrapper(bitmapResource, null);
            }
        } else {
            Resource<Bitmap> bitmapResource = this.bitmapDecoder.decode(source, width, height);
            if (bitmapResource != null) {
                result = new GifBitmapWrapper(bitmapResource, null);
            }
        }
        return result;
    }

    @Override
    public final Resource<GifBitmapWrapper> decode(ImageVideoWrapper source, int width, int height) throws IOException {
        GifBitmapWrapper wrapper;
        ByteArrayPool byteArrayPool = ByteArrayPool.get();
        byte[] bufferBytes = byteArrayPool.getBytes();
        try {
            wrapper = decodeGifOrBitmap(source, width, height, bufferBytes);
            return wrapper != null ? new GifBitmapWrapperResource(wrapper) : null;
        } finally {
            // Runs even when decoding throws, so the borrowed buffer goes back to the pool on
            // every path.
            byteArrayPool.releaseBytes(bufferBytes);
        }
    }

    @Override
    public final String getId() {
        if (this.cachedId == null) {
            // The gif decoder's id comes first: ids "G" and "B" give "GB".
            this.cachedId = this.gifDecoder.getId() + this.bitmapDecoder.getId();
        }
        return this.cachedId;
    }

    public static final class TypeParser {}

    public static final class StreamFactory {}
}
