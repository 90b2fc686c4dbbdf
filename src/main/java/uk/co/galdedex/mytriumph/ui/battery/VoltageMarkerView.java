package uk.co.galdedex.mytriumph.ui.battery;

import android.content.Context;
import android.widget.TextView;

import c.b.a.a.c.h_2;
import c.b.a.a.d.i;

import uk.co.galdedex.mytriumph.R;

/**
 * Chart marker that centres itself over the touched point and asks a listener for its text.
 */
public class VoltageMarkerView extends h_2 {
    private ContentListener listener;
    private TextView contentText;

    public VoltageMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        contentText = findViewById(R.id.tvContent);
    }

    public void setContentListener(ContentListener listener) {
        this.listener = listener;
    }

    @Override
    public c.b.a.a.j.d_2 getOffset() {
        // This methods sets position of the marker
        return new c.b.a.a.j.d_2(-(getWidth() / 2), -getHeight());
    } // Offset

    @Override
    public void refreshContent(i e, c.b.a.a.f.c_2 highlight) {
        // A listener must be set before the first highlight, because it is called without a null
        // check.
        listener.updateContent(contentText, e);
        // This method main role allows for calling a method to update the text if markerview depending on the data
        super.refreshContent(e, highlight);
    } // RefreshContent

    interface ContentListener {
        void updateContent(TextView contentText, i e);
    }
}
