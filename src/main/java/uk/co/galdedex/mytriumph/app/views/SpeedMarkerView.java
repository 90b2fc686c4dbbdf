/*
 * Extends c.b.a.a.c.h_2, setting the layout's tvContent text from the entry's y value with two
 * decimals plus " Kmph". It returns an offset of minus half its width and minus its full height.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.content.Context;
import android.widget.TextView;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.NumberUtils;

public class SpeedMarkerView extends c.b.a.a.c.h_2 {

    private TextView speedText;
    public SpeedMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        speedText = findViewById(R.id.tvContent);

    }

    @Override
    public void refreshContent(c.b.a.a.d.i e, c.b.a.a.f.c_2 highlight) {
        float speed = e.getY();
        // A negative y leaves the previous text in place.
        if (speed >= 0) speedText.setText(NumberUtils.formatTwoDecimals(String.valueOf(e.getY()))+" Kmph");
        super.refreshContent(e, highlight);
    }

    @Override
    public c.b.a.a.j.d_2 getOffset() {
        // The width is halved with integer division.
        return new c.b.a.a.j.d_2(-(getWidth()/2), -getHeight());
    }

}
