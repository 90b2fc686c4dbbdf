/*
 * Gives every grid item the same margin on all four sides.
 */
package uk.co.galdedex.mytriumph.share;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration(int spcg) {
        spacing = spcg;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Offsets add up between neighbours: a spacing of 8 px leaves 16 px between adjacent items
        // and 8 px at the grid edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }

    /**
     * getDimensionPixelSize converts the dimension resource to whole pixels.
     */
    public GridSpacingItemDecoration(Context context, int resId) {
        this(context.getResources().getDimensionPixelSize(resId));

    }
}
