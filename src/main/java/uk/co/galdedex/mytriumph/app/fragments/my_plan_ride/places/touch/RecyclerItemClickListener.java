/*
 * Turns single taps on RecyclerView rows into callbacks that carry the tapped child view and its
 * adapter position. Intercepted events go through a GestureDetector that reports true only when a
 * single tap lifts, and only then is the callback run and the event consumed.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private ItemClickCallback listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, ItemClickCallback clickCallback) {
        listener = clickCallback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Returning true makes gestureDetector.onTouchEvent return true for this lift,
                // which is the one signal onInterceptTouchEvent acts on.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childView = rv.findChildViewUnder(e.getX(), e.getY());
        // Down and move events return false here, so scrolling still reaches the RecyclerView.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemClickCallback {
        void onItemClick(View v, int p);
    }
}
