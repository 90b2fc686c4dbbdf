package uk.co.galdedex.mytriumph.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import uk.co.galdedex.mytriumph.app.utils.Logger;

/**
 * Loads a picture from a URL or a file path into an image view, through Glide with its caches.
 * The name says whose pictures these are (a screen or a folder) and tags the log.
 */
public class ImageLoader {

    private final Context context;
    private final String name;

    public ImageLoader(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void load(String url, ImageView imageView) {
        Logger.logDebug("ImageLoader", name + " " + url);
        // Glide ties the request to the lifecycle of this context. The name only tags the log
        // line.
        Glide.with(context).load(url).into(imageView);
    }

    public void loadImage(String url, ImageView imageView) {
        // This is the same operation as load, kept under both names for callers.
        load(url, imageView);
    }
}
