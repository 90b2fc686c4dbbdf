/*
 * Wraps a new TextView in an InlineViewSpan with the given start padding, then applies the colour
 * and pixel text size.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A badge showing a "+count" label.
 */
class CountBadge extends InlineViewSpan {

    /**
     * The text the badge displays.
     */
    String label = "";

    CountBadge(int count, Context context, int textColor, int textSize, int startPadding) {
        super(new TextView(context), startPadding);
        TextView view = (TextView) this.view;
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // setCount keeps label and the view's text in step; 3 gives "+3".
        setCount(count);
    }

    void setCount(int count) {
        label = "+" + count;
        ((TextView) view).setText(label);
    }
}
