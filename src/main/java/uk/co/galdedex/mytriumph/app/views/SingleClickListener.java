/*
 * An OnClickListener that forwards a click to onSingleClick only when more than 1000 ms of
 * elapsedRealtime have passed since the previous click.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v){
        long thisClickTime = SystemClock.elapsedRealtime();
        if(thisClickTime - lastClickTime > 1000) {
            onSingleClick(v);
        }
        // The time is recorded even for ignored clicks, so taps every 500 ms pass only the first.
        lastClickTime = thisClickTime;
    }
}
