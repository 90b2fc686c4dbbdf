/*
 * Fits text into the view's width by narrowing its glyphs horizontally rather than changing the
 * font size. The constructor caps the font size at 50 pixels. Every measure, width change and text
 * change then measures the text's bounds with the view's paint. It lowers the text scale X when
 * the text is wider than the space inside the padding.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FontFitTextView extends AppCompatTextView {

    private static float maxTextSize = 50;

    public FontFitTextView(Context context) {
        this(context, null);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // cap the text size at maxTextSize
        if (getTextSize() > maxTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        }
    }

    /**
     * Scales the text horizontally so the specified text fits in the text box
     * assuming the text box is the specified width.
     */
    private void fitTextToWidth(String text, int textViewWidth) {

        // A width of 0, as before the first layout, skips fitting. For example, 250 px of text in
        // 200 px of space gives a scale of 0.8; text that already fits leaves the scale as it is.
        if (textViewWidth > 0){
            float availableWidth = textViewWidth - this.getPaddingLeft()
                    - this.getPaddingRight();
            TextPaint myTextPaint = this.getPaint();
            Rect bounds = new Rect();
            myTextPaint.getTextBounds(text, 0, text.length(), bounds);

            float requiredWidth = bounds.width();

            // shrink the text scale x ratio, if it is too wide for the width of the TextView
            if (requiredWidth > availableWidth) {
                float ratio = availableWidth / requiredWidth;
                this.setTextScaleX(ratio);
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec's size is used whatever its mode, and the height from the normal measure is
        // kept.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        fitTextToWidth(getText().toString(), width);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Changes to the height alone do not affect fitting.
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        fitTextToWidth(text.toString(), getWidth());
    }

}
