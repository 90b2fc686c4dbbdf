/*
 * Wraps the Material bottom-sheet behaviour so that a single flag gates every drag and
 * nested-scroll callback before it reaches the parent class.
 */
package uk.co.galdedex.mytriumph.app.fragments.my_plan_ride.places.RideUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// While locked, touch and nested scroll callbacks are swallowed instead of moving the sheet.
public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Checked first in each override. The default false lets every event through to
     * BottomSheetBehavior unchanged.
     */
    private boolean locked=false;

    public LockableBottomSheetBehavior(){}
    /**
     * CoordinatorLayout uses this two-argument form when it inflates a behavior named in a
     * layout's layout_behavior attribute.
     */
    public LockableBottomSheetBehavior(Context context,AttributeSet attrs){
        super(context,attrs);

    }
       @Override
       public boolean onInterceptTouchEvent(CoordinatorLayout parent,V child,MotionEvent event){
           // When locked, the && short-circuits, so the parent never sees the gesture and false
           // tells CoordinatorLayout not to intercept it.
           return !locked && super.onInterceptTouchEvent(parent,child,event);

       }
       @Override
    public boolean onTouchEvent(CoordinatorLayout parent,V child,MotionEvent event){
           return !locked && super.onTouchEvent(parent,child,event);
       }
      @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent,V child,View directTargetChild,View target,int nestedScrollAxes){
           // Returning false declines the nested scroll, so CoordinatorLayout sends this behavior
           // no further pre-scroll or fling calls for that gesture.
           return !locked && super.onStartNestedScroll(parent,child,directTargetChild,target,nestedScrollAxes);
      }
   @Override
    public void onNestedPreScroll(CoordinatorLayout parent,V child,View target,int dx,int dy,int[] consumed){
        // When locked, consumed is left untouched, so the scrolling child keeps the whole dy.
        if(!locked){
            super.onNestedPreScroll(parent,child,target,dx,dy,consumed);


        }
   }
   @Override
    public boolean onNestedPreFling(CoordinatorLayout parent,V child,View target,float velocityX,float velocityY){
        return !locked && super.onNestedPreFling(parent,child,target,velocityX,velocityY);
   }
   @Override
    public void onStopNestedScroll(CoordinatorLayout parent,V child,View view){
        if(!locked){
            super.onStopNestedScroll(parent,child,view);
        }

   }


}
