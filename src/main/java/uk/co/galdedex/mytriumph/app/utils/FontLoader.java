/*
 * Loads bundled font files from the app's assets and applies them to text views. The constructor
 * stores the asset manager that every later lookup reads from.
 */
package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontLoader {

    private AssetManager assetManager;

    private enum FontType {
        RobotoCondenseBold,
        Din2014Regular
    }

    /**
     * Each call creates a new Typeface from the asset file, so every applyDinFont call loads the
     * file again. If the file is missing from assets, createFromAsset throws.
     */
    private Typeface getTypeface(FontType fontType)
    {
        Typeface typeface;

        switch (fontType)
        {
            case RobotoCondenseBold:
                typeface = Typeface.createFromAsset(assetManager, "fonts/roboto_condense_bold.ttf");
                break;
            case Din2014Regular:
                typeface = Typeface.createFromAsset(assetManager, "fonts/din2014_regular.ttf");
                break;
            default:
                typeface = Typeface.DEFAULT;
                break;
        }

        return typeface;
    }

    public FontLoader(Context context)
    {
        assetManager = context.getAssets();
    }

    public void applyDinFont(TextView textView)
    {
        Typeface typeface = getTypeface(FontType.Din2014Regular);
        textView.setTypeface(typeface);
    }

}
