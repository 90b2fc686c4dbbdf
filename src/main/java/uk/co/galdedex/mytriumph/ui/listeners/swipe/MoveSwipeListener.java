package uk.co.galdedex.mytriumph.ui.listeners.swipe;

/**
 * This interface presents a listener for movement and swiping
 * of items in a list.
 *
 */

public interface MoveSwipeListener {

    /**
     * Asked when an item is dragged over another position; both values are adapter positions.
     */
    boolean canMove(int fromPosition, int toPosition);

    /**
     * Called once an item has been swiped away, with its adapter position at that time.
     */
    void onSwiped(int position);

}
