/*
 * Draws the button as usual, then writes the text and both widths to the file log whenever the
 * label is wider than the measured view; a String setter ignores null.
 */
package app.meldania.com.mpuiframework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import framework.log.FileLogger;

public class MpButton extends AppCompatButton {


    public MpButton(Context context) {
        super(context);
    }

    public MpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MpButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The check runs after every draw, so a button measured at 200 px with text 240.5 px wide
        // logs " [Label][200][240.5]" on each redraw. Equal widths log nothing.
        if (this.getText()!=null && !this.getText().toString().isEmpty()) {
            int availableWidth = getMeasuredWidth();

            TextPaint textPaint = this.getPaint();
            float neededWidth = textPaint.measureText(this.getText().toString());
            if (availableWidth < neededWidth) {
                FileLogger.logMessage("MpButton", " [" + this.getText().toString()+"]["+availableWidth+"]["+ neededWidth+"]");
            }
        }
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * This overloads setText(CharSequence) rather than overriding it, so only calls made with a
     * String reach it. A null String keeps the current text.
     */
    public void setText(String text) {
        if (text!=null) {
            super.setText(text);
        }
    }
}
