/*
 * A TextView that shows the ic_remove_emg_contact drawable on its right side while selected, and
 * drops it when deselected.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import uk.co.galdedex.mytriumph.R;

public class TokenTextView extends TextView {

    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // A resource id of 0 means no drawable, so deselecting clears the icon.
        setCompoundDrawablesWithIntrinsicBounds(0,0,selected?R.drawable.ic_remove_emg_contact:0, 0);
    }
}
