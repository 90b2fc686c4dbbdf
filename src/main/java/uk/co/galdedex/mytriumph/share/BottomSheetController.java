/*
 * Wraps a view's BottomSheetBehavior: it collapses the sheet and, on each later collapse, sets the
 * peek height to zero so nothing of the sheet stays visible. BottomSheetBehavior.from throws
 * unless the view's layout params carry such a behavior.
 */
package uk.co.galdedex.mytriumph.share;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetController {

    private BottomSheetBehavior   bottomSheet;

    public BottomSheetController(Context context,View view) {
        attachTo(view);
    }

    private void attachTo(View view) {
        bottomSheet = BottomSheetBehavior.from(view);
        // Runs before the callback is registered, so this first collapse keeps the configured peek
        // height.
        hide();
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    setState(0);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float v) {

            }
        });
    }

    public void hide() {
        if (bottomSheet != null) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }


    /**
     * The value is a peek height in pixels, not a BottomSheetBehavior state constant.
     */
    public void setState(int state) {
        if (bottomSheet != null) {
            bottomSheet.setPeekHeight(state);
        }
    }
}
