/*
 * Shows one image per sticker group, loading the imageUrl of the group's first Sticker into the
 * row's image view through an ImageLoader built with the given root path. Fade-in and fade-out
 * animations are loaded once in the constructor, and the adapter listens to the fade-in animation.
 * When that animation starts, the most recently bound image view is given both animations in turn.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.fragments.achievements.Sticker;
import uk.co.galdedex.mytriumph.fragments.achievements.StickerGroup;
import uk.co.galdedex.mytriumph.data.remote.context.ContextHolder;
import uk.co.galdedex.mytriumph.core.image.ImageLoader;

/**
 * Shows sticker packs, each by the first image of the pack
 */

public class StickerAdapter extends BaseAdapter implements Animation.AnimationListener {

    private final Context context;
    private List<StickerGroup> stickerPacks;
    private Animation fadeIn, fadeOut;
    /**
     * Replaced on each getView call, so it refers to the image view of the last row bound, not to
     * a particular sticker.
     */
    private ImageView iconView;


    public ImageLoader imageLoader;

    public StickerAdapter(Context context, List<StickerGroup> stickerPacks, String rootPath) {
        Handler handler = new Handler();
        this.context = context;
        this.stickerPacks = stickerPacks;
        new ContextHolder(context);
        fadeIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_fade_in);

        fadeIn.setAnimationListener(this);
        fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_fade_out);
        imageLoader = new ImageLoader(context, rootPath);

    }

    @Override
    public int getCount() {
        return stickerPacks.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        StickerGroup stickerGroup = stickerPacks.get(i);


        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.lay_sticker_adapter, null);
        }
        iconView = view.findViewById(R.id.img_sticker);

        // Only the first image of each group is shown. A group with an empty images list throws
        // IndexOutOfBoundsException here, and the element must be a Sticker or the cast fails.
        imageLoader.load(((Sticker) stickerGroup.getImages().get(0)).imageUrl, iconView);

        return view;
    }


    @Override
    public void onAnimationStart(Animation animation) {
        iconView.startAnimation(fadeOut);
        iconView.startAnimation(fadeIn);

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
