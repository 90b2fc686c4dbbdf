/*
 * A text view that logs any text wider than its measured width on each draw, and measures itself
 * before taking new String text.
 */
package app.meldania.com.mpuiframework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import framework.log.FileLogger;

public class MpTextView extends AppCompatTextView {

    public MpTextView(Context context) {
        super(context);
    }

    public MpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getMeasuredWidth() holds the last measure pass. A view measured at 0 logs any non-empty
        // text as overflowing.
        if (this.getText()!=null && !this.getText().toString().isEmpty()) {
            int availableWidth = getMeasuredWidth();

            TextPaint textPaint = getPaint();
            float neededWidth = textPaint.measureText(getText().toString());

            if (availableWidth < neededWidth) {
                FileLogger.logMessage("MpTextView", " [" + this.getText().toString() + "][" + availableWidth + "][" + neededWidth + "]");
            }
        }
    }

    public void setText(String text) {
        if (text!=null) {
            measure(0, 0);       //must call measure!
            // The measured width comes from the measure(0, 0) just above, so the two logged
            // numbers compare the old layout with the new text.
            Log.d("MpTextView", this.getMeasuredWidth()+" "+this.getPaint().measureText(text));
            super.setText(text);
        }
    }
}
