// Thin class: the short name androidx.appcompat.widget.y for the served
// androidx.appcompat.widget.AppCompatTextView (appcompat 1.2.0).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class y extends AppCompatTextView {
    public y(Context context) {
        super(context);
    }

    public y(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public y(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
