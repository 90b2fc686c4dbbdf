package uk.co.galdedex.mytriumph.cloud;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache sized in kilobytes for Volley's ImageLoader.
 */
public class ImageCache extends a.e.e_2<String, Bitmap> implements ImageLoader.ImageCache {

    public ImageCache() {
        this(calculateCacheSize());
    }

    @Override
    public Bitmap getBitmap(String url) {
        return super.b(url);
    }

    public ImageCache(int maxSize) {
        super(maxSize);
    }

    // Use 1/8th of the available memory for this memory cache.
    // Returns calculated cache size in kilobytes
    public static int calculateCacheSize() {

        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return maxMemory / 8;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        super.a(url, bitmap);
    }

    @Override
    protected int b(String url, Bitmap bitmap) {
        // Measure cache size in kilobytes
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

}
