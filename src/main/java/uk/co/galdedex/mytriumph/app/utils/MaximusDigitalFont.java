package uk.co.galdedex.mytriumph.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class MaximusDigitalFont extends androidx.appcompat.widget.y {
    public MaximusDigitalFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    public void applyTypeface() {
        Typeface font;
        // The font is reloaded from assets each time this runs, and every constructor runs it.
        font = Typeface.createFromAsset(getContext().getAssets(), "fonts/digital_7_italic.ttf");
        // BOLD is requested on top of the italic font file, so the platform may embolden it
        // further.
        setTypeface(font, Typeface.BOLD);
    }

    /**
     * Simple constructor to use when creating a view from code.
     */
    public MaximusDigitalFont(Context context) {
        super(context);
        applyTypeface();
    }

    /**
     * Constructor that is called when inflating a view from XML, supplying
     * the attributes that were specified in the XML file.
     *
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public MaximusDigitalFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }
}
