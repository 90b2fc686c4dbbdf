package uk.co.galdedex.mytriumph.app.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView for use inside bottom sheets: while the list is not scrolled to its very top,
 * the parent is asked not to intercept touch events.
 */
public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true whenever the list has children and is not scrolled exactly to its top; an empty
     * or null list gives false.
     */
    public boolean isAtEdge(AbsListView listView) {
        boolean result = false;
        if (listView != null && listView.getChildCount() > 0) {
            boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
            boolean isTop = firstItemVisible && listView.getChildAt(0).getTop() == 0;

            // Only evaluated when not at the top, so the result is already true whatever this
            // yields.
            boolean lastItemVisible = !isTop && getLastVisiblePosition() == listView.getChildCount();
            result = !isTop || lastItemVisible;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Away from the top the parent sheet must not steal drags, so the list keeps scrolling
        // instead of the sheet moving.
        if (isAtEdge(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(e);
    }

    /**
     * Always intercepts, so child rows never receive touch events directly; the list handles every
     * gesture itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }
}
