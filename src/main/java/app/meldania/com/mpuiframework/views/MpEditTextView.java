/*
 * An editable field that does the same overflow logging as the other views here. Its String setter
 * skips null, and before applying new text it measures the view and writes the view width and the
 * text width to the debug log.
 */
package app.meldania.com.mpuiframework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

import framework.log.FileLogger;

public class MpEditTextView extends AppCompatEditText {


    public MpEditTextView(Context context) {
        super(context);
    }


    public MpEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MpEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The file log is written only when the one-line paint width of the content is larger than
        // the measured width, for example 150 px against 182.0 px.
        if (this.getText() != null && !this.getText().toString().isEmpty()) {
            int availableWidth = getMeasuredWidth();

            TextPaint textPaint = getPaint();
            float neededWidth = textPaint.measureText(getText().toString());

            if (availableWidth < neededWidth) {
                FileLogger.logMessage("MpEditTextView", " [" + this.getText().toString()+"]["+availableWidth+"]["+ neededWidth+"]");
            }
        }
    }

    public void setText(String text) {
        if (text!=null) {
            measure(0, 0);       //must call measure!
            // measure(0, 0) passes UNSPECIFIED specs, so the width logged here is the size the
            // view wants with its old text, not its laid-out width.
            Log.d("MpEditTextView", this.getMeasuredWidth()+" "+this.getPaint().measureText(text));
            super.setText(text);
        }
    }
}
